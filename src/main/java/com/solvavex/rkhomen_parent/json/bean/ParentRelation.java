package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 63: the relations a parent can choose, list under "parentRelationInformation".
 */
public class ParentRelation {
	private Comment myStatus;
	private List<ParentRelationInformation> parentRelationInformation;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<ParentRelationInformation> getParentRelationInformation() {
		return parentRelationInformation;
	}
}
