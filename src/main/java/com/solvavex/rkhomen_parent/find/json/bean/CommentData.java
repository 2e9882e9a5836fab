package com.solvavex.rkhomen_parent.find.json.bean;

/**
 * One comment (row of CommentList): author name and head image, text, image URLs joined with ';',
 * "/Date(ms+0800)/".
 */
public class CommentData {
	private String realName;
	private String userFace;
	private String comment;
	private String commentImage;
	private String addDate;

	public String getRealName() {
		return realName;
	}

	public String getUserFace() {
		return userFace;
	}

	public String getComment() {
		return comment;
	}

	public String getCommentImage() {
		return commentImage;
	}

	public String getAddDate() {
		return addDate;
	}
}
