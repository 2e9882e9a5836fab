/*
 * Shows the user agreement with a title-only top bar. Its confirm button opens RegisterActivity
 * and closes this screen, while the back key goes to LoginActivity instead.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.solvavex.rkhomen_parent.common.utils.TopBar;

public class RegisterRuleActivity extends Activity{

	private Button btn_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		initTopBar();
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterRuleActivity.this, RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	
	/**
	 * Only the title view is passed, with no icon, so this top bar has no back arrow; leaving goes
	 * through the confirm button or the back key.
	 */
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),},
				new int[] { View.VISIBLE }, getString(R.string.user_rule_title),
				0, 0, 0, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent myIntent = new Intent();
			myIntent = new Intent(RegisterRuleActivity.this, LoginActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
