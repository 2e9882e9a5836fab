package com.solvavex.rkhomen_parent.find.json.bean;

/**
 * One banner (row of BannerList): title and image URL.
 */
public class BannerDate {
	private String ADTitle;
	private String ADImage;

	public String getADTitle() {
		return ADTitle;
	}

	public String getADImage() {
		return ADImage;
	}
}
