package com.solvavex.rkhomen_parent.json.bean;

/**
 * One photo (row of GardenAlbumInside): its account and its image URL.
 */
public class GardenAlbumInsideInfo {
	private String imagelAccount;
	private String imageImages;

	public String getImagelAccount() {
		return imagelAccount;
	}

	public String getImageImages() {
		return imageImages;
	}
}
