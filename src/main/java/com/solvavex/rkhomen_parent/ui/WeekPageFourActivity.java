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

public class WeekPageFourActivity extends Activity implements ApiAsyncTask.ApiRequestListener{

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
	
	/**
	 * Every MyAdapter.getView call overwrites this field, so it only refers to the row most
	 * recently bound.
	 */
	private MyViewHolder holder;
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;
	/**
	 * Assigned in onCreate, which runs before onResume reads it on the offline path.
	 */
	private ACache mCache = null;
	/**
	 * Counts consecutive failed requests: onError increments it and onSuccess sets it back to
	 * zero.
	 */
	private int retries;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_page1);
		// The handler is made on the main thread, so the posted request runs there once onCreate
		// has finished.
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		shangwu1 = (TextView) findViewById(R.id.shangwu1);
		shangwu2 = (TextView) findViewById(R.id.shangwu2);	
		shangwu3 = (TextView) findViewById(R.id.shangwu3);	
		shangwu4 = (TextView) findViewById(R.id.shangwu4);	
		xiawu1 = (TextView) findViewById(R.id.xiawu1);	
		xiawu2 = (TextView) findViewById(R.id.xiawu2);
		xiawu3 = (TextView) findViewById(R.id.xiawu3);	
		xiawu4 = (TextView) findViewById(R.id.xiawu4);
		
		// The folder path starts with the stored user id, so each account keeps a separate cached
		// timetable, in a folder distinct from the Friday page's.
		File file = Utils.getDiskCacheDir(getApplicationContext(),sharePreferenceUtil.getId()+"/"+"WeekPageFourActivity"+"/weekPageFour");
		if (!file.exists()) {
			file.mkdirs();
		}
		mCache = ACache.get(file,1000 * 1000, Integer.MAX_VALUE);
		
		// No request is queued when offline; onResume shows the cached copy instead.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					HomeAPI.weekCourse(getApplicationContext(), WeekPageFourActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When online, onResume does nothing, because onSuccess of the request from onCreate fills
		// the views. When offline, the toast appears on every resume.
		if(!Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
			// This is empty or null if nothing was cached yet, such as on a first launch with no
			// network. In that case the views keep their layout text.
			String weekCourseStr=mCache.getAsString("ACTION_WEEK_COURSE");
			if(!TextUtils.isEmpty(weekCourseStr)){
				Gson gson = new Gson();
				// Reads back the JSON that onSuccess wrote with gson.toJson.
				WeekCourse weekCourse=gson.fromJson(weekCourseStr.toString(), WeekCourse.class);
				if(weekCourse.getMyTable()!=null&&weekCourse.getMyTable().size()!=0){
					// Only the first row of the table is used. A null or empty table leaves every
					// view untouched.
					String shangwuThursday=weekCourse.getMyTable().get(0).getThurM();
					String xiawuThursday=weekCourse.getMyTable().get(0).getThurA();
					if(TextUtils.isEmpty(shangwuThursday)==false){
						// The subjects are separated by '#'. For example, "A#B#C" fills shangwu1
						// to shangwu3 and leaves shangwu4 as it was. Entries beyond the fourth are
						// ignored, and split drops trailing empty entries, so "A##" yields only
						// "A".
						String[] thursdayM=shangwuThursday.split("\\#");
						for(int i=0;i<thursdayM.length;i++){
							if(i==0){
								shangwu1.setText(thursdayM[0]);
							}else if(i==1){
								shangwu2.setText(thursdayM[1]);
							}else if(i==2){
								shangwu3.setText(thursdayM[2]);
							}else if(i==3){
								shangwu4.setText(thursdayM[3]);
							}
						}
					}
					if(TextUtils.isEmpty(xiawuThursday)==false){
						String[] thursdayA=xiawuThursday.split("\\#");
						for(int i=0;i<thursdayA.length;i++){
							if(i==0){
								xiawu1.setText(thursdayA[0]);
							}else if(i==1){
								xiawu2.setText(thursdayA[1]);
							}else if(i==2){
								xiawu3.setText(thursdayA[2]);
							}else if(i==3){
								xiawu4.setText(thursdayA[3]);
							}
						}
					}
				}
			}
				return;
		}
}

	/**
	 * Turns a string array into numbered rows, where row n shows a label and list[n]. getItem and
	 * getItemId both just return the position.
	 */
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
			// A new holder is created on every call, but a recycled view replaces it with the
			// holder stored in its tag.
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

			// The label uses position + 1, so the row at position 0 is labelled 第1节.
			holder.week_course_times.setText("第" + (position+1) + "节");
			holder.week_course_name.setText(list[position]);

			return convertView;
		}
	}

	@Override
	public void onSuccess(int method, Object datas) {
		switch (method) {
		// ACTION_WEEK_COURSE is the only request handled here.
		case HomeAPI.ACTION_WEEK_COURSE:
			WeekCourse weekCourseObj=(WeekCourse)datas;
			// A success ends the current retry run, so the next error gets three resends again.
			retries = 0;
			Gson gson = new Gson();
			String weekCourseStr=gson.toJson(datas);
			// The response is stored before the status checks below, so the offline copy is always
			// the latest successful response, whatever its data status.
			mCache.put("ACTION_WEEK_COURSE", weekCourseStr);
			String authCode=weekCourseObj.getMyStatus().getUserAuthCode();
			// A data status of 300 opens the DialogUtil dialog, but the views are still filled
			// below it.
			if(weekCourseObj.getMyStatus().getDataStatus()==300){
				DialogUtil.showDialog(WeekPageFourActivity.this);
			}
			// The stored code is replaced when it is empty or differs from the server's, but an
			// empty code from the server never overwrites it.
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!sharePreferenceUtil.getLicenseCode().equals(authCode)){
				if(!TextUtils.isEmpty(authCode)){
				sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			// Same parsing as the offline branch of onResume, applied here to the fresh response.
			if(weekCourseObj.getMyTable()!=null&&weekCourseObj.getMyTable().size()!=0){
				String shangwuThursday=weekCourseObj.getMyTable().get(0).getThurM();
				String xiawuThursday=weekCourseObj.getMyTable().get(0).getThurA();
				if(TextUtils.isEmpty(shangwuThursday)==false){
					String[] thursdayM=shangwuThursday.split("\\#");
					for(int i=0;i<thursdayM.length;i++){
						if(i==0){
							shangwu1.setText(thursdayM[0]);
						}else if(i==1){
							shangwu2.setText(thursdayM[1]);
						}else if(i==2){
							shangwu3.setText(thursdayM[2]);
						}else if(i==3){
							shangwu4.setText(thursdayM[3]);
						}
					}
				}
				if(TextUtils.isEmpty(xiawuThursday)==false){
					String[] thursdayA=xiawuThursday.split("\\#");
					for(int i=0;i<thursdayA.length;i++){
						if(i==0){
							xiawu1.setText(thursdayA[0]);
						}else if(i==1){
							xiawu2.setText(thursdayA[1]);
						}else if(i==2){
							xiawu3.setText(thursdayA[2]);
						}else if(i==3){
							xiawu4.setText(thursdayA[3]);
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
			Toast.makeText(WeekPageFourActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(WeekPageFourActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		// The same request is sent again after an error, at most 3 times in a row.
		if(retries++ < 3){
			// retries is tested before it is incremented. Errors that see 0, 1 and 2 resend, the
			// fourth error sees 3 and stops, and later errors fail the check until onSuccess
			// resets it.
			HomeAPI.weekCourse(getApplicationContext(), WeekPageFourActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
		}

	}
}
