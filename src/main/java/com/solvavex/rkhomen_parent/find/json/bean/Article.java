package com.solvavex.rkhomen_parent.find.json.bean;

import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.util.List;

/**
 * Reply of action 106: content of one posted article (one row).
 */
public class Article {
	private Comment myStatus;
	private List<ArticleData> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<ArticleData> getMyTable() {
		return myTable;
	}
}
