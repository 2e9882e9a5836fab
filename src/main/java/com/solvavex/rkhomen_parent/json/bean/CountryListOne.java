/*
 * Holds one country's display name and its number, both kept as strings from the JSON.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * One country (row of CountryList).
 */
public class CountryListOne {
	private String countryName;
	private String countryNum;

	public String getCountryName() {
		return countryName;
	}

	public String getCountryNum() {
		return countryNum;
	}
}
