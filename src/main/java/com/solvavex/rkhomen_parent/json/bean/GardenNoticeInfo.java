/*
 * Read-only kindergarten notice; its five string fields are set only by the JSON parser, by field
 * name.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * One kindergarten notice (row of GardenNotice); addDate is "/Date(ms+0800)/".
 */
public class GardenNoticeInfo {
	private String publishUser;
	/**
	 * Left as server text; no date parsing happens here.
	 */
	private String addDate;
	private String title;
	private String imageUrl;
	private String detail;

	public String getPublishUser() {
		return publishUser;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDetail() {
		return detail;
	}
}
