package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of actions 10/113 (bind a baby): the status fields plus userStatus (2 = added, awaiting review).
 */
public class BindBaby extends Comment {
	private int userStatus;

	public int getUserStatus() {
		return userStatus;
	}
}
