/*
 * Shows the Weibo-binding screen with an account field, an agree checkbox and a commit button, all
 * wired in onCreate after initView has looked them up. The checkbox and commit button forward to
 * their own handler methods. The title-bar back button and the hardware back key each start
 * PersonalDataActivity and finish this screen.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solvavex.rkhomen_parent.common.utils.TopBar;

/** 家长端有这页面  */
public class BindWeiboActivity extends Activity {

	private EditText edit_bind_weibo;
	private CheckBox btn_bind_weibo_agree;
	private Button btn_bind_weibo_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_weibo);
		initTopBar();
		initView();
		// Every change of the checkbox, checked or unchecked, goes to agreeButtonClicked without
		// passing the new state.
		btn_bind_weibo_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				agreeButtonClicked();
			}
		});
		btn_bind_weibo_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commitButtonClicked();
			}
		});
		// The title-bar back button is looked up here rather than in initView, since initTopBar
		// has already set it up.
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void initView() {

		edit_bind_weibo = (EditText) findViewById(R.id.edit_bind_weibo);
		btn_bind_weibo_agree = (CheckBox) findViewById(R.id.btn_bind_weibo_agree);
		btn_bind_weibo_commit = (Button) findViewById(R.id.btn_bind_weibo_commit);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopBar() {

		TopBar.createTopBar(this, new View[]{this.findViewById(R.id.topBar_title), this.findViewById(R.id.btn_left)}, new int[2], this.getString(R.string.bind_weibo), R.drawable.img_back, 0, 1, 0);
	}

	private void agreeButtonClicked() {
	}

	private void commitButtonClicked() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 当监听到keyCode为后退键的时候做相应的处理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key starts the personal data screen again and finishes this one, the same
			// as the title-bar back button.
			Intent myIntent = new Intent();
			myIntent.setClass(this, PersonalDataActivity.class);
			BindWeiboActivity.this.startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, PersonalDataActivity.class);
		BindWeiboActivity.this.startActivity(myIntent);
		finish();
	}

}
