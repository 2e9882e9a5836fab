/*
 * Fetches the week recipes, caches them and falls back to the cache when offline. It uses a
 * per-user cache folder named after this class. onCreate starts a HomeAPI.weekRecipes request only
 * when the network is up. onSuccess writes the result to the cache as JSON, may replace the stored
 * license code, and fills the views. onResume runs the same view-filling from the cached JSON
 * whenever the network is down. Both paths read only row 0 of MyTable.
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

/**
 * Shows the Thur* fields of one WeekRecipes result in the six detail views of recipes_page1, the
 * same layout the other recipes screens use.
 */
public class RecipesFourActivity extends Activity implements ApiAsyncTask.ApiRequestListener{
	/**
	 * Filled from row 0 in pairs: ThurA and ThurAA go to the zaocan views, ThurB and ThurBB to the
	 * wucan views, ThurC and ThurCC to the wancan views.
	 */
	private TextView recipes_page1_zaocan_detail, recipes_page1_zaocan_jia_detail, recipes_page1_wucan_detail
	, recipes_page1_wucan_jia_detail, recipes_page1_wancan_detail, recipes_page1_wancan_jia_detail;
	/**
	 * Null until onCreate; onResume and onSuccess both depend on it being set there.
	 */
	private ACache mCache = null;
	private Handler mhandler;
	/**
	 * Opened on the "saveUserParent" store; getId picks the cache folder, and the license code and
	 * baby account go into each request.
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
		
		// With id "7" the folder ends in "7/RecipesFourActivity/recipesFour", so different ids
		// never share cached data.
		File cacheDir = Utils.getDiskCacheDir(
				getApplicationContext(),
				sharePreferenceUtil.getId()+"/"+getClass().getSimpleName()+"/"+"recipesFour");
			// Makes sure the folder exists before ACache.get uses it.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
			
			// Offline starts get no request at all and depend on the cached copy read in onResume.
			if(Utils.isNetworkAvailable(getApplicationContext())){
				// The request is queued on this thread's Handler and runs once onCreate has
				// returned.
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						// Results come back through onSuccess or onError, since this activity is
						// passed as the listener.
						HomeAPI.weekRecipes(getApplicationContext(), RecipesFourActivity.this,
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
			// Reads the entry onSuccess stores under the same key; if nothing was cached yet, the
			// views keep their layout text.
			String jsonStr = mCache.getAsString("ACTION_WEEK_RECIPES");
			
			if(!TextUtils.isEmpty(jsonStr)){
			Gson gson = new Gson();
			// Rebuilds the WeekRecipes object from the JSON string cached earlier.
			WeekRecipes weekRecipes = gson.fromJson(jsonStr.toString(), WeekRecipes.class);
			// A null or empty table skips all six views, and any rows after index 0 are ignored.
			if(weekRecipes.getMyTable() != null && weekRecipes.getMyTable().size() != 0){
				if(weekRecipes.getMyTable().get(0).getThurA() != null && weekRecipes.getMyTable().get(0).getThurA().length() >= 1){
					// '#' separators are shown as commas, so "milk#bread" becomes "milk,bread".
					String thurA = weekRecipes.getMyTable().get(0).getThurA().replaceAll("\\#", ",");
					recipes_page1_zaocan_detail.setText(thurA);
				}
				else {
					// Null or zero-length fields get the placeholder text.
					recipes_page1_zaocan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurAA() != null && weekRecipes.getMyTable().get(0).getThurAA().length()>=1){
					String thurAA = weekRecipes.getMyTable().get(0).getThurAA().replaceAll("\\#", ",");
					recipes_page1_zaocan_jia_detail.setText(thurAA);
				}
				else {
					recipes_page1_zaocan_jia_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurB() != null && weekRecipes.getMyTable().get(0).getThurB().length()>=1){
					String thurB = weekRecipes.getMyTable().get(0).getThurB().replaceAll("\\#", ",");
					recipes_page1_wucan_detail.setText(thurB);
				}
				else {
					recipes_page1_wucan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurBB() != null && weekRecipes.getMyTable().get(0).getThurBB().length()>=1){
					String thurBB = weekRecipes.getMyTable().get(0).getThurBB().replaceAll("\\#", ",");
					recipes_page1_wucan_jia_detail.setText(thurBB);
				}
				else {
					recipes_page1_wucan_jia_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurC() != null && weekRecipes.getMyTable().get(0).getThurC().length()>=1){
					String thurC = weekRecipes.getMyTable().get(0).getThurC().replaceAll("\\#", ",");
					recipes_page1_wancan_detail.setText(thurC);
				}
				else {
					recipes_page1_wancan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurCC() != null && weekRecipes.getMyTable().get(0).getThurCC().length()>=1){
					String thurCC = weekRecipes.getMyTable().get(0).getThurCC().replaceAll("\\#", ",");
					recipes_page1_wancan_jia_detail.setText(thurCC);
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
		// ACTION_WEEK_RECIPES is the only result this screen reacts to.
		case HomeAPI.ACTION_WEEK_RECIPES:
		{
			
			WeekRecipes weekRecipes = (WeekRecipes) resultObj;
			Gson gson = new Gson();
			// Serializing the received object keeps the cache in the same shape that onResume
			// parses back.
			String jsonStr = gson.toJson(resultObj);
			// Overwrites any earlier cached copy before the status is looked at.
			mCache.put("ACTION_WEEK_RECIPES", jsonStr);
			int myStatus = 0;
			// getMyStatus() must not be null here, or this line throws before the views are
			// filled.
			String authCode = weekRecipes.getMyStatus().getUserAuthCode();
			myStatus = weekRecipes.getMyStatus().getDataStatus();
			// A data status of 300 shows the DialogUtil dialog; rendering still continues below.
			if (myStatus == 300) {
				DialogUtil.showDialog(this);
			}
			
			// An empty authCode never replaces the stored code; a non-empty one is saved when the
			// stored code is empty or different, so stored "A1" with authCode "B2" becomes "B2".
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || (!sharePreferenceUtil.getLicenseCode().equals(authCode))){
				if(!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				} 
			}
			// Same mapping and placeholder rule as the offline path, now from the fresh result.
			if(weekRecipes.getMyTable() != null && weekRecipes.getMyTable().size() != 0){
				if(weekRecipes.getMyTable().get(0).getThurA() != null && weekRecipes.getMyTable().get(0).getThurA().length() >= 1){
					String thurA = weekRecipes.getMyTable().get(0).getThurA().replaceAll("\\#", ",");
					recipes_page1_zaocan_detail.setText(thurA);
				}
				else {
					recipes_page1_zaocan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurAA() != null && weekRecipes.getMyTable().get(0).getThurAA().length() >= 1){
					String thurAA = weekRecipes.getMyTable().get(0).getThurAA().replaceAll("\\#", ",");
					recipes_page1_zaocan_jia_detail.setText(thurAA);
				}
				else {
					recipes_page1_zaocan_jia_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurB() != null && weekRecipes.getMyTable().get(0).getThurB().length() >= 1){
					String thurB = weekRecipes.getMyTable().get(0).getThurB().replaceAll("\\#", ",");
					recipes_page1_wucan_detail.setText(thurB);
				}
				else {
					recipes_page1_wucan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurBB() != null && weekRecipes.getMyTable().get(0).getThurBB().length() >= 1){
					String thurBB = weekRecipes.getMyTable().get(0).getThurBB().replaceAll("\\#", ",");
					recipes_page1_wucan_jia_detail.setText(thurBB);
				}
				else {
					recipes_page1_wucan_jia_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurC() != null && weekRecipes.getMyTable().get(0).getThurC().length() >= 1){
					String thurC = weekRecipes.getMyTable().get(0).getThurC().replaceAll("\\#", ",");
					recipes_page1_wancan_detail.setText(thurC);
				}
				else {
					recipes_page1_wancan_detail.setText("暂无");
				}
				if(weekRecipes.getMyTable().get(0).getThurCC() != null && weekRecipes.getMyTable().get(0).getThurCC().length() >= 1){
					String thurCC = weekRecipes.getMyTable().get(0).getThurCC().replaceAll("\\#", ",");
					recipes_page1_wancan_jia_detail.setText(thurCC);
				}
				else {
					recipes_page1_wancan_jia_detail.setText("暂无");
				}
				}
		}
			break;

		// Other method ids are ignored.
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
