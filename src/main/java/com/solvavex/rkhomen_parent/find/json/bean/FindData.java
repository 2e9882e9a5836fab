package com.solvavex.rkhomen_parent.find.json.bean;

/**
 * One article of the discover list (row of FindList). isWeb "1" = a web page at articleUrl, else a
 * posted article (author realName/userFace, commentCount replies).
 */
public class FindData {
	private String isWeb;
	private String articleId;
	private String articleUrl;
	private String articleTitle;
	private String realName;
	private String userFace;
	private String commentCount;

	public String getIsWeb() {
		return isWeb;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getRealName() {
		return realName;
	}

	public String getUserFace() {
		return userFace;
	}

	public String getCommentCount() {
		return commentCount;
	}
}
