/*
 * Shows the WedM and WedA entries of the first table row from a week-course response in eight text
 * views of the week_page1 layout. When online, onCreate posts one request, and onSuccess caches
 * the response as JSON, updates the stored license code and fills the views. When offline,
 * onResume rebuilds the views from that cache, which lives in this class's own per-user folder,
 * apart from the Monday page's. onError only shows a toast and does not resend. The inner adapter
 * turns a string array into numbered rows.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
 * @描述 : 本周周三课程显示
 */
public class WeekPageThreeActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener {

	private TextView shangwu1, shangwu2, shangwu3, shangwu4;
	private TextView xiawu1, xiawu2, xiawu3, xiawu4;
	/**
	 * Written by MyAdapter.getView for the row it is binding at that moment, so it always points
	 * at the last row bound.
	 */
	private MyViewHolder holder;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	private ACache mCache = null;// 缓存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_page1);
		mhandler = new Handler();
		shangwu1 = (TextView) findViewById(R.id.shangwu1);
		shangwu2 = (TextView) findViewById(R.id.shangwu2);
		shangwu3 = (TextView) findViewById(R.id.shangwu3);
		shangwu4 = (TextView) findViewById(R.id.shangwu4);
		xiawu1 = (TextView) findViewById(R.id.xiawu1);
		xiawu2 = (TextView) findViewById(R.id.xiawu2);
		xiawu3 = (TextView) findViewById(R.id.xiawu3);
		xiawu4 = (TextView) findViewById(R.id.xiawu4);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserParent");
		// 定义缓存位置
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "WeekPageThreeActivity" + "/weekPageThree");// 某个BabyAccount用户的缓存的文件夹
		// The folder must exist before ACache opens it. The path joins the stored user id, the
		// class name and a fixed subfolder, so cached data never crosses accounts.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		if(Utils.isNetworkAvailable(getApplicationContext())){
		// Posting runs the request after onCreate has returned and all views are found. Without
		// network no request is made and onResume uses the cache instead.
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				// 单周课程
				HomeAPI.weekCourse(getApplicationContext(),
						WeekPageThreeActivity.this,
						sharePreferenceUtil.getLicenseCode(),
						sharePreferenceUtil.getBabyAccount());
			}
		});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();
			// 离线状态下从缓存中取数据
			String list = mCache.getAsString("ACTION_WEEK_COURSE");
			// An empty or missing entry means nothing has been cached in this folder yet, so the
			// views keep their layout text.
			if (!TextUtils.isEmpty(list)) {
				Gson gson = new Gson();
				WeekCourse weekCourse = gson.fromJson(list.toString(),
						WeekCourse.class);
				if (weekCourse.getMyTable() == null
						|| weekCourse.getMyTable().size() == 0)
					return;
				String WedM = weekCourse.getMyTable().get(0).getWedM();
				String WedA = weekCourse.getMyTable().get(0).getWedA();
				if (!TextUtils.isEmpty(WedM)) {
					// Parts fill slots in order. For example, "x#y#z" sets slots 1 to 3 and leaves
					// slot 4 unchanged, "x##y" clears slot 2, and a fifth part or later is
					// dropped.
					String[] s_shangwu = WedM.split("\\#");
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
				if (!TextUtils.isEmpty(WedA)) {
					String[] s_xiawu = WedA.split("\\#");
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
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);// 转为json
			// The whole response is stored before any check below, so a response with an empty
			// table still replaces the previous cached copy that onResume would read.
			mCache.put("ACTION_WEEK_COURSE", strJson);// 将json存起来
			String authorCode = weekCourse.getMyStatus().getUserAuthCode();
			// A data status of 300 opens a dialog but does not stop processing; the views are
			// still filled afterwards.
			if (weekCourse.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// The local code changes only when the server's code is non-empty and the stored one
			// is empty or different; an empty server code never overwrites it.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if (!TextUtils.isEmpty(authorCode)) {
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			if (weekCourse.getMyTable() == null
					|| weekCourse.getMyTable().size() == 0)
				return;
			String WedM = weekCourse.getMyTable().get(0).getWedM();
			String WedA = weekCourse.getMyTable().get(0).getWedA();
			if (!TextUtils.isEmpty(WedM)) {
				String[] s_shangwu = WedM.split("\\#");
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
			if (!TextUtils.isEmpty(WedA)) {
				String[] s_xiawu = WedA.split("\\#");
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
		// The toast depends only on whether the network is up when the error arrives, not on
		// statusCode or method.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adapter over a string array: the row count is list.length, and row n (from 0) shows its
	 * lesson number n+1 next to list[n].
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private String[] list;

		public MyAdapter(Context context, String[] list) {
			// 根据context来获得Inflater,也就是得到一个LayoutInflater对象
			mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not list[position]; a caller that needs the text must
			// index the array.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh holder is made on every call but is only filled when a view is inflated. For
			// a reused view it is replaced by the one stored in the view's tag, which keeps text
			// views found once per row view.
			holder = new MyViewHolder();
			if (convertView == null) {
				// 得到Layout配置的视图
				convertView = mInflater.inflate(
						R.layout.list_item_week_course, null);
				holder.week_course_times = (TextView) convertView
						.findViewById(R.id.week_course_times);
				holder.week_course_name = (TextView) convertView
						.findViewById(R.id.week_course_name);
				convertView.setTag(holder);

			} else {
				holder = (MyViewHolder) convertView.getTag();

			}
			// Position 0 shows "第1节" and position 2 shows "第3节", always one more than the index.
			holder.week_course_times.setText("第" + (position + 1) + "节");
			holder.week_course_name.setText(list[position]);
			return convertView;

		}
	}

}
