/*
 * Pairs the reply status with the country rows; either stays null if the JSON lacks it.
 */
package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 70: countries.
 */
public class CountryList {
	private Comment myStatus;
	private List<CountryListOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<CountryListOne> getMyTable() {
		return myTable;
	}
}
