/*
 * Shows the surroundings page. The top-bar right button opens GardenAgentActivity, while the left
 * button and the back key open HomeTabActivity at tab 3. Each of these paths finishes this
 * activity.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;

/**
 * 我的周边：右上角进入园所服务商（园所服务商自己回到百宝箱）
 */
public class MyAroundActivity extends Activity implements View.OnClickListener {
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_around);
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[] { View.VISIBLE, View.VISIBLE, View.VISIBLE },
				getString(R.string.wodezhoubian), R.drawable.img_back,
				R.drawable.img_garden_agent, 1, 0);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			startActivity(new Intent(this, GardenAgentActivity.class));
			// Finishing here leaves GardenAgentActivity to handle the way back on its own.
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
			// The back key is consumed so super does not handle it again after backButtonClicked
			// has already finished the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 回到百宝箱 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		// Tab index 3 is the toolbox tab, the same index OnlineHomeActivity returns to.
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}
}
