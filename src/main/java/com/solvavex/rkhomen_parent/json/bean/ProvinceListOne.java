/*
 * Holds one province's display name and number, both strings taken straight from the JSON.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * One province (row of ProvinceList).
 */
public class ProvinceListOne {
	private String provinceName;
	private String provinceNum;

	public String getProvinceName() {
		return provinceName;
	}

	public String getProvinceNum() {
		return provinceNum;
	}
}
