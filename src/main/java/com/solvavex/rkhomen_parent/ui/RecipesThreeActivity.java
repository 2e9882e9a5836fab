/*
 * An Android screen that shows one day's meals from a weekly recipe feed, with Wednesday's fields
 * rendered into six text views of the shared recipes_page1 layout. onCreate opens a per-user disk
 * cache and, if online, posts a weekRecipes request that reports back to this activity. onSuccess
 * caches the raw response as JSON, shows a dialog for status 300, refreshes the stored license
 * code and fills the views. onResume, when offline, fills the same views from the cached JSON.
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

public class RecipesThreeActivity extends Activity implements ApiAsyncTask.ApiRequestListener {
	/**
	 * Preferences file "saveUserParent"; gives the user id for the cache path and the request
	 * credentials, and takes any newer license code.
	 */
	private SharePreferenceUtil sharePreferenceUtil ;
	
	/**
	 * Written only by onSuccess and read only by onResume, both under the key
	 * "ACTION_WEEK_RECIPES".
	 */
	private ACache mCache = null ;
	
	private Handler mhandler ;
	
	/**
	 * Names follow the reused layout's ids; here they carry Wednesday's breakfast, lunch and
	 * dinner plus their "jia" entries.
	 */
	private TextView recipes_page1_zaocan_detail , recipes_page1_zaocan_jia_detail ,
                     recipes_page1_wucan_detail , recipes_page1_wucan_jia_detail ,
                     recipes_page1_wancan_detail , recipes_page1_wancan_jia_detail ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_page1);
		mhandler = new Handler() ;
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		recipes_page1_zaocan_detail = (TextView)findViewById(R.id.recipes_page1_zaocan_detail);
		recipes_page1_zaocan_jia_detail = (TextView)findViewById(R.id.recipes_page1_zaocan_jia_detail);
		recipes_page1_wucan_detail = (TextView)findViewById(R.id.recipes_page1_wucan_detail);
		recipes_page1_wucan_jia_detail = (TextView)findViewById(R.id.recipes_page1_wucan_jia_detail);
		recipes_page1_wancan_detail = (TextView)findViewById(R.id.recipes_page1_wancan_detail);
		recipes_page1_wancan_jia_detail = (TextView)findViewById(R.id.recipes_page1_wancan_jia_detail);
		
		// Path userId/RecipesThreeActivity/recipesThree keeps this screen's cache apart per user;
		// user 7 gives "7/RecipesThreeActivity/recipesThree".
		File file = Utils.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil.getId()+"/"+"RecipesThreeActivity" 
				+"/"+"recipesThree");
		if(!file.exists()){
			file.mkdirs() ;
		}
		// The directory is ensured above before the cache is opened on it.
		mCache = ACache.get(file, 1000*1000, Integer.MAX_VALUE) ;
		
		//判断网络是否可用
		if(Utils.isNetworkAvailable(getApplicationContext())){
			// The request runs after onCreate returns; its outcome arrives in onSuccess or onError
			// since this activity is the listener.
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					HomeAPI.weekRecipes(getApplicationContext(), RecipesThreeActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When online nothing is loaded here; the views are filled by onSuccess instead.
		if(!Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
			// No cached text (first run, or never a successful response) leaves the views
			// untouched after the toast.
			String strObj = mCache.getAsString("ACTION_WEEK_RECIPES") ;
			if(!TextUtils.isEmpty(strObj)){
				Gson gson = new Gson() ;
				WeekRecipes object = gson.fromJson(strObj.toString(), WeekRecipes.class);
				// Only the first row is used; a missing or empty table keeps the layout's default
				// text.
				if(object.getMyTable() == null ||object.getMyTable().size() == 0){
					return ;
				}else{
					// Wednesday breakfast; null or empty yields the placeholder text.
					if(object.getMyTable().get(0).getWedA()==null||object.getMyTable().get(0).getWedA().length()<1){
						recipes_page1_zaocan_detail.setText("暂无");
					}else{
						// The escaped # is a literal in the regex, so "noodles#soup" shows as
						// "noodles,soup".
						String str = object.getMyTable().get(0).getWedA().replaceAll("\\#", ",");
						recipes_page1_zaocan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getWedAA()==null||object.getMyTable().get(0).getWedAA().length()<1){
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedAA().replaceAll("\\#", ",");
						recipes_page1_zaocan_jia_detail.setText(str);
					}
					
					if(object.getMyTable().get(0).getWedB()==null||object.getMyTable().get(0).getWedB().length()<1){
						recipes_page1_wucan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedB().replaceAll("\\#", ",");
						recipes_page1_wucan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getWedBB()==null||object.getMyTable().get(0).getWedBB().length()<1){
						recipes_page1_wucan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedBB().replaceAll("\\#", ",");
						recipes_page1_wucan_jia_detail.setText(str);
					}
					
					if(object.getMyTable().get(0).getWedC()==null||object.getMyTable().get(0).getWedC().length()<1){
						recipes_page1_wancan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedC().replaceAll("\\#", ",");
						recipes_page1_wancan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getWedCC()==null||object.getMyTable().get(0).getWedCC().length()<1){
						recipes_page1_wancan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedCC().replaceAll("\\#", ",");
						recipes_page1_wancan_jia_detail.setText(str);
					}
					
				}
			}
		}
	}
	@Override
	public void onSuccess(int method, Object obj) {
		switch(method){
			case HomeAPI.ACTION_WEEK_RECIPES :
				WeekRecipes object = (WeekRecipes)obj ;
				Gson gson= new Gson() ;
				// Serialising obj back to JSON lets onResume rebuild a WeekRecipes later with
				// Gson.fromJson.
				String strObj = gson.toJson(obj) ;
				mCache.put("ACTION_WEEK_RECIPES", strObj) ;
				//返回最新的授权码
				String userAuthCode = object.getMyStatus().getUserAuthCode() ;
				// A 300 status shows a dialog yet the method continues, so the views are still
				// filled from the same response.
				if(object.getMyStatus().getDataStatus()==300){
					DialogUtil.showDialog(this);
				}
				// A non-empty returned code overwrites an empty or different stored one; an empty
				// returned code never clears the stored value.
				if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||(!sharePreferenceUtil.getLicenseCode().equals(userAuthCode))){
					if(!TextUtils.isEmpty(userAuthCode)){
						sharePreferenceUtil.setLicenseCode(userAuthCode);
					}
				}
				// Empty table returns before touching views, though the response has already been
				// cached.
				if(object.getMyTable() == null ||object.getMyTable().size() == 0){
					return ;
				}else{
					if(object.getMyTable().get(0).getWedA()==null||object.getMyTable().get(0).getWedA().length()<1){
						recipes_page1_zaocan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedA().replaceAll("\\#", ",");
						recipes_page1_zaocan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getWedAA()==null||object.getMyTable().get(0).getWedAA().length()<1){
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedAA().replaceAll("\\#", ",");
						recipes_page1_zaocan_jia_detail.setText(str);
					}
					
					if(object.getMyTable().get(0).getWedB()==null||object.getMyTable().get(0).getWedB().length()<1){
						recipes_page1_wucan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedB().replaceAll("\\#", ",");
						recipes_page1_wucan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getWedBB()==null||object.getMyTable().get(0).getWedBB().length()<1){
						recipes_page1_wucan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedBB().replaceAll("\\#", ",");
						recipes_page1_wucan_jia_detail.setText(str);
					}
					
					if(object.getMyTable().get(0).getWedC()==null||object.getMyTable().get(0).getWedC().length()<1){
						recipes_page1_wancan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedC().replaceAll("\\#", ",");
						recipes_page1_wancan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getWedCC()==null||object.getMyTable().get(0).getWedCC().length()<1){
						recipes_page1_wancan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getWedCC().replaceAll("\\#", ",");
						recipes_page1_wancan_jia_detail.setText(str);
					}
					
				}
				break ;
		}
	}
	@Override
	public void onError(int method, int statusCode) {
		// Chooses the message from current connectivity only; method and statusCode do not change
		// which toast is shown.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(RecipesThreeActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show() ;
		}else{
			Toast.makeText(RecipesThreeActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show() ;
		}
	}
}
