/*
 * One profile row: the parent's real name and head image URL, filled by the parser.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * Row of PersonalData.
 */
public class PersonalDataInfo {
	private String realName;
	private String imageUrl;

	public String getRealName() {
		return realName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
