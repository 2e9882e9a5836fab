package com.solvavex.rkhomen_parent.json.bean;

/**
 * One class member (row of ClassMembers): name, phone (userName) and head image.
 */
public class ClassMembersInfo {
	private String staffRealName;
	private String userName;
	private String imageUrl;

	public String getStaffRealName() {
		return staffRealName;
	}

	public String getUserName() {
		return userName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
