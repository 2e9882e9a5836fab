package com.solvavex.rkhomen_parent.json.bean;

/**
 * One answer to a homework (row of HomeWorkReply); addDate is "/Date(ms+0800)/", commentImage holds
 * image URLs joined with ';'.
 */
public class HomeWorkReplyInfo {
	private String commentAccount;
	private String fromStaffFace;
	private String fromRealName;
	private String fromUserName;
	private String commentTitle;
	private String comment;
	private String addDate;
	private String commentImage;

	public String getCommentAccount() {
		return commentAccount;
	}

	public String getFromStaffFace() {
		return fromStaffFace;
	}

	public String getFromRealName() {
		return fromRealName;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public String getCommentTitle() {
		return commentTitle;
	}

	public String getComment() {
		return comment;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getCommentImage() {
		return commentImage;
	}
}
