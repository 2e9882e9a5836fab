/*
 * Lists homework records for the stored child account. onCreate wires the views and a per-user
 * ACache, then setValue posts a HomeAPI.homeworkRecord request when online. onSuccess caches its
 * JSON under "ACTION_HOMEWORK_RECORD", updates the licence code and fills the ListView from
 * MyTable. When offline, onResume rebuilds the list from that cache or shows the no-network panel.
 * Tapping a row opens HomeworkActivity with that record's fields, and back returns to
 * HomeTabActivity with id 0.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.adapter.HomeworkRecordAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.HomeWork;
import com.solvavex.rkhomen_parent.json.bean.HomeWorkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Des 作业记录界面
 */
public class HomeworkRecordActivity extends Activity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener,AdapterView.OnItemClickListener{

	private HomeworkRecordAdapter homeworkRecordAdapter;
	private SharePreferenceUtil sharePreferenceUtil;
	private RelativeLayout layout_root_class_affiche;
	private RelativeLayout RelativeLayout_1;
	private RelativeLayout RelativeLayout_2;
	private View view_1; 
	private RelativeLayout no_net;
	private ImageView refresh;
	private ListView listView;
	private String account = null;
	private String url;
	private Handler mhandler;
	private ACache mCache = null;
	/**
	 * Always the same list that was given to the adapter, so a tapped row position indexes the
	 * matching record in onItemClick; it starts empty and is replaced, never appended to.
	 */
	private List<HomeWorkInfo> mArrayList=new ArrayList<HomeWorkInfo>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_record);		
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		mhandler=new Handler();
		view_1=findViewById(R.id.view_1);
		RelativeLayout_1=(RelativeLayout) findViewById(R.id.RelativeLayout_1);
		layout_root_class_affiche = (RelativeLayout) findViewById(R.id.layout_root_class_affiche);
		listView = (ListView)findViewById(R.id.lv_agentnotice);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		no_net = (RelativeLayout)findViewById(R.id.nonet);
		refresh = (ImageView)findViewById(R.id.refresh);
		// The refresh icon reissues the same request without checking the network; a failure then
		// only shows a toast from onError.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeAPI.homeworkRecord(getApplicationContext(),HomeworkRecordActivity.this, sharePreferenceUtil.getLicenseCode(),"1", "100",null,null,sharePreferenceUtil.getBabyAccount(),null);
			}
		});
		
		// The cache subdirectory is keyed by the stored user id, so each user reads only their own
		// cached records.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),new StringBuilder(String.valueOf(sharePreferenceUtil.getId())).append("/").append("AgentNoticeActivity").append("/agentNoticeRecord").toString());
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir,1000 * 1000L,Integer.MAX_VALUE);
		setValue();
	}
	
	
	private void setValue(){
		if(Utils.isNetworkAvailable(getApplicationContext())){
			// The request is posted, so it runs after onCreate returns. Its reply comes back in
			// onSuccess as ACTION_HOMEWORK_RECORD.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.homeworkRecord(getApplicationContext(), HomeworkRecordActivity.this, sharePreferenceUtil.getLicenseCode(),"1", "100",null,null,sharePreferenceUtil.getBabyAccount(),null);			
				}
			});
			// Online, the no-network panel is hidden at once, before the posted request has
			// returned.
			if(no_net.getVisibility() == View.VISIBLE){
				no_net.setVisibility(View.GONE);
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /**
     * 展示栏目名称
     */
	private void initTopBar() {
		// The visibility array matches the three views in order, so the title and back button show
		// and the right button is hidden.
		TopBar.createTopBar(
				this,
				new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left),
					findViewById(R.id.btn_right)
				},
				new int[]{View.VISIBLE,View.VISIBLE,View.GONE}, 
				getString(R.string.homework),
				R.drawable.img_back,
				R.drawable.img_menu,
				1,
				5);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			backButtonClicked();
			break;
		}
	}
	
	/**
	 * 按键监听事件
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeTabActivity with extra "id" 0 and finishes this activity; the key event
		// still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 0);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Offline, the last cached result is shown; with no cache the no-network panel appears,
		// and with an empty cached table only a toast is shown.
		if(!Utils.isNetworkAvailable(getApplicationContext())){
			String content = mCache.getAsString("ACTION_HOMEWORK_RECORD");
			if(!TextUtils.isEmpty(content)){
				Gson gson = new Gson();
				HomeWork homeWork = gson.fromJson(content, HomeWork.class);
				if(homeWork.getMyTable()!=null && homeWork.getMyTable().size()!=0){	
					view_1.setVisibility(View.GONE);
					RelativeLayout_1.setVisibility(View.GONE);
					mArrayList=homeWork.getMyTable();
					homeworkRecordAdapter = new HomeworkRecordAdapter(getApplicationContext(),HomeworkRecordActivity.this,homeWork.getMyTable());
					listView.setAdapter(homeworkRecordAdapter);
				}else{
					Toast.makeText(getApplicationContext(), "没有公告~",Toast.LENGTH_SHORT).show();
				}
			}else{
				if(no_net.getVisibility() == View.GONE){
					no_net.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_HOMEWORK_RECORD:
			HomeWork homeWork = (HomeWork)obj;
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			// The reply is cached before its status is checked, so the offline view in onResume
			// shows the last reply exactly as received.
			mCache.put("ACTION_HOMEWORK_RECORD", strJson);	
			if(no_net.getVisibility() == View.VISIBLE){
				no_net.setVisibility(View.GONE);
			}
			if(homeWork.getMyStatus().getDataStatus()==300){
				DialogUtil.showDialog(HomeworkRecordActivity.this);	
			}
			
			String authCode = homeWork.getMyStatus().getUserAuthCode();
			// The stored licence code takes the server's code only when that code is non-empty and
			// the stored one is empty or different.
			if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()))||(!sharePreferenceUtil.getLicenseCode().equals(authCode))){
				if(!TextUtils.isEmpty(authCode))  {
					sharePreferenceUtil.setLicenseCode(authCode);	
				}
			}
			// Any status other than 200 shows the server's message, yet the table below is still
			// rendered if it has rows.
			if(!(homeWork.getMyStatus().getDataStatus()==200)){
				Toast.makeText(HomeworkRecordActivity.this, homeWork.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT).show();
			}
    		if(homeWork.getMyTable()!=null && homeWork.getMyTable().size()!=0){
    			mArrayList=homeWork.getMyTable();    
    			homeworkRecordAdapter = new HomeworkRecordAdapter(getApplicationContext(),HomeworkRecordActivity.this,homeWork.getMyTable());
    			listView.setAdapter(homeworkRecordAdapter);
    		}else{
    			Toast.makeText(getApplicationContext(), "没有公告~",Toast.LENGTH_SHORT).show();
    		}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// No retry is made; the toast only tells a server failure, with the network up, from a
		// connection failure.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(HomeworkRecordActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(HomeworkRecordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Each extra is read from the record at the tapped position, and the record's
		// HomeworkAccount travels under the key "HomeworkId".
		Intent intent = new Intent();
		intent.setClass(HomeworkRecordActivity.this, HomeworkActivity.class);
		intent.putExtra("getPublishUser",mArrayList.get(position).getNikeName());
		intent.putExtra("getAddDate",mArrayList.get(position).getAddDate());
		intent.putExtra("getTitle", mArrayList.get(position).getHomeworkTitle());
		intent.putExtra("getImageUrl", mArrayList.get(position).getHomeworkImage());
		intent.putExtra("getDetail", mArrayList.get(position).getHomework());
		intent.putExtra("HomeworkId", mArrayList.get(position).getHomeworkAccount());
		startActivity(intent);		
	}
	
}
