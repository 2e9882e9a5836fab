package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 81: the parent's name and head image (myStatus.dataAccount = relation).
 */
public class PersonalData {
	private Comment myStatus;
	private List<PersonalDataInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<PersonalDataInfo> getMyTable() {
		return myTable;
	}
}
