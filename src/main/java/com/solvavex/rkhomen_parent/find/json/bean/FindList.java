package com.solvavex.rkhomen_parent.find.json.bean;

import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.util.List;

/**
 * Reply of action 103: articles of the discover tab (paged: dataRecordCount, dataPageCount).
 */
public class FindList {
	private Comment myStatus;
	private List<FindData> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<FindData> getMyTable() {
		return myTable;
	}
}
