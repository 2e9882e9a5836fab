/*
 * Shows the add-baby screen with a top bar and a radio group, and sends both top-bar buttons back
 * to BabyDataActivity. The right button first writes the bind flag "true" into the
 * "saveUserParent" preferences, which the other baby screens also read. The left button and the
 * hardware back key only navigate. Each path starts BabyDataActivity and finishes this screen, so
 * it does not stay on the back stack.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;

public class AddBabyActivity extends Activity implements View.OnClickListener{
	private RadioGroup radioground;
	private SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);		
        initTopBar();
        radioground = (RadioGroup)findViewById(R.id.radioground);
     // 为RadioGroup设置监听器，选中项改变时取得当前选中的按钮
        radioground.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                    	int radioButtonId = group.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton)AddBabyActivity.this.findViewById(radioButtonId);
                    }
                });
      // Both top-bar buttons are handled by onClick below, which tells them apart by view id.
      findViewById(R.id.btn_left).setOnClickListener(this);
      findViewById(R.id.btn_right).setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initTopBar(){
	  TopBar.createTopBar(this,
			  new View[]{
			  findViewById(R.id.topBar_title),
		      findViewById(R.id.btn_left),
		      findViewById(R.id.btn_right)
			  },
			  new int[3],
			  getString(R.string.baobaoziliao),
			  R.drawable.img_back,
			  R.drawable.img_complete,
			  1,
			  4);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// 保存绑定的标志，并返回宝宝资料界面
			sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
			sharePreferenceUtil.setBindBaby("true");
			backButtonClicked();
			break;
		default:
			break;
		}	
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled here instead of through backButtonClicked, with the same result, and the event
		// still goes on to the default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(this,
					BabyDataActivity.class);
			this.startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(this, BabyDataActivity.class);
		this.startActivity(myIntent);
		finish();
	}
	
}
