/*
 * Lists class notices for the bound baby, fetched with HomeAPI.classAffiche and kept in ACache for
 * offline use. Online, setValue posts the request and onSuccess caches the reply as JSON under
 * "ACTION_CLASS_AFFICHE", updates the stored license code and fills the list. Offline, onResume
 * parses that cached JSON instead, or shows the no-network layout when nothing is cached. Both
 * paths keep the shown notices in mArrayList, which onItemClick reads by position to open
 * ClassAfficheActivity. The back key and the back button both return to HomeTabActivity with id 0.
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
import com.solvavex.rkhomen_parent.common.adapter.ClassAfficheRecordAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.GardenAffiche;
import com.solvavex.rkhomen_parent.json.bean.GardenAfficheInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级公告
 */
@SuppressLint("NewApi")
public class ClassAfficheRecordActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private Handler mhandler;
	private View view_1;
	private RelativeLayout RelativeLayout_1;
	private RelativeLayout RelativeLayout_2;
	private RelativeLayout no_net;
	private RelativeLayout layout_root_class_affiche;

	private String url;
	private String account = null;
	/**
	 * Set in onCreate; onSuccess writes to it and onResume reads from it, both of which come after
	 * onCreate.
	 */
	private ACache mCache = null;
	private SharePreferenceUtil sharePreferenceUtil;
	private ImageView refresh;
	private ClassAfficheRecordAdapter agentNoticeAdapter;
	/**
	 * Starts empty and is replaced by the list from onSuccess or onResume; it must be the same
	 * list the adapter shows so that a clicked position picks the right notice.
	 */
	private List<GardenAfficheInfo> mArrayList = new ArrayList<GardenAfficheInfo>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_affiche_record);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		// 设置第一次进入不是
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		mhandler = new Handler();
		view_1 = (View) findViewById(R.id.view_1);
		RelativeLayout_1 = (RelativeLayout) findViewById(R.id.RelativeLayout_1);
		layout_root_class_affiche = (RelativeLayout) findViewById(R.id.layout_root_class_affiche);
		listView = (ListView) findViewById(R.id.lv_agentnotice);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		//实现公告详细公告界面的接口
		listView.setOnItemClickListener(this);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Same request as setValue: page "1", 100 rows. The result arrives in onSuccess
				 // as ACTION_CLASS_AFFICHE.
				 HomeAPI.classAffiche(getApplicationContext(),
						 ClassAfficheRecordActivity.this,
						 sharePreferenceUtil.getLicenseCode(), "1",
						 "100", null,null,sharePreferenceUtil.getBabyAccount(), null);
			}
		});
		// 获取缓存目录
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "AgentNoticeActivity"
						+ "/agentNoticeRecord");
		// 检测目录是否存在
		if (!cacheDir.exists()) {
			// mkdirs also creates any missing parent folders of the per-user path.
			cacheDir.mkdirs();
		}
		// 获取缓存文件
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		// Called only after mCache exists, because the reply to this request is cached in
		// onSuccess.
		setValue();
	}

	/**
	 * 根据网络状态设置数据
	 */
	private void setValue() {
		// When offline nothing is requested here; onResume covers that case from the cache.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					//请求数据
					HomeAPI.classAffiche(getApplicationContext(), ClassAfficheRecordActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "100", null,null, sharePreferenceUtil.getBabyAccount(), null);
				}
			});
			// A successful request hides the no-network layout again if an earlier offline resume
			// showed it.
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),findViewById(R.id.btn_right) }, new int[] { View.VISIBLE, View.VISIBLE, View.GONE },
				getString(R.string.banjigonggao), R.drawable.img_back, R.drawable.img_menu,1, 5);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens HomeTabActivity on tab id 0 and finishes, the same as
		// backButtonClicked, and the event is still passed on to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 0);
			startActivity(myIntent);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回首页
	 */
	public void backButtonClicked() {
		// Extra "id" is 0, matching what the back key sends.
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		finish();
	}

	/**
	 * 处于离线状态要做的处理
	 */
	@Override
	protected void onResume() {
		// Only the offline case acts here; when the network is up the list is filled by onSuccess
		// instead.
		super.onResume();
		// 判断是否有网络
		Boolean b = Utils.isNetworkAvailable(getApplicationContext());
		if (b == false) {
			//离线状态缓存数据解析
			String notice = mCache.getAsString("ACTION_CLASS_AFFICHE");
			// An empty or missing cache entry shows the no-network layout and stops.
			if (!TextUtils.isEmpty(notice)) {
				Gson gson = new Gson();
				// The cached string was written by gson.toJson of a GardenAffiche in onSuccess, so
				// it parses back into the same type.
				GardenAffiche gardenNotice = gson.fromJson(notice.toString(),
						GardenAffiche.class);
				// 判断公告列表是否为空
				if (gardenNotice.getMyTable() == null
						|| gardenNotice.getMyTable().size() == 0) {
					//无网络提示离线状态下有缓存，但是缓存数据为空
					Toast.makeText(getApplicationContext(),
							"没有公告~", Toast.LENGTH_SHORT).show();
				} else {
					// These two views are hidden only on the cached path.
					view_1.setVisibility(View.GONE);
					RelativeLayout_1.setVisibility(View.GONE);
					// 点击条目时使用的数据
					mArrayList = gardenNotice.getMyTable();
					agentNoticeAdapter = new ClassAfficheRecordAdapter(
							getApplicationContext(),
							ClassAfficheRecordActivity.this, gardenNotice
									.getMyTable());
					//设置适配器
					listView.setAdapter(agentNoticeAdapter);
				}
			} else {
				//无网络离线状态没有缓存加载
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
				return;
			}
		}
	}

	/**
	 * 判断请求是否成功
	 */
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
			//请求参数为ACTION_CLASS_AFFICHE，服务器接口请求成功
			case HomeAPI.ACTION_CLASS_AFFICHE:
				// For ACTION_CLASS_AFFICHE the listener must receive a GardenAffiche, or this cast throws.
				GardenAffiche gardenNotice = (GardenAffiche) obj;
				// 缓存数据
				Gson gson = new Gson();
				// Each successful reply overwrites the cached copy, even one with an empty notice
				// list.
				String strJson = gson.toJson(obj);
				mCache.put("ACTION_CLASS_AFFICHE", strJson);
				// 验证码
				String authCode = gardenNotice.getMyStatus().getUserAuthCode();
				//设置验证码
				if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
						|| !sharePreferenceUtil.getLicenseCode()
								.equals(authCode)) {
					// The stored license code changes only when the server sends a non-empty code
					// that differs from it; an empty code from the server leaves the stored one as
					// it is.
					if (!TextUtils.isEmpty(authCode)) {
						sharePreferenceUtil.setLicenseCode(authCode);
					}
				}
				if (no_net.getVisibility() == View.VISIBLE) {
					no_net.setVisibility(View.GONE);
				}
				// A data status of 300 shows the dialog, but the notice list below is still
				// handled.
				if(gardenNotice.getMyStatus().getDataStatus()== 300){
					DialogUtil.showDialog(ClassAfficheRecordActivity.this);
				}
				// 判断公告列表是否为空
				if (gardenNotice.getMyTable() == null || gardenNotice.getMyTable().size() == 0) {
					//提示没有公告
					Toast.makeText(getApplicationContext(), "没有公告~",
							Toast.LENGTH_SHORT).show();
				} else {
					//获得一个公告集合数据
					mArrayList = gardenNotice.getMyTable();
					//设置适配器
					agentNoticeAdapter = new ClassAfficheRecordAdapter(
							getApplicationContext(),
							ClassAfficheRecordActivity.this, gardenNotice
									.getMyTable());
					// A new adapter is made for each reply rather than updating the old one.
					listView.setAdapter(agentNoticeAdapter);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 判断请求是否有错
	 */
	@Override
	public void onError(int method, int statusCode) {
		// The message depends on the network state when the error comes in.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The keys must match those read in ClassAfficheActivity. Its formatDate needs getAddDate in
		// the "/Date(ms+zzzz)/" form.
		Intent intent = new Intent();
		// position indexes mArrayList, the list last given to the adapter.
		intent.setClass(this, ClassAfficheActivity.class);
		intent.putExtra("getPublishUser", mArrayList.get(position).getNikeName());
		intent.putExtra("getAddDate", mArrayList.get(position).getAddDate());
		intent.putExtra("getTitle", mArrayList.get(position).getNoticeTitle());
		intent.putExtra("getImageUrl", mArrayList.get(position).getNoticeImage());
        intent.putExtra("getDetail", mArrayList.get(position).getNoticeContent());
		startActivity(intent);
	}
}
