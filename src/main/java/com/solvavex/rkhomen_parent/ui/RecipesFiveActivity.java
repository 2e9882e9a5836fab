/*
 * Loads one WeekRecipes result and shows its six Fri* text fields in the recipes_page1 views.
 * onCreate sets up a disk cache under a folder per user and screen. If the network is up, it also
 * posts a HomeAPI.weekRecipes request that reports back to this activity. onSuccess stores the
 * result as JSON in that cache, may update the saved license code, and fills the views. onResume,
 * when offline, reads the same cache key and fills the views the same way, so the screen only has
 * data after some earlier successful fetch.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.WeekRecipes;

import java.io.File;

public class RecipesFiveActivity extends Activity implements ApiAsyncTask.ApiRequestListener{
	/**
	 * Each view gets one field from the first MyTable row: zaocan from FriA, zaocan_jia from
	 * FriAA, wucan from FriB, wucan_jia from FriBB, wancan from FriC and wancan_jia from FriCC.
	 */
	private TextView recipes_page1_zaocan_detail, recipes_page1_zaocan_jia_detail, recipes_page1_wucan_detail
	, recipes_page1_wucan_jia_detail, recipes_page1_wancan_detail, recipes_page1_wancan_jia_detail;
	/**
	 * Created in onCreate, read by onResume and written by onSuccess, so it must be set before
	 * either of those runs.
	 */
	private ACache mCache = null;
	private Handler mhandler;
	/**
	 * Backed by the "saveUserParent" store, which supplies the id for the cache path and the
	 * license code and baby account for the request; onSuccess may overwrite the license code.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_page1);
		
		this.mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		recipes_page1_zaocan_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_detail);
		recipes_page1_zaocan_jia_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_jia_detail);
		recipes_page1_wucan_detail = (TextView) findViewById(R.id.recipes_page1_wucan_detail);
		recipes_page1_wucan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wucan_jia_detail);
		recipes_page1_wancan_detail = (TextView) findViewById(R.id.recipes_page1_wancan_detail);
		recipes_page1_wancan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wancan_jia_detail);
		
		// The subfolder depends on the stored id, so with id "42" the path ends in
		// "42/RecipesFiveActivity/recipesFive" and each id gets its own cached copy.
		File cacheDir = Utils.getDiskCacheDir(
				getApplicationContext(),
				sharePreferenceUtil.getId()+"/"+getClass().getSimpleName()+"/"+"recipesFive");
			// The folder is created before ACache.get opens the cache on it.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
			
			// With no network no request is sent; onResume shows cached data instead.
			if(Utils.isNetworkAvailable(getApplicationContext())){
				// Posting defers the call to the main thread's message queue, so it starts after
				// onCreate returns rather than inside it.
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						HomeAPI.weekRecipes(getApplicationContext(), RecipesFiveActivity.this,
								sharePreferenceUtil.getLicenseCode(),
								sharePreferenceUtil.getBabyAccount());
						
					}
				});
				}

	}
	@Override
	protected void onResume() {
		super.onResume();
		//判断网络是否可用
		
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG)
			.show();
			// This key must match the one onSuccess writes; an empty or missing entry leaves the
			// views with their layout text.
			String jsonStr = mCache.getAsString("ACTION_WEEK_RECIPES");
			
			if(!TextUtils.isEmpty(jsonStr)){
			Gson gson = new Gson();
			// Turns the JSON cached by onSuccess back into a WeekRecipes.
			WeekRecipes weekRecipes = gson.fromJson(jsonStr.toString(), WeekRecipes.class);
			// Only row 0 is read, and a null or empty table leaves all six views unchanged.
			if(weekRecipes.getMyTable() != null && weekRecipes.getMyTable().size() != 0){
				if(weekRecipes.getMyTable().get(0).getFriA() != null && weekRecipes.getMyTable().get(0).getFriA().length()>= 1){
					// Each '#' becomes a comma, so "rice#egg" is shown as "rice,egg".
					String friA = weekRecipes.getMyTable().get(0).getFriA().replaceAll("\\#", ",");
					recipes_page1_zaocan_detail.setText(friA);
				}
				else {
					// A null or zero-length field shows the placeholder text instead of leaving
					// stale text.
					recipes_page1_zaocan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriAA() != null && weekRecipes.getMyTable().get(0).getFriAA().length()>=1){
					String friAA = weekRecipes.getMyTable().get(0).getFriAA().replaceAll("\\#", ",");
					recipes_page1_zaocan_jia_detail.setText(friAA);
				}
				else {
					recipes_page1_zaocan_jia_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriB() != null && weekRecipes.getMyTable().get(0).getFriB().length()>=1){
					String friB = weekRecipes.getMyTable().get(0).getFriB().replaceAll("\\#", ",");
					recipes_page1_wucan_detail.setText(friB);
				}
				else {
					recipes_page1_wucan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriBB() != null && weekRecipes.getMyTable().get(0).getFriBB().length()>=1){
					String friBB = weekRecipes.getMyTable().get(0).getFriBB().replaceAll("\\#", ",");
					recipes_page1_wucan_jia_detail.setText(friBB);
				}
				else {
					recipes_page1_wucan_jia_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriC() != null && weekRecipes.getMyTable().get(0).getFriC().length()>=1){
					String friC = weekRecipes.getMyTable().get(0).getFriC().replaceAll("\\#", ",");
					recipes_page1_wancan_detail.setText(friC);
				}
				else {
					recipes_page1_wancan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriCC() != null && weekRecipes.getMyTable().get(0).getFriCC().length()>=1){
					String friCC = weekRecipes.getMyTable().get(0).getFriCC().replaceAll("\\#", ",");
					recipes_page1_wancan_jia_detail.setText(friCC);
				}
				else {
					recipes_page1_wancan_jia_detail.setText("暂无");
				}
				}
	}
		}
	}
	
	@Override
	public void onSuccess(int method, Object resultObj) {
		switch (method) {
		// Only ACTION_WEEK_RECIPES is handled; results for any other method id are ignored.
		case HomeAPI.ACTION_WEEK_RECIPES:
		{
			
			// The cast assumes ACTION_WEEK_RECIPES always delivers a WeekRecipes.
			WeekRecipes weekRecipes = (WeekRecipes) resultObj;
			// The result is turned back into JSON so that onResume can rebuild the same object
			// later when offline.
			Gson gson = new Gson();
			String jsonStr = gson.toJson(resultObj);
			// Caching happens before any checks, so even a status-300 response replaces the
			// earlier cached copy.
			mCache.put("ACTION_WEEK_RECIPES", jsonStr);
			int myStatus = 0;
			// The code assumes getMyStatus() is non-null; a null status would throw here before
			// any view is filled.
			String authCode = weekRecipes.getMyStatus().getUserAuthCode();
			myStatus = weekRecipes.getMyStatus().getDataStatus();
			// Status 300 opens the DialogUtil dialog, but the method still goes on to save the
			// code and fill the views.
			if (myStatus == 300) {
				DialogUtil.showDialog(this);
			}
			
			// The stored code is replaced when it is empty or differs from authCode, but only by a
			// non-empty authCode; stored "" and authCode "" means nothing is written.
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || (!sharePreferenceUtil.getLicenseCode().equals(authCode))){
				if(!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				} 
			}
			// The same field-to-view mapping and placeholder rule as in onResume, applied to the
			// fresh result.
			if(weekRecipes.getMyTable() != null && weekRecipes.getMyTable().size() != 0){
				if(weekRecipes.getMyTable().get(0).getFriA() != null && weekRecipes.getMyTable().get(0).getFriA().length() >= 1){
					String friA = weekRecipes.getMyTable().get(0).getFriA().replaceAll("\\#", ",");
					recipes_page1_zaocan_detail.setText(friA);
				}
				else {
					recipes_page1_zaocan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriAA() != null && weekRecipes.getMyTable().get(0).getFriAA().length()>= 1){
					String friAA = weekRecipes.getMyTable().get(0).getFriAA().replaceAll("\\#", ",");
					recipes_page1_zaocan_jia_detail.setText(friAA);
				}
				else {
					recipes_page1_zaocan_jia_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriB() != null && weekRecipes.getMyTable().get(0).getFriB().length()>= 1){
					String friB = weekRecipes.getMyTable().get(0).getFriB().replaceAll("\\#", ",");
					recipes_page1_wucan_detail.setText(friB);
				}
				else {
					recipes_page1_wucan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriBB() != null && weekRecipes.getMyTable().get(0).getFriBB().length()>= 1){
					String friBB = weekRecipes.getMyTable().get(0).getFriBB().replaceAll("\\#", ",");
					recipes_page1_wucan_jia_detail.setText(friBB);
				}
				else {
					recipes_page1_wucan_jia_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriC() != null && weekRecipes.getMyTable().get(0).getFriC().length()>= 1){
					String friC = weekRecipes.getMyTable().get(0).getFriC().replaceAll("\\#", ",");
					recipes_page1_wancan_detail.setText(friC);
				}
				else {
					recipes_page1_wancan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getFriCC() != null && weekRecipes.getMyTable().get(0).getFriCC().length()>=1){
					String friCC = weekRecipes.getMyTable().get(0).getFriCC().replaceAll("\\#", ",");
					recipes_page1_wancan_jia_detail.setText(friCC);
				}
				else {
					recipes_page1_wancan_jia_detail.setText("暂无");
				}
				}
		}
			break;

		// Results for other method ids change nothing.
		default:
			break;
		}
		
	}

	@Override
	public void onError(int method, int errorCode) {
		// 判断是网络原因导致的,还是服务器原因导致的
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
				}
				else {
					Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
				}	
	}

}
