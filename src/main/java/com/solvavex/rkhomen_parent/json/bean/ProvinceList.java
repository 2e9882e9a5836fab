package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 71: provinces of a country.
 */
public class ProvinceList {
	private Comment myStatus;
	private List<ProvinceListOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<ProvinceListOne> getMyTable() {
		return myTable;
	}
}
