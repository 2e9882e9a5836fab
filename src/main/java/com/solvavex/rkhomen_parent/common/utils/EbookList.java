/*
 * Holds one parsed response: a status object and a list of EbookDate rows. Both are set through
 * plain setters and stay null until set, and toString prints both.
 */
package com.solvavex.rkhomen_parent.common.utils;

import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.EbookDate;

import java.util.List;

public class EbookList {
	private Comment myStatus;
	private List<EbookDate> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<EbookDate> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<EbookDate> myTable) {
		this.myTable = myTable;
	}

	@Override
	public String toString() {
		return "EbookList [myStatus=" + myStatus + ", myTable=" + myTable + "]";
	}

}
