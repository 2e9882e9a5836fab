/*
 * Shows a no-network screen under a top bar and records "no" as the first-in flag in the
 * "saveUserParent" preferences each time it is created. Both the hardware back key and the top-bar
 * back button start a new instance of the class of the object held in
 * BmobConstants.returnActivity, then finish this screen.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solvavex.rkhomen_parent.common.BmobConstants;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;

public class IsNetWorkActivity extends Activity{
	
	//网络标签页
	private Context context;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_network);
		initTopBar();
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserParent");
		// Written on every creation, so any earlier first-in value in "saveUserParent" is
		// overwritten with "no" once this screen opens.
		sharePreferenceUtil.setIsFirstIn("no");
    }
	
	private void initTopBar(){
		TopBar.createTopBar(IsNetWorkActivity.this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[2], getString(R.string.guanyuwomen), R.drawable.img_back,
				0, 1, 0);
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Intent myIntent = new Intent();
		    
		    // Only the runtime class of returnActivity is used, so a fresh instance of that
		    // activity is started; if returnActivity is null, getClass() throws a
		    // NullPointerException here.
		    myIntent = new Intent(this, BmobConstants.returnActivity.getClass());
		    startActivity(myIntent);
		    finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//TopBar返回监听
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		// Same target as the back-key path, so both exits land on the same activity.
		myIntent = new Intent(this, BmobConstants.returnActivity.getClass());
		startActivity(myIntent);
		finish();
	}

}
