package com.solvavex.rkhomen_parent.json.bean;

/**
 * One city (row of CityList).
 */
public class CityListOne {
	private String cityName;
	private String cityNum;

	public String getCityName() {
		return cityName;
	}

	public String getCityNum() {
		return cityNum;
	}
}
