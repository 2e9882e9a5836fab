package com.solvavex.rkhomen_parent.json.bean;

/**
 * One district (row of RowList).
 */
public class RowListOne {
	private String districtName;

	public String getDistrictName() {
		return districtName;
	}
}
