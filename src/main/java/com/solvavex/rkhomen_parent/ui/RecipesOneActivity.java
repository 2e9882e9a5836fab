/*
 * An Android screen that shows one day's meals from a weekly recipe feed, with Monday's fields
 * rendered into six text views. On create it opens a per-user disk cache and, if the network is
 * up, posts a weekRecipes request with this activity as listener. onSuccess stores the response as
 * JSON in the cache, may update the stored license code, then fills the views. onResume does the
 * same filling from that cached JSON when offline, so the offline view is only as fresh as the
 * last successful response.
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

public class RecipesOneActivity extends Activity implements ApiAsyncTask.ApiRequestListener{
	
	/**
	 * Preferences file "saveUserParent"; supplies the user id for the cache path and the license
	 * code and baby account sent with each request, and receives any new license code.
	 */
	private SharePreferenceUtil sharePreferenceUtil ;
	
	/**
	 * Created in onCreate and read in onResume and onSuccess; both use the key
	 * "ACTION_WEEK_RECIPES", which must stay in step between them.
	 */
	private ACache mCache = null ;
	
	private Handler mhandler ;
	
	/**
	 * Three meals, each with a main entry and a "jia" entry; each view gets either the field text
	 * or a placeholder.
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
		
		// Cache directory nested as userId/RecipesOneActivity/recipesOne, so each user and this
		// screen keep a separate cache (user 42 gives "42/RecipesOneActivity/recipesOne").
		File file = Utils.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil.getId()+"/"+"RecipesOneActivity"
				+ "/"	+"recipesOne");
		// The directory is created before ACache.get so the cache has a place to write.
		if(!file.exists()){
			file.mkdirs() ;
		}
		mCache = ACache.get(file, 1000*1000, Integer.MAX_VALUE) ;
		
		//判断网络是否可用
		if(Utils.isNetworkAvailable(getApplicationContext())){
			// Posting defers the request until after onCreate returns on the main thread; the
			// result comes back through onSuccess or onError because this activity is passed as
			// the listener.
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					HomeAPI.weekRecipes(getApplicationContext(), RecipesOneActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
				}
			});
		}
		
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		if(!Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
			// Null or empty when no response has been cached yet, in which case only the toast is
			// shown.
			String strObj = mCache.getAsString("ACTION_WEEK_RECIPES") ;
			if(!TextUtils.isEmpty(strObj)){
				Gson gson = new Gson() ;
				WeekRecipes object = gson.fromJson(strObj.toString(), WeekRecipes.class);
				// With no rows the views keep whatever the layout set; only row 0 of the table is
				// ever read.
				if(object.getMyTable() == null ||object.getMyTable().size() == 0){
					return ;
				}else{
					// Monday breakfast; a null or empty field shows the placeholder rather than a
					// blank view.
					if(object.getMyTable().get(0).getMonA()==null||object.getMyTable().get(0).getMonA().length()<1){
						recipes_page1_zaocan_detail.setText("暂无");
					}else{
						// replaceAll takes a regex, and the escaped # matches a literal '#', so
						// "rice#egg#milk" becomes "rice,egg,milk".
						String str = object.getMyTable().get(0).getMonA().replaceAll("\\#", ",");
						recipes_page1_zaocan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getMonAA()==null||object.getMyTable().get(0).getMonAA().length()<1){
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonAA().replaceAll("\\#", ",");
						recipes_page1_zaocan_jia_detail.setText(str);
					}
					
					if(object.getMyTable().get(0).getMonB()==null||object.getMyTable().get(0).getMonB().length()<1){
						recipes_page1_wucan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonB().replaceAll("\\#", ",");
						recipes_page1_wucan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getMonBB()==null||object.getMyTable().get(0).getMonBB().length()<1){
						recipes_page1_wucan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonBB().replaceAll("\\#", ",");
						recipes_page1_wucan_jia_detail.setText(str);
					}
					
					if(object.getMyTable().get(0).getMonC()==null||object.getMyTable().get(0).getMonC().length()<1){
						recipes_page1_wancan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonC().replaceAll("\\#", ",");
						recipes_page1_wancan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getMonCC()==null||object.getMyTable().get(0).getMonCC().length()<1){
						recipes_page1_wancan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonCC().replaceAll("\\#", ",");
						recipes_page1_wancan_jia_detail.setText(str);
					}
					
				}
			}
		}
	}
	@Override
	public void onSuccess(int method, Object obj) {
		switch(method){
			// Only ACTION_WEEK_RECIPES is handled; other results are ignored.
			case HomeAPI.ACTION_WEEK_RECIPES :
				WeekRecipes object = (WeekRecipes)obj ;
				Gson gson= new Gson() ;
				// The whole response is cached before any status check, so even a status-300 reply
				// replaces the previous offline copy.
				String strObj = gson.toJson(obj) ;
				mCache.put("ACTION_WEEK_RECIPES", strObj) ;
				//返回最新的授权码
				String userAuthCode = object.getMyStatus().getUserAuthCode() ;
				// Status 300 opens a dialog but does not stop processing; the license check and
				// view filling still run.
				if(object.getMyStatus().getDataStatus()==300){
					DialogUtil.showDialog(this);
				}
				// The stored code is replaced when it is empty or differs and the new one is
				// non-empty; e.g. stored "A", returned "B" stores "B", while returned "" keeps
				// "A".
				if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||(!sharePreferenceUtil.getLicenseCode().equals(userAuthCode))){
					if(!TextUtils.isEmpty(userAuthCode)){
						sharePreferenceUtil.setLicenseCode(userAuthCode);
					}
				}
				// Same branch order and placeholder rules as the offline path, so both paths show
				// identical text for identical data.
				if(object.getMyTable() == null ||object.getMyTable().size() == 0){
					return ;
				}else{
					if(object.getMyTable().get(0).getMonA()==null||object.getMyTable().get(0).getMonA().length()<1){
						recipes_page1_zaocan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonA().replaceAll("\\#", ",");
						recipes_page1_zaocan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getMonAA()==null||object.getMyTable().get(0).getMonAA().length()<1){
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonAA().replaceAll("\\#", ",");
						recipes_page1_zaocan_jia_detail.setText(str);
					}
					
					if(object.getMyTable().get(0).getMonB()==null||object.getMyTable().get(0).getMonB().length()<1){
						recipes_page1_wucan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonB().replaceAll("\\#", ",");
						recipes_page1_wucan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getMonBB()==null||object.getMyTable().get(0).getMonBB().length()<1){
						recipes_page1_wucan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonBB().replaceAll("\\#", ",");
						recipes_page1_wucan_jia_detail.setText(str);
					}
					
					if(object.getMyTable().get(0).getMonC()==null||object.getMyTable().get(0).getMonC().length()<1){
						recipes_page1_wancan_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonC().replaceAll("\\#", ",");
						recipes_page1_wancan_detail.setText(str);
					}
					if(object.getMyTable().get(0).getMonCC()==null||object.getMyTable().get(0).getMonCC().length()<1){
						recipes_page1_wancan_jia_detail.setText("暂无");
					}else{
						String str = object.getMyTable().get(0).getMonCC().replaceAll("\\#", ",");
						recipes_page1_wancan_jia_detail.setText(str);
					}
					
				}
				break ;
		}
	}
	@Override
	public void onError(int method, int statusCode) {
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(RecipesOneActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show() ;
		}else{
			Toast.makeText(RecipesOneActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show() ;
		}
	}
	
}
