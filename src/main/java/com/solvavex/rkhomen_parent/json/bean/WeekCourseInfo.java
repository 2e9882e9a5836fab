/*
 * Read-only weekly timetable row with ten strings, a morning and an afternoon slot for each
 * weekday from Monday to Friday; weekends have no fields.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * Row of WeekCourse: M = morning, A = afternoon, lessons joined with '#'.
 */
public class WeekCourseInfo {
	/**
	 * Example: "Art#Music" holds two Monday morning lessons; splitting on '#' lists them.
	 */
	private String monM;
	private String monA;
	private String tuesM;
	private String tuesA;
	private String wedM;
	private String wedA;
	private String thurM;
	private String thurA;
	private String friM;
	private String friA;

	public String getMonM() {
		return monM;
	}

	public String getMonA() {
		return monA;
	}

	public String getTuesM() {
		return tuesM;
	}

	public String getTuesA() {
		return tuesA;
	}

	public String getWedM() {
		return wedM;
	}

	public String getWedA() {
		return wedA;
	}

	public String getThurM() {
		return thurM;
	}

	public String getThurA() {
		return thurA;
	}

	public String getFriM() {
		return friM;
	}

	public String getFriA() {
		return friA;
	}
}
