/*
 * Read-only holder for one baby row: account, real name, sex as an int, birth date text, address
 * and image address, exposed only through getters.
 */
package com.solvavex.rkhomen_parent.json.bean;

/**
 * One baby (row of BabyData). sex 1 = boy, 2 = girl; dataOfBirth is "/Date(ms+0800)/".
 */
public class BabyDataOne {
	private String staffAccount;
	private String staffRealName;
	private int sex;
	private String dataOfBirth;
	private String address;
	private String imageUrl;

	public String getStaffAccount() {
		return staffAccount;
	}

	public String getStaffRealName() {
		return staffRealName;
	}

	public int getSex() {
		return sex;
	}

	public String getDataOfBirth() {
		return dataOfBirth;
	}

	public String getAddress() {
		return address;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
