package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 109: attendance records of a baby.
 */
public class AttendanceList {
	private Comment myStatus;
	private List<AttendanceData> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<AttendanceData> getMyTable() {
		return myTable;
	}
}
