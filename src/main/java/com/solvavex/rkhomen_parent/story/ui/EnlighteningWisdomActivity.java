/*
 * Shows a menu screen with two buttons, one opening the song list and one the story list, plus a
 * back button. Each choice starts the next screen and finishes this one, so the back stack does
 * not keep the menu. Back, by button or key, returns to the home tab screen with extra id 3
 * instead of simply closing.
 */
package com.solvavex.rkhomen_parent.story.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.ListenHistoryActivity;
import com.solvavex.rkhomen_parent.ui.ListenSongActivity;
import com.solvavex.rkhomen_parent.ui.R;

/**
 * 启蒙智趣屋：听儿歌、听故事两个入口（两页的标题也是启蒙智趣屋，自己回到百宝箱）
 */
public class EnlighteningWisdomActivity extends Activity implements View.OnClickListener {

	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enlighteningwisdom);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		// Stores "no" through setIsFirstIn in the saveUserParent preferences each time this screen
		// is created.
		sharePreferenceUtil.setIsFirstIn("no");
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE },
				getString(R.string.qimengzhiquwu), R.drawable.img_back, 0, 1, 0);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.Erge_btn).setOnClickListener(this);
		findViewById(R.id.Story_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.Erge_btn:
			startActivity(new Intent(this, ListenSongActivity.class));
			finish();
			break;
		case R.id.Story_btn:
			startActivity(new Intent(this, ListenHistoryActivity.class));
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the default finish does not run; only the home tab route is
		// used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 回到百宝箱 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}
}
