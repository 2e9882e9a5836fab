/*
 * Wraps one SharedPreferences file named by the caller, with a single editor created in the
 * constructor. Each setter writes one key and commits at once, so every call is a synchronous disk
 * write on the calling thread. String getters return an empty string for a missing key, except
 * getImagePath, which returns null; int getters default to 0, except getDataPage, which defaults
 * to 1; isAllowVoice defaults to true.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户信息的SharedPreferences，每个名字一个文件，各页面共用。
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// The same editor serves every setter; each commit writes whatever was put since the
		// previous commit.
		editor = sp.edit();
	}

	/** 清空所有保存的信息 */
	public void clear() {
		// Every key in this file is removed, so all getters fall back to their defaults
		// afterwards, e.g. getDataPage to 1 and getLogin to an empty string.
		editor.clear().commit();
	}

	private String get(String key) {
		// A missing key reads as an empty string rather than null, so callers check for emptiness,
		// not null.
		return sp.getString(key, "");
	}

	private void set(String key, String value) {
		// commit blocks until the write finishes; its success result is ignored here.
		editor.putString(key, value).commit();
	}

	private void setInt(String key, int value) {
		editor.putInt(key, value).commit();
	}

	// 服务器返回的授权码
	public String getLicenseCode() {
		return get("licenseCode");
	}

	public void setLicenseCode(String licenseCode) {
		set("licenseCode", licenseCode);
	}

	// 登录账号
	public String getId() {
		return get("id");
	}

	public void setId(String id) {
		set("id", id);
	}

	public String getPasswd() {
		return get("passwd");
	}

	public void setPasswd(String passwd) {
		set("passwd", passwd);
	}

	public String getPhone() {
		return get("phone");
	}

	public void setPhone(String phone) {
		set("phone", phone);
	}

	// "true" 已登录，"false" 随便看看
	public String getLogin() {
		return get("login");
	}

	public void setLogin(String login) {
		set("login", login);
	}

	public String getBindBaby() {
		return get("bindBaby");
	}

	public void setBindBaby(String bindBaby) {
		set("bindBaby", bindBaby);
	}

	/**
	 * Key babyAccount, separate from dataBabyAccount, which has its own getter and setter further
	 * down.
	 */
	public String getBabyAccount() {
		return get("babyAccount");
	}

	public void setBabyAccount(String babyAccount) {
		set("babyAccount", babyAccount);
	}

	public String getClassAccount() {
		return get("classAccount");
	}

	public void setClassAccount(String classAccount) {
		set("classAccount", classAccount);
	}

	public String getGardenAccount() {
		return get("gardenAccount");
	}

	public void setGardenAccount(String gardenAccount) {
		set("gardenAccount", gardenAccount);
	}

	public int getBabyNum() {
		// Reads 0 when no count has been stored yet.
		return sp.getInt("babyNum", 0);
	}

	public void setBabyNum(int babyNum) {
		setInt("babyNum", babyNum);
	}

	public int getBindType() {
		return sp.getInt("bindType", 0);
	}

	public void setBindType(int bindType) {
		setInt("bindType", bindType);
	}

	public int getTabType() {
		return sp.getInt("tabType", 0);
	}

	public void setTabType(int tabType) {
		setInt("tabType", tabType);
	}

	public String getDataBabyAccount() {
		return get("dataBabyAccount");
	}

	public void setDataBabyAccount(String dataBabyAccount) {
		set("dataBabyAccount", dataBabyAccount);
	}

	// 发现页已加载的页数，还没存过时按1页(首次进入加载第1页10条)
	public int getDataPage() {
		return sp.getInt("dataPage", 1);
	}

	public void setDataPage(int dataPage) {
		setInt("dataPage", dataPage);
	}

	public int getListPostion() {
		return sp.getInt("listPostion", 0);
	}

	public void setListPostion(int listPostion) {
		setInt("listPostion", listPostion);
	}

	// "ok" 刚登录，"no" 已进入其他页面
	public String getIsFirstIn() {
		return get("isFirstIn");
	}

	public void setIsFirstIn(String isFirstIn) {
		set("isFirstIn", isFirstIn);
	}

	/**
	 * Writes a boolean under isFirst, a key separate from the string isFirstIn.
	 */
	public void setIsFirst(boolean isFirst) {
		editor.putBoolean("isFirst", isFirst).commit();
	}

	public String getAlbumName() {
		return get("albumName");
	}

	public void setAlbumName(String albumName) {
		set("albumName", albumName);
	}

	public String getSelectAlbum() {
		return get("selectAlbum");
	}

	public void setSelectAlbum(String selectAlbum) {
		set("selectAlbum", selectAlbum);
	}

	// 相册里选中的图片地址：相册页用setImageUrl写入，查看大图页用getPictureUrl读出，同一个值
	public void setImageUrl(String imageUrl) {
		set("pictureUrl", imageUrl);
	}

	public String getPictureUrl() {
		return get("pictureUrl");
	}

	public String getGardenDaType() {
		return get("gardenDaType");
	}

	public void setGardenDaType(String gardenDaType) {
		set("gardenDaType", gardenDaType);
	}

	public String getSelectGarden() {
		return get("selectGarden");
	}

	public void setSelectGarden(String selectGarden) {
		set("selectGarden", selectGarden);
	}

	public String getHomework() {
		return get("homework");
	}

	public void setHomework(String homework) {
		set("homework", homework);
	}

	public String getSelectHomework() {
		return get("selectHomework");
	}

	public String getImagePath() {
		// Unlike the other string getters, a missing path reads as null, so callers can tell a
		// path that was never stored from an empty one.
		return sp.getString("imagePath", null);
	}

	public void setImagePath(String imagePath) {
		set("imagePath", imagePath);
	}

	public String getRunOver() {
		return get("runOver");
	}

	public void setRunOver(String runOver) {
		set("runOver", runOver);
	}

	public String getStatus() {
		return get("status");
	}

	public void setStatus(String status) {
		set("status", status);
	}

	public String getPersonDataType() {
		return get("personDataType");
	}

	public void setPersonDataType(String personDataType) {
		set("personDataType", personDataType);
	}

	/**
	 * Stored as an int and read as 0 when unset.
	 */
	public int getSelectRelation() {
		return sp.getInt("selectRelation", 0);
	}

	public void setSelectRelation(int selectRelation) {
		setInt("selectRelation", selectRelation);
	}

	public void setPersonRealName(String personRealName) {
		set("personRealName", personRealName);
	}

	public void setPersonHeadImage(String personHeadImage) {
		set("personHeadImage", personHeadImage);
	}

	public void setUserName(String userName) {
		set("userName", userName);
	}

	public void setUserRealName(String userRealName) {
		set("userRealName", userRealName);
	}

	public void setPicNum(int picNum) {
		setInt("picNum", picNum);
	}

	public void setWhichLogin(String whichLogin) {
		set("whichLogin", whichLogin);
	}

	public void setZipDate(String zipDate) {
		set("zipDate", zipDate);
	}

	// 新消息是否声音提示
	public boolean isAllowVoice() {
		// Defaults to true, so sound prompts stay on until false is stored.
		return sp.getBoolean("allowVoice", true);
	}
}
