package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of action 1 (login): the status fields plus userStatus (not 0 = account refused in this app version).
 */
public class Login extends Comment {
	private int userStatus;

	public int getUserStatus() {
		return userStatus;
	}
}
