/*
 * Shows the garden notice list: onCreate fetches notices through HomeAPI.gardenNoticeTop, and
 * onSuccess stores each response in a per-user ACache as JSON before binding it to the ListView.
 * When the device is offline, onResume rebuilds the list from that cached JSON, or shows the
 * no-network layout if nothing is cached. Tapping a row opens GardenAfficheActivity with that
 * notice's fields. The back button and the back key both return to HomeTabActivity with extra id
 * 0.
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
import com.solvavex.rkhomen_parent.common.adapter.GardenNoticeAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.GardenNotice;
import com.solvavex.rkhomen_parent.json.bean.GardenNoticeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *园所公告列表界面
 *
 */
@SuppressLint("NewApi")
public class GardenAfficheRecordActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener {
	private View view_1;
	private RelativeLayout RelativeLayout_1;
	private RelativeLayout RelativeLayout_2;
	private ListView listView;
	private Handler mhandler;
	private RelativeLayout layout_root_class_affiche;
	private String account = null;
	/**
	 * Created in onCreate before onResume can run, so the offline read in onResume always has a
	 * cache to query.
	 */
	private ACache mCache = null;
	private List<GardenNoticeInfo> list = new ArrayList<GardenNoticeInfo>();
	private GardenNoticeAdapter agentNoticeAdapter;
	/**
	 * Rows shown by the adapter come from this list, and onItemClick indexes it by position, so it
	 * is replaced whenever a new adapter is set.
	 */
	private List<GardenNoticeInfo> mArrayList = new ArrayList<GardenNoticeInfo>();
	private SharePreferenceUtil sharePreferenceUtil;
	private ImageView refresh;
	private RelativeLayout no_net;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_affiche_record);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		mhandler = new Handler();
		view_1 = (View) findViewById(R.id.view_1);
		RelativeLayout_1 = (RelativeLayout) findViewById(R.id.RelativeLayout_1);
		layout_root_class_affiche = (RelativeLayout) findViewById(R.id.layout_root_class_affiche);
		listView = (ListView) findViewById(R.id.lv_agentnotice);
		findViewById(R.id.btn_left).setOnClickListener(this);//返回
		findViewById(R.id.btn_right).setOnClickListener(this);//菜单
		// 绑定监听器
		listView.setOnItemClickListener(this);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Sends the same request as setValue, with the same arguments, but without
				// checking connectivity first; a failure lands in onError.
				HomeAPI.gardenNoticeTop(getApplicationContext(),
						GardenAfficheRecordActivity.this, "1", "100",sharePreferenceUtil.getGardenAccount(),null);

			}
		});

		// The cache folder is keyed by the stored user id, so each account reads only its own
		// cached notices.
		File file = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/" + "AgentNoticeActivity" + "/"
						+ "agentNoticeRecord");
		if (!file.exists()) {
			file.mkdirs();
		}
		// The cache holds the last response under the key "ACTION_AGENT_AFFICHE", written in
		// onSuccess and read in onResume.
		mCache = ACache.get(file, 1000 * 1000, Integer.MAX_VALUE);
		setValue();
	}

	/**
	 * Requests notices only when a network is available; offline, the list is left to onResume's
	 * cache path.
	 */
	private void setValue() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Posting to the handler sends the request after onCreate returns, and the no-network
			// layout is hidden right away rather than waiting for the reply.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
										HomeAPI.gardenNoticeTop(getApplicationContext(),
											GardenAfficheRecordActivity.this, "1", "100",sharePreferenceUtil.getGardenAccount(),null);
				}
			});
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化顶部标题栏
	 */
	private void initTopBar() {
		// Shows the title and back button but hides the right-hand menu button.
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) }, new int[] {
						View.VISIBLE, View.VISIBLE,
						View.GONE }, getString(R.string.garden_notice),
				R.drawable.img_back, R.drawable.img_menu,
				1, 5);
	}

	/**
	 * 实现按钮点击监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.btn_left:
			backButtonClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * 当前类的退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens the home tabs on tab 0 and finishes this screen before passing the key on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(this,HomeTabActivity.class);
			myIntent.putExtra("id", 0);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(this,HomeTabActivity.class);
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the offline case is handled here; when online, setValue's request refreshes the
		// list instead.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			// The key must match the one onSuccess writes, or the offline list stays empty.
			String data = mCache.getAsString("ACTION_AGENT_AFFICHE");
			if (!TextUtils.isEmpty(data)) {
				Gson gson = new Gson();
				GardenNotice agentNotice = gson.fromJson(data, GardenNotice.class);
				if (agentNotice.getMyTable() != null
						&& agentNotice.getMyTable().size() != 0) {
					view_1.setVisibility(View.GONE);
					RelativeLayout_1.setVisibility(View.GONE);
					// 点击条目时从该列表取数据，需与显示的缓存一致
					mArrayList = agentNotice.getMyTable();
					agentNoticeAdapter = new GardenNoticeAdapter(
							getApplicationContext(),
							GardenAfficheRecordActivity.this,
							agentNotice.getMyTable());
					listView.setAdapter(agentNoticeAdapter);
				} else {
					Toast.makeText(getApplicationContext(), "没有公告~", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
			// 园所公告
			case HomeAPI.ACTION_GARDEN_NOTICE_TOP:
				GardenNotice agentNotice = (GardenNotice) obj;
			Gson gson = new Gson();
			String data = gson.toJson(obj);
				// The whole response is cached before any checks, so even an empty result or a
				// 300-status reply replaces the previous offline copy.
				mCache.put("ACTION_AGENT_AFFICHE", data);
				String licenseCode = agentNotice.getMyStatus().getUserAuthCode();

				// A data status of 300 opens DialogUtil's dialog, but the rest of the response is
				// still processed.
				if (agentNotice.getMyStatus().getDataStatus() == 300) {
					DialogUtil.showDialog(GardenAfficheRecordActivity.this);
				}

				// The stored license code is replaced only by a non-empty code that differs. For
				// example, stored "A" with server "B" becomes "B", while server "" keeps "A".
				if (!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())) {
					if (!sharePreferenceUtil.getLicenseCode()
							.equals(licenseCode)) {
						if (!TextUtils.isEmpty(licenseCode)) {
							sharePreferenceUtil.setLicenseCode(licenseCode);
						}
					}
				} else {
					if (!TextUtils.isEmpty(licenseCode)) {
						sharePreferenceUtil.setLicenseCode(licenseCode);
					}
				}
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (agentNotice.getMyTable() != null
					&& agentNotice.getMyTable().size() != 0) {
				// Keeps the click list in step with the new adapter so that positions map to the
				// same notices.
				mArrayList=agentNotice.getMyTable();
				agentNoticeAdapter = new GardenNoticeAdapter(getApplicationContext(),
						GardenAfficheRecordActivity.this, agentNotice.getMyTable());
				listView.setAdapter(agentNoticeAdapter);
			} else {
				Toast.makeText(getApplicationContext(), "没有公告~", Toast.LENGTH_SHORT).show();
			}

			break;
			default:
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Picks the message by current connectivity: a server message when online, a
		// connection-failure message when offline.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(GardenAfficheRecordActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(GardenAfficheRecordActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * listView的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(GardenAfficheRecordActivity.this,
				GardenAfficheActivity.class);
		// Copies the publisher, date, title, image URL and detail of the tapped notice into extras
		// for the detail screen.
		intent.putExtra("getPublishUser", mArrayList.get(position).getPublishUser());
		intent.putExtra("getAddDate", mArrayList.get(position).getAddDate());
		intent.putExtra("getTitle", mArrayList.get(position).getTitle());
		intent.putExtra("getImageUrl", mArrayList.get(position).getImageUrl());
		intent.putExtra("getDetail", mArrayList.get(position).getDetail());

		startActivity(intent);
	}
}
