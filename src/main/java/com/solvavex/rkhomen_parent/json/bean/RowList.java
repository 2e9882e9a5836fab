package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 73: districts of a city.
 */
public class RowList {
	private Comment myStatus;
	private List<RowListOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<RowListOne> getMyTable() {
		return myTable;
	}
}
