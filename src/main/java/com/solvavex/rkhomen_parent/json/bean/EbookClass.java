package com.solvavex.rkhomen_parent.json.bean;

/**
 * One e-book class (row of EbookClassList, action 99); its id is sent as kechengclass.
 */
public class EbookClass {
	private String keChengClassID;
	private String keChengClassName;

	public String getKeChengClassID() {
		return keChengClassID;
	}

	public String getKeChengClassName() {
		return keChengClassName;
	}
}
