package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 13: photos of an album (myStatus.dataRecordCount = number of photos).
 */
public class GardenAlbumInside {
	private Comment myStatus;
	private List<GardenAlbumInsideInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GardenAlbumInsideInfo> getMyTable() {
		return myTable;
	}
}
