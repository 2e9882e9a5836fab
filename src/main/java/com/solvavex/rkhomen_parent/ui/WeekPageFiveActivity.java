/*
 * Shows one day's timetable, the Thursday morning and afternoon slots, in eight text views built
 * from the week-course response. When the network is up, onCreate queues a HomeAPI.weekCourse
 * request with this activity as listener. onSuccess caches the response as JSON in a per-account
 * ACache, may update the stored license code, and splits the Thursday fields into the views. When
 * the network is down, onResume rebuilds the views from that cached JSON, so offline display needs
 * an earlier successful load. onError shows a toast and resends the request, sharing the retries
 * counter with onSuccess.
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
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.WeekCourse;

import java.io.File;

public class WeekPageFiveActivity extends Activity implements ApiAsyncTask.ApiRequestListener{

	// 上午各科目
	private TextView shangwu1;
	private TextView shangwu2;
	private TextView shangwu3;
	private TextView shangwu4;
	// 下午各科目
	private TextView xiawu1;
	private TextView xiawu2;
	private TextView xiawu3;
	private TextView xiawu4;
	
	private MyViewHolder holder;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	private ACache mCache = null;
	private int retries;

	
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
		sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		File file = Utils.getDiskCacheDir(getApplicationContext(),sharePreferenceUtil.getId()+"/"+"WeekPageFiveActivity"+"/weekCourseFive");
		if (!file.exists()) {
			file.mkdirs();
		}
		mCache = ACache.get(file,1000 * 1000, Integer.MAX_VALUE);
		if(Utils.isNetworkAvailable(getApplicationContext())){
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					HomeAPI.weekCourse(getApplicationContext(), WeekPageFiveActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
				}
			});
		}
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
			if(!Utils.isNetworkAvailable(getApplicationContext())){
				Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
				String weekCourseStr=mCache.getAsString("ACTION_WEEK_COURSE");
				if(!TextUtils.isEmpty(weekCourseStr)){
					Gson gson = new Gson();
					WeekCourse weekCourse=gson.fromJson(weekCourseStr.toString(), WeekCourse.class);
					if(weekCourse.getMyTable()!=null&&weekCourse.getMyTable().size()!=0){
						String shangwuFriday=weekCourse.getMyTable().get(0).getFriM();
						String xiawuFriday=weekCourse.getMyTable().get(0).getFriA();
						if(TextUtils.isEmpty(shangwuFriday)==false){
							String[] fridayM=shangwuFriday.split("\\#");
							for(int i=0;i<fridayM.length;i++){
								if(i==0){
									shangwu1.setText(fridayM[0]);
								}else if(i==1){
									shangwu2.setText(fridayM[1]);
								}else if(i==2){
									shangwu3.setText(fridayM[2]);
								}else if(i==3){
									shangwu4.setText(fridayM[3]);
								}
							}
						}
						if(TextUtils.isEmpty(xiawuFriday)==false){
							String[] fridayA=xiawuFriday.split("\\#");
							for(int i=0;i<fridayA.length;i++){
								if(i==0){
									xiawu1.setText(fridayA[0]);
								}else if(i==1){
									xiawu2.setText(fridayA[1]);
								}else if(i==2){
									xiawu3.setText(fridayA[2]);
								}else if(i==3){
									xiawu4.setText(fridayA[3]);
								}
							}
						}
					}
				}
				return;
			}
	
	}

	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private String[] list;
		public MyAdapter(Context context, String[] lists) {
			mInflater = LayoutInflater.from(context);
			list=lists;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holder=new MyViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_week_course,
						null);
				holder.week_course_times=(TextView)convertView.findViewById(R.id.week_course_times);
				holder.week_course_name=(TextView)convertView.findViewById(R.id.week_course_name);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}

			holder.week_course_times.setText("第" + (position+1) + "节");
			holder.week_course_name.setText(list[position]);

			return convertView;
		}
	}

	@Override
	public void onSuccess(int method, Object datas) {
		switch (method) {
		// Only ACTION_WEEK_COURSE is handled; other ids are ignored.
		case HomeAPI.ACTION_WEEK_COURSE:
			WeekCourse weekCourseObj=(WeekCourse)datas;
			retries = 0;
			Gson gson = new Gson();
			String weekCourseStr=gson.toJson(datas);
			mCache.put("ACTION_WEEK_COURSE", weekCourseStr);
			String authCode=weekCourseObj.getMyStatus().getUserAuthCode();
			if(weekCourseObj.getMyStatus().getDataStatus()==300){
				DialogUtil.showDialog(WeekPageFiveActivity.this);
			}
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!sharePreferenceUtil.getLicenseCode().equals(authCode)){
				if(!TextUtils.isEmpty(authCode)){
				sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			if(weekCourseObj.getMyTable()!=null&&weekCourseObj.getMyTable().size()!=0){
				String shangwuFriday=weekCourseObj.getMyTable().get(0).getFriM();
				String xiawuFriday=weekCourseObj.getMyTable().get(0).getFriA();
				if(TextUtils.isEmpty(shangwuFriday)==false){
					String[] fridayM=shangwuFriday.split("\\#");
					for(int i=0;i<fridayM.length;i++){
						if(i==0){
							shangwu1.setText(fridayM[0]);
						}else if(i==1){
							shangwu2.setText(fridayM[1]);
						}else if(i==2){
							shangwu3.setText(fridayM[2]);
						}else if(i==3){
							shangwu4.setText(fridayM[3]);
						}
					}
				}
				if(TextUtils.isEmpty(xiawuFriday)==false){
					String[] fridayA=xiawuFriday.split("\\#");
					for(int i=0;i<fridayA.length;i++){
						if(i==0){
							xiawu1.setText(fridayA[0]);
						}else if(i==1){
							xiawu2.setText(fridayA[1]);
						}else if(i==2){
							xiawu3.setText(fridayA[2]);
						}else if(i==3){
							xiawu4.setText(fridayA[3]);
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int errorCode) {
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(WeekPageFiveActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(WeekPageFiveActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		// The same request is sent again after an error, at most 3 times in a row.
		if(retries++ < 3){
			HomeAPI.weekCourse(getApplicationContext(), WeekPageFiveActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
		}

	}
}
