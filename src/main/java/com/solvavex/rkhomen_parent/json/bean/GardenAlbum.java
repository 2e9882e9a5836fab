package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of actions 12/29: albums (myStatus.dataRecordCount = number of albums).
 */
public class GardenAlbum {
	private Comment myStatus;
	private List<GardenAlbumInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GardenAlbumInfo> getMyTable() {
		return myTable;
	}
}
