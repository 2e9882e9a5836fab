/*
 * Read-only holder of one comment on a photo; with no setters, only the JSON parser fills its
 * fields.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * One photo comment (row of ClassAlbumPL); addDate is "/Date(ms+0800)/".
 */
public class ClassAlbumPLInfo {
	private String fromRealName;
	private String fromStaffFace;
	private String comment;
	/**
	 * Raw server text; nothing here parses it into a date.
	 */
	private String addDate;

	public String getFromRealName() {
		return fromRealName;
	}

	public String getFromStaffFace() {
		return fromStaffFace;
	}

	public String getComment() {
		return comment;
	}

	public String getAddDate() {
		return addDate;
	}
}
