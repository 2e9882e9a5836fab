/*
 * Read-only weekly menu row with thirty strings: six meal slots for each of five weekdays, filled
 * only by the JSON parser from keys matching the field names. Every getter returns its field
 * unchanged, so splitting dishes and handling a null slot is left to the caller.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * Row of WeekRecipes: A/AA breakfast and its snack, B/BB lunch and its snack, C/CC supper and its snack;
 * dishes joined with '#'.
 */
public class WeekRecipesInfo {
	/**
	 * Monday breakfast; a value such as "Rice#Egg" splits on '#' into two dishes.
	 */
	private String monA;
	private String monAA;
	private String monB;
	private String monBB;
	private String monC;
	private String monCC;
	/**
	 * Tuesday slots follow the same A, AA, B, BB, C, CC order as Monday.
	 */
	private String tuesA;
	private String tuesAA;
	private String tuesB;
	private String tuesBB;
	private String tuesC;
	private String tuesCC;
	private String wedA;
	private String wedAA;
	private String wedB;
	private String wedBB;
	private String wedC;
	private String wedCC;
	private String thurA;
	private String thurAA;
	private String thurB;
	private String thurBB;
	private String thurC;
	private String thurCC;
	/**
	 * Friday is the last day; this row has no weekend slots.
	 */
	private String friA;
	private String friAA;
	private String friB;
	private String friBB;
	private String friC;
	private String friCC;

	/**
	 * Getters follow the field order, returning null for any slot the reply omitted.
	 */
	public String getMonA() {
		return monA;
	}

	public String getMonAA() {
		return monAA;
	}

	public String getMonB() {
		return monB;
	}

	public String getMonBB() {
		return monBB;
	}

	public String getMonC() {
		return monC;
	}

	public String getMonCC() {
		return monCC;
	}

	public String getTuesA() {
		return tuesA;
	}

	public String getTuesAA() {
		return tuesAA;
	}

	public String getTuesB() {
		return tuesB;
	}

	public String getTuesBB() {
		return tuesBB;
	}

	public String getTuesC() {
		return tuesC;
	}

	public String getTuesCC() {
		return tuesCC;
	}

	public String getWedA() {
		return wedA;
	}

	public String getWedAA() {
		return wedAA;
	}

	public String getWedB() {
		return wedB;
	}

	public String getWedBB() {
		return wedBB;
	}

	public String getWedC() {
		return wedC;
	}

	public String getWedCC() {
		return wedCC;
	}

	public String getThurA() {
		return thurA;
	}

	public String getThurAA() {
		return thurAA;
	}

	public String getThurB() {
		return thurB;
	}

	public String getThurBB() {
		return thurBB;
	}

	public String getThurC() {
		return thurC;
	}

	public String getThurCC() {
		return thurCC;
	}

	public String getFriA() {
		return friA;
	}

	public String getFriAA() {
		return friAA;
	}

	public String getFriB() {
		return friB;
	}

	public String getFriBB() {
		return friBB;
	}

	public String getFriC() {
		return friC;
	}

	public String getFriCC() {
		return friCC;
	}
}
