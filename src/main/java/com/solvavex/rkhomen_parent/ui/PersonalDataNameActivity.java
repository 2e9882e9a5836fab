/*
 * Lets the user edit their display name, starting from the "name" intent extra, and sends a change
 * to the server only when the trimmed text differs from that value. The right top-bar button calls
 * HomeAPI.changePersonalData with the stored license code, and the reply comes back through
 * onSuccess or onError because this activity is the request listener. On success the reply's auth
 * code replaces the stored license code when it differs and is non-empty, the new name is saved to
 * preferences, and PersonalDataActivity is reopened. The back key and the left button also reopen
 * PersonalDataActivity before finishing.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.Comment;

public class PersonalDataNameActivity extends Activity implements
		OnClickListener, ApiAsyncTask.ApiRequestListener {

	private TextView text_personal_data_name, text_personal_data_is_who,
			text_personal_data_phone;

	private EditText input_name;
	/**
	 * name holds the trimmed text from the last submit and is saved in onSuccess, so changeName
	 * must set it before the reply arrives; text_name is the unedited value from the intent.
	 */
	private String name, text_name;
	private ImageView image_personal_data_head;
	/**
	 * Backed by the "saveUserParent" preferences file, which supplies the license code for the
	 * request and stores the updated name and auth code.
	 */
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_namechange);
		initTopBar();
		input_name = (EditText) findViewById(R.id.input_name);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(),"saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		// Callers must pass the "name" extra, because changeName trims text_name without a null
		// check.
		text_name = getIntent().getStringExtra("name");
		input_name.setText(text_name);
	}

	private void initTopBar() {
		TopBar.createTopBar(PersonalDataNameActivity.this, new View[]{
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
				findViewById(R.id.btn_right)}, new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE}, getString(R.string.gerenziliao), R.drawable.img_back, R.drawable.img_complete, 1, 4);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			changeName();
			break;
		default:
			break;
		}
	}

	private void changeName() {
		name = input_name.getText().toString().trim();
		// Both sides are trimmed, so "Tom " against "Tom" counts as unchanged and no request is
		// sent.
		String name1 = text_name.trim();
		// The comparison is case-sensitive, so "tom" against "Tom" does send a request.
		if (name.equals(name1)) {
			Toast.makeText(getApplicationContext(), "此次内容没有修改",
					Toast.LENGTH_SHORT).show();
		} else {
			// 调用修改个人资料接口
			HomeAPI.changePersonalData(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(), name, null, null, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(PersonalDataNameActivity.this,
					PersonalDataActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 回退按钮，返回个人资料
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(PersonalDataNameActivity.this,
				PersonalDataActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// Only ACTION_CHANGE_PERSONAL_DATA is handled. Any other method code is ignored.
		case HomeAPI.ACTION_CHANGE_PERSONAL_DATA:
			Comment comment = (Comment) obj;
			//实时更新SharedPreferance中的licenseCode
			String userAuthCode = comment.getUserAuthCode();
			// A data status of 300 opens the DialogUtil dialog, but handling goes on, so the
			// license code and name may still be updated.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(PersonalDataNameActivity.this);
			}
			// The stored code is replaced when it is empty or differs from the reply, but an empty
			// reply code never overwrites it.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(userAuthCode)) {
				if (!TextUtils.isEmpty(userAuthCode)) {
					sharePreferenceUtil.setLicenseCode(userAuthCode);
				}
			}

			// Success depends only on userMsg being exactly "OK". Any other value, including null,
			// shows the failure toast and keeps the user on this screen.
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "修改成功",
						Toast.LENGTH_SHORT).show();
				
				// Saves the value captured in changeName rather than re-reading the field, which
				// the user may have edited since.
				sharePreferenceUtil.setPersonRealName(name);
				backButtonClicked();

			} else {
				Toast.makeText(getApplicationContext(), "抱歉，修改失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on whether a network is present: with a network the server is
		// blamed, without one the connection is.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
