/*
 * Pairs a reply status with the CommentData rows of the comments, both read only through getters.
 */
package com.solvavex.rkhomen_parent.find.json.bean;

import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.util.List;

/**
 * Reply of action 104: comments on an article.
 */
public class CommentList {
	private Comment myStatus;
	private List<CommentData> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<CommentData> getMyTable() {
		return myTable;
	}
}
