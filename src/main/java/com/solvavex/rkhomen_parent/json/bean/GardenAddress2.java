package com.solvavex.rkhomen_parent.json.bean;

/**
 * One kindergarten: row of ClassCircle, ClassCircleAddress and MyAttention, and the "garden" object of
 * GardenDynamic. imageUrl = logo; userName = the kindergarten's web page name.
 */
public class GardenAddress2 {
	private String orgAccount;
	private String orgName;
	private String imageUrl;
	private String userName;

	public String getOrgAccount() {
		return orgAccount;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUserName() {
		return userName;
	}
}
