/*
 * Holds one district's display name and number, both strings taken straight from the JSON.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * One district (row of RowList).
 */
public class RowListOne {
	private String districtName;
	private String districtNum;

	public String getDistrictName() {
		return districtName;
	}

	public String getDistrictNum() {
		return districtNum;
	}
}
