package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 42: the kindergartens the parent follows.
 */
public class MyAttention {
	private Comment myStatus;
	private List<GardenAddress2> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GardenAddress2> getMyTable() {
		return myTable;
	}
}
