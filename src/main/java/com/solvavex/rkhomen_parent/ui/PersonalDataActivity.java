/*
 * Shows the parent's profile and opens its edit screens. onCreate builds the views and opens a
 * disk cache under the stored user id, and when online it posts a HomeAPI personal-data request.
 * onSuccess saves the whole response as JSON in that cache under "ACTION_GET_PERSONAL_DATA" and
 * fills the name, phone, account and head views. When offline, onResume rebuilds the same views
 * from that cached JSON, or shows the no-network panel if nothing is cached. Tapping the head or
 * name opens an edit screen with the current value, and Back or the left button returns to a
 * screen chosen by the stored person data type.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.PersonalData;

import java.io.File;

public class PersonalDataActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private TextView text_personal_data_name, text_personal_data_phone,
			text_personal_data_is_who, text_personal_data_click_me;
	private ImageView image_personal_data_head;
	private LinearLayout LinearLayout111, data_name;
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;
	private ACache mCache = null;
	/**
	 * Last non-empty image URL shown, passed on as the "head" extra; it stays null until a
	 * response or the cache supplies a URL.
	 */
	private String head;
	private RelativeLayout no_net;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		initTopBar();
		initView();
		// Created on the UI thread, so the runnable posted below runs on the UI thread after the
		// current message, and so after onCreate returns.
		mhandler = new Handler();
		findViewById(R.id.btn_left).setOnClickListener(this);
		text_personal_data_click_me = (TextView) findViewById(R.id.text_personal_data_click_me);
		text_personal_data_click_me.setOnClickListener(this);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		// Path is <disk cache>/<user id>/PersonalDataActivity/personalData, so each stored id gets
		// its own cached response; the folders are created if missing.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "PersonalDataActivity" + "/personalData");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// mCache must exist before onResume, which reads it when offline, and before onSuccess
		// writes to it.
		mCache = ACache.get(cacheDir, 1000 * 1000L, Integer.MAX_VALUE);
		// Offline no request is made; onResume fills the views from the cache instead.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				public void run() {
					HomeAPI.get_personalData(getApplicationContext(),
							PersonalDataActivity.this, sharePreferenceUtil
									.getLicenseCode(), sharePreferenceUtil
									.getBabyAccount());
				}
			});
		}
	}

	/** 初始化布局控件 */
	private void initView() {
		data_name = (LinearLayout) findViewById(R.id.data_name);
		data_name.setOnClickListener(this);

		image_personal_data_head = (ImageView) findViewById(R.id.image_personal_data_head);
		image_personal_data_head.setOnClickListener(this);

		text_personal_data_name = (TextView) findViewById(R.id.text_personal_data_name);
		text_personal_data_is_who = (TextView) findViewById(R.id.text_personal_data_is_who);
		text_personal_data_phone = (TextView) findViewById(R.id.text_personal_data_phone);
	}

	private void initTopBar() {
		View[] views = new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) };
		int[] visibilities = new int[] { View.VISIBLE, View.VISIBLE };
		TopBar.createTopBar(this, views, visibilities,
				getString(R.string.gerenziliao), R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:// 断网之后刷新重新获取数据
			// The request is sent again only when online; an offline tap does nothing.
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
				if (LinearLayout111 != null
						&& LinearLayout111.getVisibility() == View.VISIBLE) {
					LinearLayout111.setVisibility(View.GONE);
				}
				HomeAPI.get_personalData(getApplicationContext(),
						PersonalDataActivity.this, sharePreferenceUtil
								.getLicenseCode(), sharePreferenceUtil
								.getBabyAccount());
			}
			break;
		// The head image and the "click me" text both open PersonalDataHeadActivity with the same
		// "head" extra and finish this screen.
		case R.id.image_personal_data_head:
			Intent intent = new Intent();
			intent = new Intent(PersonalDataActivity.this,
					PersonalDataHeadActivity.class);
			intent.putExtra("head", head);
			startActivity(intent);
			finish();
			break;
		case R.id.text_personal_data_click_me:
			Intent intent2 = new Intent();
			intent2 = new Intent(PersonalDataActivity.this,
					PersonalDataHeadActivity.class);
			intent2.putExtra("head", head);
			startActivity(intent2);
			finish();
			break;
		case R.id.data_name:
			Intent intent1 = new Intent();
			intent1 = new Intent(PersonalDataActivity.this,
					PersonalDataNameActivity.class);
			// The name is taken from the view as displayed, trimmed.
			intent1.putExtra("name", text_personal_data_name.getText()
					.toString().trim());
			startActivity(intent1);
			finish();
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The destination depends on the person data type: "0" goes to ClassMembersActivity, and
		// "1" (set by PersonalActivity) to HomeTabActivity with id 4. The key is still passed to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (sharePreferenceUtil.getPersonDataType().equals("0")) {
				intent.setClass(PersonalDataActivity.this,
						ClassMembersActivity.class);
			} else if (sharePreferenceUtil.getPersonDataType().equals("1")) {
				intent.setClass(PersonalDataActivity.this, HomeTabActivity.class);
				intent.putExtra("id", 4);
			}
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same routing as the Back key, used by the top bar's left button.
	 */
	public void backButtonClicked() {
		Intent intent = new Intent();
		if (sharePreferenceUtil.getPersonDataType().equals("0")) {
			intent.setClass(PersonalDataActivity.this,
					ClassMembersActivity.class);
		} else if (sharePreferenceUtil.getPersonDataType().equals("1")) {
			intent.setClass(PersonalDataActivity.this, HomeTabActivity.class);
			intent.putExtra("id", 4);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are touched here only when offline; when online, the request from onCreate or
		// refresh fills them.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String cache = mCache.getAsString("ACTION_GET_PERSONAL_DATA");
			if (!TextUtils.isEmpty(cache)) {
				Gson gson = new Gson();
				// The JSON was written by Gson in onSuccess, so fromJson restores the same
				// PersonalData shape.
				PersonalData data = gson.fromJson(cache.toString(),
						PersonalData.class);
				int dataRecordCount = data.getMyStatus().getDataRecordCount();
				// The phone field shows the stored id, not a field of the response.
				text_personal_data_phone.setText(sharePreferenceUtil.getId());
				if (!TextUtils.isEmpty(data.getMyStatus().getDataAccount())) {
					text_personal_data_is_who.setText(data.getMyStatus()
							.getDataAccount());
				} else {
					text_personal_data_is_who.setText("暂无");
				}
				if (dataRecordCount > 0) {
					if (data.getMyTable() != null
							&& 0 != data.getMyTable().size()) {

						if (!TextUtils
								.isEmpty(data.getMyTable().get(0).getImageUrl())) {
							ImageUtils.download(this,
									data.getMyTable().get(0).getImageUrl(),
									image_personal_data_head);
							head = data.getMyTable().get(0).getImageUrl();
						} else {
							// Without an image URL the placeholder pic_dir is shown; head keeps
							// any earlier value.
							image_personal_data_head
									.setImageResource(R.drawable.pic_dir);
						}
						if (!TextUtils
								.isEmpty(data.getMyTable().get(0).getRealName())) {
							text_personal_data_name.setText(data.getMyTable()
									.get(0).getRealName());
						} else {
							text_personal_data_name.setText("暂无");
						}

					}
				}

			} else {
				// Offline with an empty cache, only the no-network panel is shown.
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
				if (LinearLayout111 != null
						&& LinearLayout111.getVisibility() == View.VISIBLE) {
					LinearLayout111.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_PERSONAL_DATA:
			PersonalData data = (PersonalData) obj;
			Gson gson = new Gson();
			// The whole response is cached before any status check, so a status-300 reply also
			// replaces the cached copy.
			String json = gson.toJson(obj);
			mCache.put("ACTION_GET_PERSONAL_DATA", json);
			String licenseCode1 = data.getMyStatus().getUserAuthCode();
			if (data.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(PersonalDataActivity.this);
			}
			// Same rule as in PersonalActivity: a non-empty server code replaces an empty or
			// different stored one.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode1))
					&& !TextUtils.isEmpty(licenseCode1)) {
				sharePreferenceUtil.setLicenseCode(licenseCode1);
			}
			int dataRecordCount = data.getMyStatus().getDataRecordCount();

			text_personal_data_phone.setText(sharePreferenceUtil.getId());
			if (!TextUtils.isEmpty(data.getMyStatus().getDataAccount())) {
				text_personal_data_is_who.setText(data.getMyStatus()
						.getDataAccount());
			} else {
				text_personal_data_is_who.setText("暂无");
			}
			if (dataRecordCount > 0) {
				if (data.getMyTable() != null
						&& 0 != data.getMyTable().size()) {

					if (!TextUtils.isEmpty(data.getMyTable().get(0)
							.getImageUrl())) {
						// With an image URL the prompt is hidden, the head view is made visible
						// and the download starts. Without one, only the prompt is made visible
						// and the head view's visibility is left unchanged.
						if (text_personal_data_click_me.getVisibility() == View.VISIBLE) {
							text_personal_data_click_me
									.setVisibility(View.GONE);
						}
						if (image_personal_data_head.getVisibility() == View.GONE) {
							image_personal_data_head
									.setVisibility(View.VISIBLE);
						}
						ImageUtils.download(this, data.getMyTable().get(0)
								.getImageUrl(), image_personal_data_head);
						head = data.getMyTable().get(0).getImageUrl();
					} else {
						if (text_personal_data_click_me.getVisibility() == View.GONE) {
							text_personal_data_click_me
									.setVisibility(View.VISIBLE);
						}
					}
					if (!TextUtils.isEmpty(data.getMyTable().get(0)
							.getRealName())) {
						text_personal_data_name.setText(data.getMyTable()
								.get(0).getRealName());
					} else {
						text_personal_data_name.setText("暂无");
					}

				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode)

	{
		// The toast is chosen by current connectivity alone: a server-down message when online, a
		// connection failure otherwise.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(PersonalDataActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PersonalDataActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
