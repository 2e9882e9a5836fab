package com.solvavex.rkhomen_parent.find.json.bean;

import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.util.List;

/**
 * Reply of action 102: banners of the discover tab.
 */
public class BannerList {
	private Comment myStatus;
	private List<BannerDate> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<BannerDate> getMyTable() {
		return myTable;
	}
}
