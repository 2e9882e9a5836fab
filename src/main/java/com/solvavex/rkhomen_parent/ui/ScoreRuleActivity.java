/*
 * Shows the score rules page. The top-bar arrow and the back key both open HomeTabActivity with
 * extra "id" = 4 and finish this screen. Each time it is created, it writes "no" as the first-in
 * flag in the "saveUserParent" preferences.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;

public class ScoreRuleActivity extends Activity {
private TextView text_score_rule_score;
private SharePreferenceUtil sharePreferenceUtil;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_rule);
		
		initTopBar();
		text_score_rule_score = (TextView) findViewById(R.id.text_score_rule_score);

		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backButtonClicked();
					}
				});
			sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		// Written on every creation, not only the first, so opening this page always leaves the
		// flag at "no".
		sharePreferenceUtil.setIsFirstIn("no");
	}
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE }, getString(R.string.jifenguize),
				R.drawable.img_back, 0, 1, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent myIntent = new Intent();
			myIntent = new Intent(ScoreRuleActivity.this, HomeTabActivity.class);
			// Must match backButtonClicked, which sends the same extra, so both ways out land on
			// the same tab.
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 返回按钮的点击事件
	 */
	public void backButtonClicked() {
			Intent myIntent = new Intent();
			myIntent = new Intent(ScoreRuleActivity.this, HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			finish();
	}
}
