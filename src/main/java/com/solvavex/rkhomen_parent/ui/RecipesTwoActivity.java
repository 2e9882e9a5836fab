/*
 * Shows the six meal entries (breakfast, lunch and dinner, each with its extra snack) for the Tues
 * fields of a weekly recipe response. onCreate sets up views and a per-user disk cache, then
 * queues the weekly recipe request when the network is up. onSuccess stores the response JSON in
 * the cache under "ACTION_WEEK_RECIPES" and renders it. When offline, onResume reads that same
 * cache key back and renders it the same way. Both paths use only the first table row.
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
 * Passed as the listener to HomeAPI.weekRecipes, so the response comes back through onSuccess or
 * onError.
 */
public class RecipesTwoActivity extends Activity implements ApiAsyncTask.ApiRequestListener {
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * These six views are filled only from the first row of getMyTable(), one Tues field each.
	 */
	private TextView recipes_page1_zaocan_detail;// 早餐
	private TextView recipes_page1_zaocan_jia_detail;// 早加餐
	private TextView recipes_page1_wucan_detail;// 午餐
	private TextView recipes_page1_wucan_jia_detail;// 午加餐
	private TextView recipes_page1_wancan_detail;// 晚餐
	private TextView recipes_page1_wancan_jia_detail;// 晚加餐
	/**
	 * Stays null until onCreate; onResume can use it because Android runs onCreate before
	 * onResume.
	 */
	private ACache mCache = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_page1);
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		recipes_page1_zaocan_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_detail);
		recipes_page1_zaocan_jia_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_jia_detail);
		recipes_page1_wucan_detail = (TextView) findViewById(R.id.recipes_page1_wucan_detail);
		recipes_page1_wucan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wucan_jia_detail);
		recipes_page1_wancan_detail = (TextView) findViewById(R.id.recipes_page1_wancan_detail);
		recipes_page1_wancan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wancan_jia_detail);

		// 缓存
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/" + "RecipesTwoActivity"
						+ "recipesTwo");
		// The directory path joins the user id from preferences with a fixed suffix, so each id
		// gets its own cache. The directory is created here before ACache.get uses it.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// The first limit passed is 1000 * 1000 = 1,000,000; the second, Integer.MAX_VALUE, puts
		// no practical cap on that argument.
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);

		// 发网络请求
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// 发送本周食谱的网络请求
			mhandler.post(new Runnable() {
				public void run() {
					// Runs later from the main thread's message queue, not inside onCreate. The
					// stored license code and baby account are read at that moment, and this
					// activity receives the callbacks.
					HomeAPI.weekRecipes(getApplicationContext(),
							RecipesTwoActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getBabyAccount());
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the offline case reads the cache. When online, the views wait for the request sent
		// in onCreate. Because onResume also runs on every return to this screen, cached data is
		// shown again each time while offline.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();// 连接不可用

			// 读取缓存
			String strJson = mCache
					.getAsString("ACTION_WEEK_RECIPES");
			// If nothing is cached, or the string is empty, nothing is drawn and the views keep
			// their layout text.
			if (!TextUtils.isEmpty(strJson)) {
				Gson gson = new Gson();
				WeekRecipes result = gson.fromJson(strJson.toString(),
						WeekRecipes.class);
				// A null or empty table skips all six views.
				if (result.getMyTable() != null
						&& result.getMyTable().size() != 0) {

					// Each slot follows the same rule: null or empty text shows "暂无". Otherwise
					// every '#' becomes ','. For example, "rice#egg#soup" shows as
					// "rice,egg,soup". The regex "\\#" matches a literal '#'.
					if (result.getMyTable().get(0).getTuesA() != null
							&& result.getMyTable().get(0).getTuesA().length() >= 1) {
						String strA = result.getMyTable().get(0).getTuesA()
								.replaceAll("\\#", ",");
						recipes_page1_zaocan_detail.setText(strA);
					} else {
						recipes_page1_zaocan_detail.setText("暂无");
					}

					if (result.getMyTable().get(0).getTuesAA() != null
							&& result.getMyTable().get(0).getTuesAA().length() >= 1) {
						String strAA = result.getMyTable().get(0).getTuesAA()
								.replaceAll("\\#", ",");
						recipes_page1_zaocan_jia_detail.setText(strAA);
					} else {
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}

					if (result.getMyTable().get(0).getTuesB() != null
							&& result.getMyTable().get(0).getTuesB().length() >= 1) {
						String strB = result.getMyTable().get(0).getTuesB()
								.replaceAll("\\#", ",");
						recipes_page1_wucan_detail.setText(strB);
					} else {
						recipes_page1_wucan_detail.setText("暂无");
					}

					if (result.getMyTable().get(0).getTuesBB() != null
							&& result.getMyTable().get(0).getTuesBB().length() >= 1) {
						String strBB = result.getMyTable().get(0).getTuesBB()
								.replaceAll("\\#", ",");
						recipes_page1_wucan_jia_detail.setText(strBB);
					} else {
						recipes_page1_wucan_jia_detail.setText("暂无");
					}

					if (result.getMyTable().get(0).getTuesC() != null
							&& result.getMyTable().get(0).getTuesC().length() >= 1) {
						String strC = result.getMyTable().get(0).getTuesC()
								.replaceAll("\\#", ",");
						recipes_page1_wancan_detail.setText(strC);
					} else {
						recipes_page1_wancan_detail.setText("暂无");
					}

					if (result.getMyTable().get(0).getTuesCC() != null
							&& result.getMyTable().get(0).getTuesCC().length() >= 1) {
						String strCC = result.getMyTable().get(0).getTuesCC()
								.replaceAll("\\#", ",");
						recipes_page1_wancan_jia_detail.setText(strCC);
					} else {
						recipes_page1_wancan_jia_detail.setText("暂无");
					}
				}
			}
		}
	}

	/**
	 * Only ACTION_WEEK_RECIPES is handled; other method codes fall through the switch and do
	 * nothing.
	 */
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_WEEK_RECIPES:// 每周食谱
			WeekRecipes result = (WeekRecipes) obj;
			// 缓存
			Gson gson = new Gson();
			// The whole response is serialized and cached before any status check, so the offline
			// path in onResume later shows whatever arrived here.
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_WEEK_RECIPES", strJson);

			String licenseWeekRecipes = result.getMyStatus()
					.getUserAuthCode();
			// A dataStatus of 300 opens the DialogUtil dialog, but the method does not return.
			// Storing the license and rendering still go ahead.
			if (result.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}

			// The stored code is replaced only when the new code is non-empty and the stored one
			// is empty or different. For example, stored "" with new "K1" stores "K1", while
			// stored "K1" with new "" keeps "K1".
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseWeekRecipes))
					&& !TextUtils.isEmpty(licenseWeekRecipes)) {
				// 更新授权码
				sharePreferenceUtil.setLicenseCode(licenseWeekRecipes);
			}
			
			// Same first-row rendering and "暂无" fallback as the cached path in onResume.
			if (result.getMyTable() != null
					&& result.getMyTable().size() != 0) {

				if (result.getMyTable().get(0).getTuesA() != null
						&& result.getMyTable().get(0).getTuesA().length() >= 1) {
					String strA = result.getMyTable().get(0).getTuesA()
							.replaceAll("\\#", ",");
					recipes_page1_zaocan_detail.setText(strA);
				} else {
					recipes_page1_zaocan_detail.setText("暂无");
				}

				if (result.getMyTable().get(0).getTuesAA() != null
						&& result.getMyTable().get(0).getTuesAA().length() >= 1) {
					String strAA = result.getMyTable().get(0).getTuesAA()
							.replaceAll("\\#", ",");
					recipes_page1_zaocan_jia_detail.setText(strAA);
				} else {
					recipes_page1_zaocan_jia_detail.setText("暂无");
				}

				if (result.getMyTable().get(0).getTuesB() != null
						&& result.getMyTable().get(0).getTuesB().length() >= 1) {
					String strB = result.getMyTable().get(0).getTuesB()
							.replaceAll("\\#", ",");
					recipes_page1_wucan_detail.setText(strB);
				} else {
					recipes_page1_wucan_detail.setText("暂无");
				}

				if (result.getMyTable().get(0).getTuesBB() != null
						&& result.getMyTable().get(0).getTuesBB().length() >= 1) {
					String strBB = result.getMyTable().get(0).getTuesBB()
							.replaceAll("\\#", ",");
					recipes_page1_wucan_jia_detail.setText(strBB);
				} else {
					recipes_page1_wucan_jia_detail.setText("暂无");
				}

				if (result.getMyTable().get(0).getTuesC() != null
						&& result.getMyTable().get(0).getTuesC().length() >= 1) {
					String strC = result.getMyTable().get(0).getTuesC()
							.replaceAll("\\#", ",");
					recipes_page1_wancan_detail.setText(strC);
				} else {
					recipes_page1_wancan_detail.setText("暂无");
				}

				if (result.getMyTable().get(0).getTuesCC() != null
						&& result.getMyTable().get(0).getTuesCC().length() >= 1) {
					String strCC = result.getMyTable().get(0).getTuesCC()
							.replaceAll("\\#", ",");
					recipes_page1_wancan_jia_detail.setText(strCC);
				} else {
					recipes_page1_wancan_jia_detail.setText("暂无");
				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The method code and statusCode are ignored. The message depends only on whether the
		// network is available when this callback runs: a server message if it is up, a connection
		// message if not.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(RecipesTwoActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();// 服务器端出错
		} else {
			Toast.makeText(RecipesTwoActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();// 连接不可用
		}
	}

}
