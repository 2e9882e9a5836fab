package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 64: the parent's babies (myStatus.dataRecordCount = number of babies).
 */
public class BabyData {
	private Comment myStatus;
	private List<BabyDataOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<BabyDataOne> getMyTable() {
		return myTable;
	}
}
