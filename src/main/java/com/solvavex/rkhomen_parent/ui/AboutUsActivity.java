/*
 * Shows the about-us screen with two rows that lead to version info and score rules. Every way out
 * starts another activity and finishes this one, so it never stays on the back stack. The top-bar
 * button and the back key both go to HomeTabActivity.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;

/**
 * 关于我们：介绍文字，以及版本信息、积分规则的入口（两者返回个人中心）。
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

	private RelativeLayout layout_1;
	private RelativeLayout layout_2;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initTopBar();
		findViewById(R.id.btn_left).setOnClickListener(this);
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		// The saveUserParent preferences file is the one the other screens here read for login
		// data.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		// Marks isFirstIn as "no" each time this screen is created, as the other screens do.
		sharePreferenceUtil.setIsFirstIn("no");
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE }, getString(R.string.guanyuwomen),
				R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.layout_1:// 版本信息
			// Finishing here means the sub-page has to navigate back on its own.
			intent.setClass(AboutUsActivity.this, VersionInfoActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_2:// 积分规则
			intent.setClass(AboutUsActivity.this, ScoreRuleActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		// Unlike MyAroundActivity, the back key is not consumed here, so it still reaches super
		// after the redirect.
		return super.onKeyDown(keyCode, event);
	}

	/** 返回个人中心 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		// Tab index 4 is the personal-centre tab that the back button returns to.
		myIntent.putExtra("id", 4);
		startActivity(myIntent);
		finish();
	}
}
