/*
 * Read-only homework entry with six string fields, each set only by the JSON parser from the key
 * of the same name.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * One homework (row of HomeWork); addDate is "/Date(ms+0800)/".
 */
public class HomeWorkInfo {
	private String nikeName;
	/**
	 * Raw server date text; nothing here parses it.
	 */
	private String addDate;
	private String homeworkTitle;
	private String homeworkImage;
	private String homework;
	private String homeworkAccount;

	public String getNikeName() {
		return nikeName;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getHomeworkTitle() {
		return homeworkTitle;
	}

	public String getHomeworkImage() {
		return homeworkImage;
	}

	public String getHomework() {
		return homework;
	}

	public String getHomeworkAccount() {
		return homeworkAccount;
	}
}
