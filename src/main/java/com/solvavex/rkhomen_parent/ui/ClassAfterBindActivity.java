/*
 * Shows the class tab in one of three layouts picked from stored preferences: a login prompt when
 * the login flag is "false", a bind prompt when no baby account is stored and the bind flag is
 * "false", and otherwise the class menu. Menu entries open garden dynamics, weekly courses, album,
 * recipes or attendance, and all but garden dynamics first check that a baby is bound. The left
 * top-bar button asks the server for the baby list; onSuccess stores a changed license code and,
 * when at least one baby comes back, opens BabyListChangeActivity with tab type 3.
 */
package com.solvavex.rkhomen_parent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.widget.BaseActivity;
import com.solvavex.rkhomen_parent.json.bean.BabyData;

/**
 * 班级主界面
 */

public class ClassAfterBindActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private Button LoginBtn;
	private Button bindClass;
	private RelativeLayout layout_3;
	private RelativeLayout layout_4;
	private RelativeLayout layout_5;
	private RelativeLayout layout_9;
	private ImageView dian;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取SharePreference工具类
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		// getLogin must return non-null, since equals is called on it.
		if (sharePreferenceUtil.getLogin().equals("false")) {
			//设置用户没有登录的状态页面
			setContentView(R.layout.no_login);
			LoginBtn = (Button) findViewById(R.id.loginbtn);
			LoginBtn.setOnClickListener(this);
			initTopBarNoLogin();
		} else {
			// Both tests must hold for the bind prompt, while the menu entries block on either
			// one, so a stored account with the bind flag "false" reaches the menu but its entries
			// show the toast.
			if (TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())
					&& "false".equals(sharePreferenceUtil.getBindBaby())) {
				//用户没有绑定宝宝
				setContentView(R.layout.no_bind_activity);
				bindClass = (Button) findViewById(R.id.bindbtn);
				bindClass.setOnClickListener(this);
				initTopBar();
			} else {
				//设置用户已绑定班级的页面
				setContentView(R.layout.activity_main_after_bind);
				initTopBar();
				initView();
			}
		}
		mhandler = new Handler();
		// Runs for all three layouts, so each must contain btn_left; in the login prompt it is
		// hidden by initTopBarNoLogin.
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	/**
	 * 初始化布局控件
	 */
	private void initView() {
		// Called only for the menu layout, so these fields stay null under the two prompts.
		dian = (ImageView) findViewById(R.id.dian);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
		layout_5 = (RelativeLayout) findViewById(R.id.layout_5);
		layout_9 = (RelativeLayout) findViewById(R.id.layout_9);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		layout_5.setOnClickListener(this);
		layout_9.setOnClickListener(this);
		findViewById(R.id.layout_1).setOnClickListener(this);
	}

	/**
	 * 用户已登录的状态标题栏显示
	 */
	private void initTopBar() {
		// 创建 TopBar
		TopBar.createTopBar(
				this,// Context
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						},// 需要设定可见状态的View对象
				new int[] { View.VISIBLE, View.VISIBLE },// 设定每个View是否显示状态
				getString(R.string.main_tab_class), R.drawable.img_change, 0, 0,3);
		
	}

	/**
	 * 未登录状态的标题栏显示
	 */
	private void initTopBarNoLogin() {
		// 创建 TopBar
		TopBar.createTopBar(
				this,// Context
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), },
						new int[] { View.VISIBLE, View.GONE },// 设定每个View是否显示状态
				getString(R.string.main_tab_class), R.drawable.img_change, 0, 0,3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 添加点击事件的监听器
	 */
	@Override
	public void onClick(View v) {
		// Shared by the branches that reuse it, such as layout_1 and layout_9.
		Intent intent = new Intent();
		switch (v.getId()) {
		// The reply arrives in onSuccess as ACTION_GET_BABY_DATA.
		case R.id.btn_left:
			//请求宝宝数据
			HomeAPI.getBabyData(getApplicationContext(),
					ClassAfterBindActivity.this, sharePreferenceUtil.getLicenseCode(), null);
			break;
		case R.id.btn_right:
			//进入公告界面，未实现
			intent.setClass(ClassAfterBindActivity.this, PublicJournalActivity.class);
			break;
		case R.id.layout_1:
			// The garden dynamics type is stored as "0" before that screen starts.
			sharePreferenceUtil.setGardenDaType("0");
			intent.setClass(ClassAfterBindActivity.this,
					GardenDynamic1Activity.class);
			startActivity(intent);
			break;
		case R.id.layout_2:
			intent.setClass(ClassAfterBindActivity.this, ClassAfficheActivity.class);
			break;
		case R.id.layout_3:
			// The same guard is used for layout_3, layout_4, layout_5 and layout_9; each of these,
			// when a baby is bound, opens its screen and finishes this one.
			if (TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())
					|| "false".equals(sharePreferenceUtil.getBindBaby())) {
				Toast.makeText(getApplicationContext(), "您还没有绑定有效宝宝哦~",
						Toast.LENGTH_SHORT).show();
			}else {
				  Intent i_layout_3 = new Intent();
		          i_layout_3.setClass(ClassAfterBindActivity.this,WeekCourseActivity.class);
		          startActivity(i_layout_3);
		          finish();
			}
			break;
		case R.id.layout_4:
			if (TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())
					|| "false".equals(sharePreferenceUtil.getBindBaby())) {
				Toast.makeText(getApplicationContext(), "您还没有绑定有效宝宝哦~",
						Toast.LENGTH_SHORT).show();
			}else {
				  Intent i_layout_4 = new Intent();
		          i_layout_4.setClass(ClassAfterBindActivity.this,ClassAlbumActivity.class);
		          startActivity(i_layout_4);
		          finish();
			}
			break;
		case R.id.layout_5:
			if (TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())
					|| "false".equals(sharePreferenceUtil.getBindBaby())) {
				Toast.makeText(getApplicationContext(), "您还没有绑定有效宝宝哦~",
						Toast.LENGTH_SHORT).show();
			}else {
				  Intent i_layout_5 = new Intent();
		          i_layout_5.setClass(ClassAfterBindActivity.this,WeekRecipesActivity.class);
		          startActivity(i_layout_5);
		          finish();
			}
			break;
		case R.id.layout_9:
			if (TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())
					|| "false".equals(sharePreferenceUtil.getBindBaby())) {
				Toast.makeText(getApplicationContext(), "您还没有绑定有效宝宝哦~",
						Toast.LENGTH_SHORT).show();
			}else {
			intent.setClass(ClassAfterBindActivity.this,
					BabyAttendanceActivity.class);
			startActivity(intent);
			finish();
			}
			break;
		case R.id.bindbtn:
			Intent intentbind = new Intent(ClassAfterBindActivity.this,
					ClassActivity.class);
			// ClassActivity is given "tagbabyvalue" "3".
			intentbind.putExtra("tagbabyvalue", "3");
			startActivity(intentbind);
			finish();
			break;
		case R.id.loginbtn:
			// The login screen replaces this activity, which is finished.
			Intent intentLogin = new Intent(ClassAfterBindActivity.this,
					LoginActivity.class);
			startActivity(intentLogin);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA:
			// For ACTION_GET_BABY_DATA the reply must be a BabyData, or this cast throws.
			BabyData babyData = (BabyData) obj;
			String licenseCode = babyData.getMyStatus().getUserAuthCode();
			if(babyData.getMyStatus().getDataStatus()== 300){
				DialogUtil.showDialog(ClassAfterBindActivity.this);
			}
			// 设置license
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
				// As in the notice list, the license code is stored only when it is non-empty and
				// differs from the saved one.
				if (!TextUtils.isEmpty(licenseCode)) {
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}
			}
			// The record count decides the outcome: 0 shows the toast, 1 or more opens the baby
			// list below, and a negative count does neither.
			int num = babyData.getMyStatus().getDataRecordCount();
			switch (num) {
			case 0:
				Toast.makeText(getApplicationContext(), "您还没有绑定有效宝宝哦~",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Log.i("2", "2");
				break;
			default:
				Log.i("2", "2");
				break;
			}
			if(1<=num){
	       
				// Tab type 3 is stored before BabyListChangeActivity starts and this activity
				// finishes.
				sharePreferenceUtil.setTabType(3);
				Intent intent = new Intent();
				intent.setClass(this, BabyListChangeActivity.class);
				startActivity(intent);
				finish();
			}
		// This case has no break and reaches this default, which only breaks.
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// As in the notice list, the message depends on whether the network is up.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
