package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of actions 30/35: homework of the class.
 */
public class HomeWork {
	private Comment myStatus;
	private List<HomeWorkInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<HomeWorkInfo> getMyTable() {
		return myTable;
	}
}
