/*
 * Shows the parent's personal tab. On create it reads the "saveUserParent" preferences, and if the
 * stored login flag is the text "false" it shows a login prompt whose button opens LoginActivity.
 * Otherwise it inflates the menu layout, wires every menu row to onClick, and asks HomeAPI for
 * personal data with this activity as listener. The reply comes back through onSuccess, which
 * refreshes the stored license code and fills the name and head image, while onError picks a toast
 * by network state. Most menu choices start another activity and finish this one, so coming back
 * runs onCreate and the request again.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.CacheManager;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.widget.BaseActivity;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.json.bean.PersonalData;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	/**
	 * Preference store read by onCreate, onClick and onSuccess; it is created first in onCreate
	 * because the login check and every later branch depend on it.
	 */
	private SharePreferenceUtil sharePreferenceUtil;

	private Button LoginBtn;
	ArrayList<HashMap<String, Object>> listItem;
	/**
	 * username and headimage are assigned only in the logged-in branch of onCreate, and onSuccess
	 * writes to them.
	 */
	private TextView username;
	private ImageView headimage;
	private ListView lv;
	private RelativeLayout layout_1, layout_2, layout_3, layout_5, layout_6,
			layout_7, layout_8, layout_9, layout_10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		// The flag is compared as text, so only the exact string "false" shows the login page; any
		// other value, "true" included, takes the logged-in branch.
		if (sharePreferenceUtil.getLogin().equals("false")) {// 没登录显示登录页面
			setContentView(R.layout.no_login);
			LoginBtn = (Button) findViewById(R.id.loginbtn);
			LoginBtn.setOnClickListener(this);
			initTopBar();
		} else {
			setContentView(R.layout.activity_main_personal);
			// initView and the lookups below must follow setContentView, because findViewById
			// searches only the layout that is already set.
			initView();
			username = (TextView) findViewById(R.id.username);
			headimage = (ImageView) findViewById(R.id.headimage);
			// Asynchronous; the result arrives later in onSuccess as ACTION_GET_PERSONAL_DATA, or
			// in onError, since this activity is passed as the listener.
			HomeAPI.get_personalData(getApplicationContext(),
					PersonalActivity.this,
					sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getBabyAccount());
		}
	}

	/**
	 * Visibilities pair with views by index, so the title is shown and btn_left is hidden; the
	 * trailing numbers go to TopBar as they are.
	 */
	private void initTopBar() {
		View[] views = new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) };
		int[] visibilities = new int[] { View.VISIBLE, View.GONE };
		TopBar.createTopBar(this, views, visibilities,
				getString(R.string.main_tab_personal), R.drawable.img_change,
				0, 0, 3);
	}

	/** 初始化每个item布局 */
	private void initView() {
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout_5 = (RelativeLayout) findViewById(R.id.layout_5);
		layout_6 = (RelativeLayout) findViewById(R.id.layout_6);
		layout_7 = (RelativeLayout) findViewById(R.id.layout_7);
		layout_8 = (RelativeLayout) findViewById(R.id.layout_8);
		layout_9 = (RelativeLayout) findViewById(R.id.layout_9);
		layout_10 = (RelativeLayout) findViewById(R.id.layout_10);
		// Every row registers this activity as its listener, so clicks from all rows meet in the
		// single onClick switch, keyed by view id.
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_5.setOnClickListener(this);
		layout_6.setOnClickListener(this);
		layout_7.setOnClickListener(this);
		layout_8.setOnClickListener(this);
		layout_9.setOnClickListener(this);
		layout_10.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front and used by whichever case starts an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_1:// 家长资料
			// Type "1" makes PersonalDataActivity's Back and left button return to HomeTabActivity
			// with id 4, rather than to ClassMembersActivity as for "0".
			sharePreferenceUtil.setPersonDataType("1");
			intent.setClass(PersonalActivity.this, PersonalDataActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_2:// 宝宝管理
			if (1 < sharePreferenceUtil.getBabyNum()) {
				intent.setClass(PersonalActivity.this, BabyListActivity.class);
				intent.putExtra("tagbabyvalue", "0");
			} else {
				intent.setClass(PersonalActivity.this, BabyListActivity.class);
				intent.putExtra("tagbabyvalue", "0");
			}
			startActivity(intent);
			finish();
			break;
		case R.id.layout_3:// 幼儿园动态
			// The toast appears only when both hold: no class account is stored and the bind flag
			// is exactly "false". An empty class account with the flag "true" still opens the
			// garden page.
			if (TextUtils.isEmpty(sharePreferenceUtil.getClassAccount())
					&& "false".equals(sharePreferenceUtil.getBindBaby())) {
				Toast.makeText(getApplicationContext(), "您还没有绑定有效宝宝哦~",
						Toast.LENGTH_SHORT).show();
			} else {
				sharePreferenceUtil.setGardenDaType("0");
				intent.setClass(PersonalActivity.this,
						GardenDynamic1Activity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.layout_5:// 推荐
			intent.setClass(PersonalActivity.this,
					RecommendGardenActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_9:// 退出
			// Confirming starts LoginActivity with a slide animation and finishes this activity;
			// the negative button only cancels the dialog and leaves this screen as it was.
			new AlertDialog.Builder(PersonalActivity.this)
					.setTitle("退出")
					.setMessage("确定退出吗？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent intent = new Intent();
									intent.setClass(PersonalActivity.this,
											LoginActivity.class);
									PersonalActivity.this.startActivity(intent);
									// Called right after startActivity so that the slide animation
									// applies to this transition.
									PersonalActivity.this
											.overridePendingTransition(
													android.R.anim.slide_in_left,
													android.R.anim.slide_out_right);
									PersonalActivity.this.finish();
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();
			break;
		case R.id.layout_7:
			intent.setClass(PersonalActivity.this, AboutUsActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_8:// 缓存
			// Unlike the other rows, this one keeps the activity open: the file cache is cleared
			// inside the dialog callback on the UI thread, and then a toast confirms.
			new AlertDialog.Builder(PersonalActivity.this)
					.setTitle("清除缓存")
					.setMessage("确定清除缓存吗？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									CacheManager.getInstance().clearFromFile();
									Toast.makeText(getApplicationContext(),
											"缓存已清除", Toast.LENGTH_SHORT).show();
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();
			break;
		case R.id.layout_10://修改密码
			intent.setClass(PersonalActivity.this,ChangePasswordActivity.class);
			// "msg" is put as an int, so the receiver has to read it with an int getter.
			intent.putExtra("msg", 2);
			startActivity(intent);
			finish();
			break;
		case R.id.loginbtn:// 登录
			// Reachable only from the no_login layout, the one place loginbtn is wired.
			Intent intentbind = new Intent(PersonalActivity.this,
					LoginActivity.class);
			startActivity(intentbind);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates, so Back keeps the base activity's behaviour.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// obj's type follows the request constant, so each cast below relies on method matching
		// what was requested.
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA:
			BabyData babyData = (BabyData) obj;
			String licenseCode = babyData.getMyStatus().getUserAuthCode();
			// A dataStatus of 300 shows DialogUtil's dialog but does not stop processing; the
			// license code and count are still applied.
			if (babyData.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(PersonalActivity.this);
			}
			// The stored code is replaced only when the server sent a non-empty one and the stored
			// one is empty or differs; an empty code from the server never clears the stored one.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			int num = babyData.getMyStatus().getDataRecordCount();
			// Stored so later readers such as the layout_2 case see the current count.
			sharePreferenceUtil.setBabyNum(num);
			break;
		case HomeAPI.ACTION_GET_PERSONAL_DATA:
			PersonalData personalData = (PersonalData) obj;
			String licenseCode1 = personalData.getMyStatus().getUserAuthCode();
			if (personalData.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(PersonalActivity.this);
			}
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode1))
					&& !TextUtils.isEmpty(licenseCode1)) {
				sharePreferenceUtil.setLicenseCode(licenseCode1);
			}
			int dataRecordCount = personalData.getMyStatus()
					.getDataRecordCount();
			// Only the first table row is used; with a count of 0, or a null or empty table, the
			// views keep their layout defaults.
			if (dataRecordCount > 0) {
				if (personalData.getMyTable() != null
						&& 0 != personalData.getMyTable().size()) {
					// Name and image URL are saved to preferences even when empty, before the
					// views are updated.
					sharePreferenceUtil.setPersonRealName(personalData
							.getMyTable().get(0).getRealName());
					sharePreferenceUtil.setPersonHeadImage(personalData
							.getMyTable().get(0).getImageUrl());
					if (!TextUtils.isEmpty(personalData.getMyTable().get(0)
							.getImageUrl())) {
						// The download runs only for a non-empty URL; otherwise headimage stays as
						// it is.
						ImageUtils.download(PersonalActivity.this, personalData
								.getMyTable().get(0).getImageUrl(), headimage);
					}
					if (!TextUtils.isEmpty(personalData.getMyTable().get(0)
							.getRealName())) {
						username.setText(personalData.getMyTable().get(0)
								.getRealName());
					} else {
						username.setText("暂无");
					}
				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on current connectivity, not on method or statusCode: online gives
		// the server message, offline the connection-failure message.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(PersonalActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PersonalActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
