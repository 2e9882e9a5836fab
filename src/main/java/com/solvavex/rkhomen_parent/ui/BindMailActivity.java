/*
 * Shows the mail-binding screen with an address field, a code field and two buttons. The commit
 * button, the title-bar back button and the hardware back key each start PersonalDataActivity and
 * finish this screen. Views are looked up in initView before any listener is attached, and that
 * order is needed for the button fields to be non-null.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvavex.rkhomen_parent.common.utils.TopBar;

public class BindMailActivity extends Activity implements View.OnClickListener {

	private Button btn_bind_mail_verification;
	private Button btn_bind_mail_commit;
	private EditText edit_bind_email;
	private EditText edit_bind_mail_verification;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		initTopBar();
		initView();

		// Listeners are attached only after initView, because the button fields stay null until
		// then.
		btn_bind_mail_verification.setOnClickListener(this);
		btn_bind_mail_commit.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	private void initView(){
		edit_bind_email = (EditText)findViewById(R.id.edit_bind_email);
		edit_bind_mail_verification = (EditText)findViewById(R.id.edit_bind_mail_verification);
		btn_bind_mail_verification = (Button)findViewById(R.id.btn_bind_mail_verification);
		btn_bind_mail_commit = (Button)findViewById(R.id.btn_bind_mail_commit);

	}

	/**
	 * 初始化标题栏
	 */
	private void initTopBar() {

		TopBar.createTopBar(this, new View[] {this.findViewById(R.id.topBar_title),this.findViewById(R.id.btn_left)}, new int[2]
		, this.getString(R.string.bind_mail), R.drawable.img_back, 0,1,0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Commit takes the same path as back, returning to the personal data screen.
		case R.id.btn_bind_mail_commit:
			backButtonClicked();
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;


		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 当监听到keyCode为后退键的时候做相应的处理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back starts the personal data screen again instead of only closing this one, so that
			// screen is rebuilt fresh.
			Intent myIntent = new Intent();
			myIntent.setClass(this, PersonalDataActivity.class);
			BindMailActivity.this.startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked(){
		Intent myIntent = new Intent();
		myIntent.setClass(this, PersonalDataActivity.class);
		BindMailActivity.this.startActivity(myIntent);
		finish();
	}

}
