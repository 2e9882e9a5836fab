package com.solvavex.rkhomen_parent.json.bean;

/**
 * One album (row of GardenAlbum): typeImage = cover URL, imageCount = number of photos.
 */
public class GardenAlbumInfo {
	private String typeAccount;
	private String typeTitle;
	private String typeImage;
	private String addDate;
	private int imageCount;

	public String getTypeAccount() {
		return typeAccount;
	}

	public String getTypeTitle() {
		return typeTitle;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public String getAddDate() {
		return addDate;
	}

	public int getImageCount() {
		return imageCount;
	}
}
