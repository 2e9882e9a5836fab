package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of action 83: class and kindergarten name of a baby.
 */
public class BabyDataDetail {
	private String depName;
	private String orgName;

	public String getDepName() {
		return depName;
	}

	public String getOrgName() {
		return orgName;
	}
}
