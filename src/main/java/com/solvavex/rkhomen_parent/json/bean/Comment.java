package com.solvavex.rkhomen_parent.json.bean;

/**
 * Status of a reply: the whole reply of the write actions (2, 3, 5, 34, 68, 91, 92, 110, ...), the
 * "myStatus" object of every list reply, and the XML upload reply (ApiResponseFactory.parseXml).
 * userMsg "OK" = success for most actions; dataStatus 300 = authcode invalid (logged in elsewhere).
 */
public class Comment {
	private String userMsg;
	private String userAuthCode;
	private int dataStatus;
	private int dataRecordCount;
	private int dataPageCount;
	private String dataAccount;
	private String staffAccount;
	private String depAccount;
	private String orgAccount;

	public String getUserMsg() {
		return userMsg;
	}

	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}

	public String getUserAuthCode() {
		return userAuthCode;
	}

	public void setUserAuthCode(String userAuthCode) {
		this.userAuthCode = userAuthCode;
	}

	public int getDataStatus() {
		return dataStatus;
	}

	public int getDataRecordCount() {
		return dataRecordCount;
	}

	public int getDataPageCount() {
		return dataPageCount;
	}

	public String getDataAccount() {
		return dataAccount;
	}

	public void setDataAccount(String dataAccount) {
		this.dataAccount = dataAccount;
	}

	public String getStaffAccount() {
		return staffAccount;
	}

	public String getDepAccount() {
		return depAccount;
	}

	public String getOrgAccount() {
		return orgAccount;
	}
}
