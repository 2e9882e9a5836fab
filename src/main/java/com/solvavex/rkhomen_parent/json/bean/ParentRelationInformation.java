package com.solvavex.rkhomen_parent.json.bean;

/**
 * One relation (row of ParentRelation): label and the number sent back when binding.
 */
public class ParentRelationInformation {
	private String relationship;
	private int relaType;

	public String getRelationship() {
		return relationship;
	}

	public int getRelaType() {
		return relaType;
	}
}
