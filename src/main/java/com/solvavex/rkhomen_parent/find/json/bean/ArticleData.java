package com.solvavex.rkhomen_parent.find.json.bean;

/**
 * Row of Article: title, text, image URLs joined with ';' and the "/Date(ms+0800)/" it was posted.
 */
public class ArticleData {
	private String articleTitle;
	private String articleContent;
	private String articleImages;
	private String addDate;

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public String getArticleImages() {
		return articleImages;
	}

	public String getAddDate() {
		return addDate;
	}
}
