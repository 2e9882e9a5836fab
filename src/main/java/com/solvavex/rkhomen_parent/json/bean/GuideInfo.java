package com.solvavex.rkhomen_parent.json.bean;

/**
 * Row of Guide: URL of the start image.
 */
public class GuideInfo {
	private String imageStart;

	public String getImageStart() {
		return imageStart;
	}
}
