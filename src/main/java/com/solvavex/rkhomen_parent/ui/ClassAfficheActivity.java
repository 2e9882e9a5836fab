/*
 * Shows one class notice whose title, publisher, date, body and optional image URL arrive as
 * Intent extras. onCreate copies the five extras into fields, builds the top bar, finds the views,
 * then posts a Runnable that fills them in. The image view is shown and loaded through ImageUtils
 * only when the URL is non-empty; otherwise it is hidden.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;

@SuppressLint("NewApi")
public class ClassAfficheActivity extends Activity {

	private Handler handler; 
	private TextView tv_agent_title;
	private TextView tv_agent_notice_user;
	private TextView tv_agent_notice_time;
	private TextView tv_agent_notice_detail_content;
	private ImageView iv_agent_notice_detail_photo;
	private String getPublishUser;
	private String getAddDate;
	private String getTitle;
	private String getImageUrl;
	private String getDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_affiche);
		
		// The extra keys must match the ones ClassAfficheRecordActivity.onItemClick puts, or the
		// fields are left null.
		Intent intent = getIntent();
		getPublishUser = intent.getStringExtra("getPublishUser");
		getAddDate = intent.getStringExtra("getAddDate");
		getTitle = intent.getStringExtra("getTitle");
		getImageUrl = intent.getStringExtra("getImageUrl");
		getDetail = intent.getStringExtra("getDetail");
		
		initTopBar();
		// initView creates handler, so it must run before handler.post below or that call meets a
		// null field; the posted Runnable runs on the main thread after onCreate returns.
		initView();
		
		// 在主线程中填充界面
		handler.post(new Runnable() {
				@Override
				public void run() {
					tv_agent_title.setText(getTitle);
					tv_agent_notice_user.setText(getPublishUser);
					tv_agent_notice_time.setText(formatDate(getAddDate));
					tv_agent_notice_detail_content.setText(getDetail);
					if (!TextUtils.isEmpty(getImageUrl)) {
						iv_agent_notice_detail_photo.setVisibility(View.VISIBLE);
						ImageUtils.download(getApplicationContext(),getImageUrl, iv_agent_notice_detail_photo);
					}else {
						iv_agent_notice_detail_photo.setVisibility(View.GONE);
					}
				}
			});
		}
	
	/**
	 * Expects the "/Date(ms+zzzz)/" form: for "/Date(1394924508000+0800)/" the substring skips the
	 * 6 characters of "/Date(" and drops the last 7, "+0800)/", leaving 1394924508000 for
	 * Utils.formatDate; a null or shorter string throws here.
	 */
	private String formatDate(String getAddDate){
		//将/Date(1394924508000+0800)/转换之后的时间
		Long date = Long.valueOf(getAddDate.substring(6,getAddDate.length()-7));
		String result = Utils.formatDate(date);
		return result;
	}
	
	private void initView(){
		tv_agent_title = (TextView)findViewById(R.id.tv_agent_title);
		tv_agent_notice_user = (TextView)findViewById(R.id.tv_agent_notice_user);
		tv_agent_notice_time = (TextView)findViewById(R.id.tv_agent_notice_time);
		tv_agent_notice_detail_content = (TextView)findViewById(R.id.tv_agent_notice_detail_content);
		iv_agent_notice_detail_photo = (ImageView)findViewById(R.id.iv_agent_notice_detail_photo);
		handler = new Handler();
	}
	
	private void initTopBar() {
		// Title and back button are visible and the right button is hidden; the trailing numbers
		// go to TopBar as they stand.
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),findViewById(R.id.btn_right) }, new int[] { View.VISIBLE, View.VISIBLE, View.GONE },
				getString(R.string.banjigonggao), R.drawable.img_back, R.drawable.img_menu,1, 5);
	}
}
