/*
 * Pairs the status with the class notice rows; myTable stays null if the reply has no list.
 */
package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 25: class notices.
 */
public class GardenAffiche {
	private Comment myStatus;
	private List<GardenAfficheInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GardenAfficheInfo> getMyTable() {
		return myTable;
	}
}
