package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 97: comments on a photo.
 */
public class ClassAlbumPL {
	private Comment myStatus;
	private List<ClassAlbumPLInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<ClassAlbumPLInfo> getMyTable() {
		return myTable;
	}
}
