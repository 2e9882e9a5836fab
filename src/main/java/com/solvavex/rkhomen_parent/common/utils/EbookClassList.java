/*
 * Holds one parsed response: a status object and a list of EbookClass rows. Both are set through
 * plain setters and stay null until set, and toString prints both.
 */
package com.solvavex.rkhomen_parent.common.utils;

import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.EbookClass;

import java.util.List;

public class EbookClassList {
	private Comment myStatus;
	private List<EbookClass> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<EbookClass> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<EbookClass> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "EbookClassList [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}
	
	
}
