package com.solvavex.rkhomen_parent.json.bean;

/**
 * One e-book (row of EbookList, actions 100/101). orgOpen "1" = may be downloaded; endDate is
 * "/Date(ms+0800)/" or null; EBookLoadUrl is the base of main.json, image/, audio/ and media/.
 */
public class EbookDate {
	private String keChengName;
	private String keChengImage;
	private String keChengID;
	private String EBookLoadZip;
	private String EBookZipName;
	private String EBookLoadUrl;
	private String orgOpen;
	private String endDate;

	public String getKeChengName() {
		return keChengName;
	}

	public String getKeChengImage() {
		return keChengImage;
	}

	public String getKeChengID() {
		return keChengID;
	}

	public String getEBookLoadZip() {
		return EBookLoadZip;
	}

	public String getEBookZipName() {
		return EBookZipName;
	}

	public String getEBookLoadUrl() {
		return EBookLoadUrl;
	}

	public String getOrgOpen() {
		return orgOpen;
	}

	public String getEndDate() {
		return endDate;
	}
}
