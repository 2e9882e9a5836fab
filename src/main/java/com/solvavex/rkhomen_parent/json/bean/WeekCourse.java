package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 27: the class timetable of the week (one row).
 */
public class WeekCourse {
	private Comment myStatus;
	private List<WeekCourseInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<WeekCourseInfo> getMyTable() {
		return myTable;
	}
}
