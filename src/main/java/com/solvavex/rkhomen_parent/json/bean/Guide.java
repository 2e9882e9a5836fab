package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 90: the kindergarten's start image.
 */
public class Guide {
	private Comment myStatus;
	private List<GuideInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GuideInfo> getMyTable() {
		return myTable;
	}
}
