/*
 * Shows the course entries for one day of the week from a course record fetched through HomeAPI.
 * The layout has eight text views in two groups of four. When the network is up at creation, a
 * request is posted to the main thread, and the result arrives in onSuccess. onSuccess stores the
 * response as JSON in a per-user ACache and updates the stored license code. When the network is
 * down at resume, onResume rebuilds the same record from that cache. Both paths split getTuesM and
 * getTuesA of the first table row on '#' and fill the two groups.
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
import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.WeekCourse;

import java.io.File;

/**
 * Receives request results through the ApiAsyncTask listener callbacks, which tell requests apart
 * by the method id.
 */
public class WeekPageTwoActivity extends Activity implements ApiAsyncTask.ApiRequestListener {


	/**
	 * Each group is filled by position: piece i of a '#'-split string goes to the (i+1)th view of
	 * its group, and pieces after the fourth are never shown.
	 */
	private TextView shangwu1;
	private TextView shangwu2;
	private TextView shangwu3;
	private TextView shangwu4;
	private TextView xiawu1;
	private TextView xiawu2;
	private TextView xiawu3;
	private TextView xiawu4;
	/**
	 * Shared with MyAdapter.getView, which reassigns it on every row it binds.
	 */
	private MyViewHolder holder;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Stays null until onCreate builds it; onResume, which always follows onCreate, can therefore
	 * read it.
	 */
	private ACache mCache=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_page1);
		mhandler=new Handler();
		shangwu1 = (TextView) findViewById(R.id.shangwu1);
		shangwu2 = (TextView) findViewById(R.id.shangwu2);
		shangwu3 = (TextView) findViewById(R.id.shangwu3);
		shangwu4 = (TextView) findViewById(R.id.shangwu4);
		xiawu1 = (TextView) findViewById(R.id.xiawu1);
		xiawu2 = (TextView) findViewById(R.id.xiawu2);
		xiawu3 = (TextView) findViewById(R.id.xiawu3);
		xiawu4 = (TextView) findViewById(R.id.xiawu4);

		// The "saveUserParent" preferences supply the user id for the cache path and the license
		// code and baby account sent with the request.
		sharePreferenceUtil=new SharePreferenceUtil(WeekPageTwoActivity.this.getApplicationContext(), "saveUserParent");
		// The directory is keyed by user id, so each user's cached record is kept apart. For id 42
		// the path is "42/WeekPageTwoActivity/weekCourseTwo" under the disk cache directory.
		File file= Utils.getDiskCacheDir(getApplicationContext(),sharePreferenceUtil.getId()+"/"+"WeekPageTwoActivity"+"/"+"weekCourseTwo");
		if(!file.exists()){
			file.mkdirs();
		}
		mCache =ACache.get(file,1000*1000,Integer.MAX_VALUE);


		// Offline, no request is sent; onResume's cache path covers that case instead.
		if(Utils.isNetworkAvailable(getApplicationContext())) {
			// Posting defers the request to a later pass of the main thread's message loop instead
			// of running it inside onCreate.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.weekCourse(getApplicationContext(), WeekPageTwoActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());

				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the offline case reads the cache; online, the views keep their layout text until
		// onSuccess fills them.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(WeekPageTwoActivity.this.getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
			// Same key that onSuccess writes, so this returns the JSON of the last successful
			// response.
			String str= mCache.getAsString("ACTION_WEEK_COURSE");
			if(!TextUtils.isEmpty(str)){
				Gson gson = new Gson();
				WeekCourse weekCourse= gson.fromJson(str.toString(), WeekCourse.class);
				// A null or empty table leaves every view unchanged.
				if (weekCourse.getMyTable() != null && weekCourse.getMyTable().size() != 0) {
					String tuesM = weekCourse.getMyTable().get(0).getTuesM();
					String tuesA = weekCourse.getMyTable().get(0).getTuesA();
					String[] data = null;
					if (!TextUtils.isEmpty(tuesM)) {
						// String.split drops trailing empty pieces, so "A#B#" gives ["A","B"] and
						// the third and fourth views keep their old text, while "A##C" sets the
						// second view to "".
						data = tuesM.split("\\#");
						for (int i = 0; i < data.length; i++) {
							if (i == 0) {
								shangwu1.setText(data[0]);
							} else if (i == 1) {
								shangwu2.setText(data[1]);
							} else if (i == 2) {
								shangwu3.setText(data[2]);
							} else if (i == 3) {
								shangwu4.setText(data[3]);
							}
						}

					}
					if (!TextUtils.isEmpty(tuesA)) {
						data = tuesA.split("\\#");
						for (int i = 0; i < data.length; i++) {
							if (i == 0) {
								xiawu1.setText(data[0]);
							} else if (i == 1) {
								xiawu2.setText(data[1]);
							} else if (i == 2) {
								xiawu3.setText(data[2]);
							} else if (i == 3) {
								xiawu4.setText(data[3]);
							}
						}
					}
				}


			}
		}
	}

	@Override
	public void onSuccess(int method, Object result) {
		switch (method) {
			case HomeAPI.ACTION_WEEK_COURSE:
				// Only ACTION_WEEK_COURSE is handled; other ids fall through without effect.
				WeekCourse weekCourse = (WeekCourse) result;
				Gson gson = new Gson();
				// The whole response is stored, status included, so the offline path replays
				// exactly what the last successful call returned.
				String json = gson.toJson(result);
				mCache.put("ACTION_WEEK_COURSE",json);
				String authorCode = weekCourse.getMyStatus().getUserAuthCode();
				// The message is compared with the wuxiao string resource; on a match a toast is
				// shown, and the rest of the response is still processed.
				if(weekCourse.getMyStatus().getUserMsg().equals(getString(R.string.wuxiao))){
					Toast.makeText(WeekPageTwoActivity.this,R.string.againlogin,Toast.LENGTH_SHORT).show();
				}
				// The stored code is replaced only by a non-empty response code that differs from
				// it or when none is stored. With stored "abc" and response "xyz", "xyz" is saved;
				// with response "", nothing changes.
				if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())|| !sharePreferenceUtil.getLicenseCode().equals(authorCode))&&!TextUtils.isEmpty(authorCode)){
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
				if(weekCourse.getMyTable()!=null&& weekCourse.getMyTable().size()!=0){
					String tuesM = weekCourse.getMyTable().get(0).getTuesM();
					String tuesA = weekCourse.getMyTable().get(0).getTuesA();
					String[] data = null;
					if (!TextUtils.isEmpty(tuesM)) {
						data = tuesM.split("\\#");
						for (int i = 0; i < data.length; i++) {
							if (i == 0) {
								shangwu1.setText(data[0]);
							} else if (i == 1) {
								shangwu2.setText(data[1]);
							} else if (i == 2) {
								shangwu3.setText(data[2]);
							} else if (i == 3) {
								shangwu4.setText(data[3]);
							}
						}

					}
					if (!TextUtils.isEmpty(tuesA)) {
						data = tuesA.split("\\#");
						for (int i = 0; i < data.length; i++) {
							if (i == 0) {
								xiawu1.setText(data[0]);
							} else if (i == 1) {
								xiawu2.setText(data[1]);
							} else if (i == 2) {
								xiawu3.setText(data[2]);
							} else if (i == 3) {
								xiawu4.setText(data[3]);
							}
						}
					}
				}
				break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// The toast is chosen by the network state at the time of the error, separating an
		// unreachable server from a lost connection.
		if(Utils.isNetworkAvailable(getApplicationContext())){

			Toast.makeText(WeekPageTwoActivity.this, "服务器断开，请稍后重试" ,Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(WeekPageTwoActivity.this, "网络连接失败" ,Toast.LENGTH_SHORT).show();

		}

	}
	/**
	 * Binds a string array to rows of list_item_week_course, one row per entry.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private String[] list;

		public MyAdapter(Context context, String[] list) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index, not the string at that index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 得到需要处理的对象
			holder = new MyViewHolder();
			// A new row is inflated and its holder is kept as the view tag; a recycled row gets
			// its holder back from that tag, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_item_week_course, null);
				// 1定位需要给予处理的控件和数据对象
				// 得到控件对象，首先我们需要实体Item的组件
				holder.week_course_times = (TextView) convertView
						.findViewById(R.id.week_course_times);
				holder.week_course_name = (TextView) convertView
						.findViewById(R.id.week_course_name);
				// 2保存到当前的VIewholder
				convertView.setTag(holder);
			} else {
				// 3. 通过该holder拿到需要设置的内部的控件，然后给他设置上值。
				holder = (MyViewHolder) convertView.getTag();
			}
			// Labels count from one: position 0 shows p = 1 between the literal prefix and suffix.
			int p = position + 1;
			holder.week_course_times.setText("第" + p + "节");
			holder.week_course_name.setText(list[position]);

			return convertView;
		}


	}

}
