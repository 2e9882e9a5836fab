package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 40: members (teachers and babies) of the baby's class.
 */
public class ClassMembers {
	private Comment myStatus;
	private List<ClassMembersInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<ClassMembersInfo> getMyTable() {
		return myTable;
	}
}
