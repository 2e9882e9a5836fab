/*
 * Lists the babies managed by the signed-in parent and opens the data screen for the one tapped.
 * onCreate reads the "tagbabyvalue" extra into a static flag, sets up the top bar and a per-user
 * disk cache, and requests the list if the device is online. onSuccess caches the reply as JSON
 * and updates the license code, the count label, babyAccountList and the adapter. When offline,
 * onResume rebuilds the same views from that cache or shows the no-network panel. onError shows a
 * toast and resends the request while the retry count allows.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.adapter.BabyListAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.json.bean.BabyDataOne;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * It acts as both the ApiRequestListener for HomeAPI.getBabyData and the item click listener for
 * the list.
 */
public class BabyListActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener {

	private SharePreferenceUtil sharePreferenceUtil;
	private ListView lv;
	private BabyListAdapter adapter;
    /**
     * This runs parallel to list: entry i is the staff account of row i, filled in the same loop
     * order, so onItemClick can look up by position.
     */
    public ArrayList<String> babyAccountList = new ArrayList<String>();
    private RelativeLayout no_net;
    private ImageView refresh;
    private ACache mCache=null;
    private Handler mhandler;
	private TextView class_number;
	/**
	 * The field is static, so its value is shared by all instances; each onCreate overwrites it
	 * from the intent.
	 */
	private static int TAG=0;
	/**
	 * Counts consecutive request failures; only onSuccess resets it to 0.
	 */
	private int retries;
	List<BabyDataOne> list = new ArrayList<BabyDataOne>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_list);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserParent");
		// The intent must carry "tagbabyvalue" as a numeric string, because Integer.parseInt
		// throws on null or non-numeric text.
		String stringTAG = getIntent().getStringExtra("tagbabyvalue");
		TAG = Integer.parseInt(stringTAG);
		initTopBar();
		mhandler=new Handler();
		class_number = (TextView)findViewById(R.id.class_number);
		lv = (ListView) findViewById(R.id.listView_baby_list);
		lv.setOnItemClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backButtonClicked();
				
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BabyListActivity.this, ClassActivity.class);
				// ClassActivity receives tag "1" in the same extra this screen reads.
				intent.putExtra("tagbabyvalue", "1");
				startActivity(intent);
				finish();
				
			}
		});
		no_net = (RelativeLayout)findViewById(R.id.nonet);
		refresh = (ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh sends the request without checking the network; a failure goes to
				// onError and its retry loop.
				HomeAPI.getBabyData(getApplicationContext(), BabyListActivity.this , sharePreferenceUtil.getLicenseCode(), null);
			}
		});

		// 缓存类
		File externalCacheDir = Utils.getDiskCacheDir( getApplicationContext(),sharePreferenceUtil.getId()+"/"+"BabyListActivity"+"/"+"babyList");
		// The cache lives under <user id>/BabyListActivity/babyList, so each user has a separate
		// cached list; the directory is created before ACache opens it.
		if (!externalCacheDir.exists()) {
			externalCacheDir.mkdirs();
		}
		mCache = ACache.get(externalCacheDir ,1000 * 1000, Integer.MAX_VALUE);
		
		// When offline nothing is requested here, and onResume, which runs after onCreate, fills
		// the list from the cache.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable(){
				@Override
				public void run() {
					HomeAPI.getBabyData(getApplicationContext(), BabyListActivity.this , sharePreferenceUtil.getLicenseCode(), null);
				}
				});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped account is stored in preferences for BabyDataActivity to read, and this
		// screen closes.
		sharePreferenceUtil.setDataBabyAccount(babyAccountList.get(position));
		Intent intent = new Intent();
		intent.setClass(this, BabyDataActivity.class);
		startActivity(intent);
		finish();
		
	}
	
	private void initTopBar() {
		// A flag of 1 adds a "pending review" dialog whose button only dismisses it; both branches
		// build the same top bar.
		if(TAG==1)
		{
			Dialog alertDialog = new AlertDialog.Builder(this).setTitle("待审核")
					.setMessage("请等待本园所教师的审核呦！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDialog.show();
			TopBar.createTopBar(
					this,
					new View[] { findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left), findViewById(R.id.btn_right)},
							new int[3], getString(R.string.baobaoliebiao), R.drawable.img_back,
					R.drawable.img_chat_more, 1, 0);
		}else{
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), findViewById(R.id.btn_right)},
						new int[3], getString(R.string.baobaoliebiao), R.drawable.img_back,
				R.drawable.img_chat_more, 1, 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as backButtonClicked (HomeTabActivity with id 4); the event
		// is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent.setClass(this, HomeTabActivity.class); 
			myIntent.putExtra("id", 4);
			startActivity(myIntent); 
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked(){
		Intent myIntent = new Intent();
		myIntent.setClass(this, HomeTabActivity.class); 
		myIntent.putExtra("id", 4);
		startActivity(myIntent); 
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Offline only. This reads the JSON that onSuccess stored under "ACTION_GET_BABY_DATA".
		// The loop count is the cached table's size, as in onSuccess.
		if (!Utils.isNetworkAvailable(getApplicationContext()))
		{
			String content = mCache.getAsString("ACTION_GET_BABY_DATA");
			if (!TextUtils.isEmpty(content)) {
				Gson gson = new Gson();
			    BabyData babyData = gson.fromJson(content.toString(), BabyData.class);
				 // An empty or missing cached table returns early and leaves the current views as
				 // they are.
				 if(babyData.getMyTable() == null || babyData.getMyTable().size() == 0)
					 return;
				 int num = babyData.getMyTable().size();
				 sharePreferenceUtil.setBabyNum(num);
				 if(num == 0)
				 {
					 backButtonClicked();
					 return;
				 }
				 babyAccountList.clear();
				 for (int i = 0; i < num; i++) {
						babyAccountList.add(babyData.getMyTable().get(i).getStaffAccount());
				 }
				 list.clear();
				 // The list is replaced by the parsed table, and a new adapter is bound so the
				 // rows match babyAccountList.
				 list = babyData.getMyTable();
				 adapter = new BabyListAdapter(BabyListActivity.this, list);
				 lv.setAdapter(adapter);
			} else {
				// With no cache and no network, the list is hidden and the panel holding the
				// refresh button is shown.
				no_net.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				return;
			}
		}
	}
	
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// Baby list reply. The whole response is cached before any status check, so a status-300 reply
		// is cached as well.
		case HomeAPI.ACTION_GET_BABY_DATA:
			retries = 0;
			BabyData babyData = (BabyData) obj;
			Gson gson = new Gson();
			// The whole BabyData is serialized, which lets onResume parse it back as the same
			// type.
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_GET_BABY_DATA", strJson);
			String licenseCode = babyData.getMyStatus().getUserAuthCode();
			//服务器端返回300时提示对话框
			if (babyData.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
				if (!TextUtils.isEmpty(licenseCode))
					sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// Visibility is switched before the table check, so an empty reply still hides the
			// no-network panel and shows an empty list.
			no_net.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			// The label uses the server's record count, which need not match the table size used
			// below.
			class_number.setText("我管理的宝宝（"+babyData.getMyStatus().getDataRecordCount()+"）");
				 if(babyData.getMyTable() == null || babyData.getMyTable().size() == 0)
					 return;
				 int num = babyData.getMyTable().size();
				 sharePreferenceUtil.setBabyNum(num);
				 if(num == 0)
				 {
					 backButtonClicked();
					 return;
				 }
				 babyAccountList.clear();
				 for (int i = 0; i < num; i++) {
						babyAccountList.add(babyData.getMyTable().get(i).getStaffAccount());
				 }
				 list.clear();
				 list = babyData.getMyTable();
				 adapter = new BabyListAdapter(BabyListActivity.this, list);
				 lv.setAdapter(adapter);
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// A failure sends the same request again at once, up to three times in a row.
		Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		// The post-increment compares the old value: 0, 1 and 2 pass, so three retries follow the
		// first failure and the fourth failure stops. Each failure still shows the toast.
		if (retries++ < 3)
			HomeAPI.getBabyData(getApplicationContext(), BabyListActivity.this , sharePreferenceUtil.getLicenseCode(), null);
	}

}
