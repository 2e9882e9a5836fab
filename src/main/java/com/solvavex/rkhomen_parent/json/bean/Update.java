package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of action 93 (check update): appName "0" = this app, version = latest versionCode, downLoad = APK URL.
 */
public class Update {
	private String appName;
	private int version;
	private String downLoad;

	public String getAppName() {
		return appName;
	}

	public int getVersion() {
		return version;
	}

	public String getDownLoad() {
		return downLoad;
	}
}
