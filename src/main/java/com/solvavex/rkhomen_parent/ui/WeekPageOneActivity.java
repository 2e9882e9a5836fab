/*
 * Shows one day's morning and afternoon entries, taken from the MonM and MonA fields of the first
 * table row of a week-course response, in eight text views. When the network is up, onCreate posts
 * a request; its result arrives in onSuccess, which caches the response as JSON, updates the
 * stored license code and fills the views. onError shows a toast and resends the request. When
 * offline, onResume reads the cached JSON back and fills the views the same way.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.WeekCourse;

import java.io.File;

/**
 * @描述 : 本周周一课程显示
 */
public class WeekPageOneActivity extends Activity implements ApiAsyncTask.ApiRequestListener {
	private TextView shangwu1, shangwu2, shangwu3, shangwu4;
	private TextView xiawu1, xiawu2, xiawu3, xiawu4;
	private MyViewHolder holder;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	private ACache mCache = null;// 缓存
	/**
	 * Resends since the last success; onSuccess sets it to 0, and onError increments it on every
	 * error, even past 3.
	 */
	private int retries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_page1);
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserParent");
		shangwu1 = (TextView) findViewById(R.id.shangwu1);
		shangwu2 = (TextView) findViewById(R.id.shangwu2);
		shangwu3 = (TextView) findViewById(R.id.shangwu3);
		shangwu4 = (TextView) findViewById(R.id.shangwu4);
		xiawu1 = (TextView) findViewById(R.id.xiawu1);
		xiawu2 = (TextView) findViewById(R.id.xiawu2);
		xiawu3 = (TextView) findViewById(R.id.xiawu3);
		xiawu4 = (TextView) findViewById(R.id.xiawu4);

		// 定义缓存位置
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "WeekPageOneActivity" + "/weekCourseOne");// 某个BabyAccount用户的缓存的文件夹
		// The folder is created before ACache opens it so the cache has somewhere to write. Its
		// path joins the stored user id, the class name and a fixed subfolder, so each account
		// keeps its own copy.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		
		if(Utils.isNetworkAvailable(getApplicationContext())){
		// Posting runs the request after onCreate has returned and the views are bound. With no
		// network nothing is requested here, and onResume falls back to the cache.
		mhandler.post(new Runnable() {
			
			@Override
			public void run() {
				// 单周课程
				HomeAPI.weekCourse(getApplicationContext(),
						WeekPageOneActivity.this,
						sharePreferenceUtil.getLicenseCode(),
						sharePreferenceUtil.getBabyAccount());
			}
		});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
			//离线状态下从缓存中取数据
			String list = mCache
					.getAsString("ACTION_WEEK_COURSE");
			if (!TextUtils.isEmpty(list)) {
					Gson gson = new Gson();
					WeekCourse weekCourse = gson.fromJson(list.toString(),
							WeekCourse.class);
					if (weekCourse.getMyTable() == null
							|| weekCourse.getMyTable().size() == 0)
						return;
					String MonM = weekCourse.getMyTable().get(0).getMonM();
					String MonA = weekCourse.getMyTable().get(0).getMonA();
					if (!TextUtils.isEmpty(MonM)) {
						// Each "#"-separated part fills one slot in order. For example, "a##b"
						// gives ["a", "", "b"] and clears slot 2, and parts after the fourth are
						// ignored. With fewer parts, the remaining views keep their earlier text.
						String[] s_shangwu = MonM.split("\\#");
						for (int j = 0; j < s_shangwu.length; j++) {
							if (j == 0) {
								shangwu1.setText(s_shangwu[0]);
							} else if (j == 1) {
								shangwu2.setText(s_shangwu[1]);
							} else if (j == 2) {
								shangwu3.setText(s_shangwu[2]);
							} else if (j == 3) {
								shangwu4.setText(s_shangwu[3]);
							}

						}
					}
					if (!TextUtils.isEmpty(MonA)) {
						String[] s_xiawu = MonA.split("\\#");
						for (int k = 0; k < s_xiawu.length; k++) {
							if (k == 0) {
								xiawu1.setText(s_xiawu[0]);
							} else if (k == 1) {
								xiawu2.setText(s_xiawu[1]);
							} else if (k == 2) {
								xiawu3.setText(s_xiawu[2]);
							} else if (k == 3) {
								xiawu4.setText(s_xiawu[3]);
							}

						}
					}

			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {

		switch (method) {
		case HomeAPI.ACTION_WEEK_COURSE:
			WeekCourse weekCourse = (WeekCourse) obj;
			retries = 0;
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);// 转为json
			// The cache is written before any check below, so even a response with an empty table
			// replaces the earlier copy.
			mCache.put("ACTION_WEEK_COURSE", strJson);// 将json存起来
			String authorCode = weekCourse.getMyStatus().getUserAuthCode();
			// A data status of 300 only opens a dialog; processing goes on and the views are still
			// filled.
			if (weekCourse.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// The stored code is replaced only when the server sends a non-empty code and none is
			// stored yet or it differs; an empty code from the server never erases the stored one.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if (!TextUtils.isEmpty(authorCode)) {
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			if (weekCourse.getMyTable() == null
					|| weekCourse.getMyTable().size() == 0)
				return;
			String MonM = weekCourse.getMyTable().get(0).getMonM();
			String MonA = weekCourse.getMyTable().get(0).getMonA();
			if (!TextUtils.isEmpty(MonM)) {
				String[] s_shangwu = MonM.split("\\#");
				for (int j = 0; j < s_shangwu.length; j++) {
					if (j == 0) {
						shangwu1.setText(s_shangwu[0]);
					} else if (j == 1) {
						shangwu2.setText(s_shangwu[1]);
					} else if (j == 2) {
						shangwu3.setText(s_shangwu[2]);
					} else if (j == 3) {
						shangwu4.setText(s_shangwu[3]);
					}

				}
			}
			if (!TextUtils.isEmpty(MonA)) {
				String[] s_xiawu = MonA.split("\\#");
				for (int k = 0; k < s_xiawu.length; k++) {
					if (k == 0) {
						xiawu1.setText(s_xiawu[0]);
					} else if (k == 1) {
						xiawu2.setText(s_xiawu[1]);
					} else if (k == 2) {
						xiawu3.setText(s_xiawu[2]);
					} else if (k == 3) {
						xiawu4.setText(s_xiawu[3]);
					}

				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		// The same request is sent again after an error, at most 3 times in a row.
		if (retries++ < 3) {
			// With retries at 0, 1 and 2 the test passes and the request is resent, giving at most
			// three extra requests per failure streak. The fourth error reads 3 and stops, and
			// only a success resets the count.
			HomeAPI.weekCourse(getApplicationContext(),
					WeekPageOneActivity.this, sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getBabyAccount());
		}
	}
}
