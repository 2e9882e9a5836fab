package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 31: answers to a homework.
 */
public class HomeWorkReply {
	private Comment myStatus;
	private List<HomeWorkReplyInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<HomeWorkReplyInfo> getMyTable() {
		return myTable;
	}
}
