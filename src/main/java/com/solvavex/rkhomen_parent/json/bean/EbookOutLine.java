package com.solvavex.rkhomen_parent.json.bean;

/**
 * A downloaded book shown in a grid: local cover image path and name. Built by the app, not parsed.
 */
public class EbookOutLine {
	private String bookImage;
	private String bookName;

	public String getBookImage() {
		return bookImage;
	}

	public void setBookImage(String bookImage) {
		this.bookImage = bookImage;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
}
