package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 28: the class menu of the week (one row).
 */
public class WeekRecipes {
	private Comment myStatus;
	private List<WeekRecipesInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<WeekRecipesInfo> getMyTable() {
		return myTable;
	}
}
