package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 72: cities of a province.
 */
public class CityList {
	private Comment myStatus;
	private List<CityListOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<CityListOne> getMyTable() {
		return myTable;
	}
}
