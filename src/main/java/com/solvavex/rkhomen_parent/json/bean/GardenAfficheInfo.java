/*
 * Read-only class notice filled by the JSON parser; each field name must match its JSON key
 * exactly, so none may be renamed.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * One class notice (row of GardenAffiche); addDate is "/Date(ms+0800)/".
 */
public class GardenAfficheInfo {
	private String nikeName;
	/**
	 * Raw date text from the server.
	 */
	private String addDate;
	private String noticeTitle;
	private String noticeImage;
	private String noticeContent;

	public String getNikeName() {
		return nikeName;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public String getNoticeImage() {
		return noticeImage;
	}

	public String getNoticeContent() {
		return noticeContent;
	}
}
