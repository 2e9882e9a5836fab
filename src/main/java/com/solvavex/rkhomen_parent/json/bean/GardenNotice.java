/*
 * Pairs the status with the kindergarten notice rows; myTable stays null when the reply carries no
 * list.
 */
package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 15: kindergarten notices.
 */
public class GardenNotice {
	private Comment myStatus;
	private List<GardenNoticeInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GardenNoticeInfo> getMyTable() {
		return myTable;
	}
}
