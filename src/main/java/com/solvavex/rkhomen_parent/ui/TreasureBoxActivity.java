/*
 * Hub screen with three tiles and a top-bar button, each of which leaves this screen. layout_1
 * opens OnlineHomeActivity only while the static Record.canzip is true, and otherwise shows a
 * please-wait toast. layout_2 and layout_3 open their activities unconditionally. The top-bar
 * button calls getBabyData with the stored licence code; onSuccess updates that code as the other
 * screens do and, when the record count is at least one, sets tab type 4 and opens
 * BabyListChangeActivity.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.widget.BaseActivity;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.story.ui.EnlighteningWisdomActivity;
import com.solvavex.rkhomen_parent.turnpage.Record;

/**
 * 
 * @description: 百宝箱
 */
@TargetApi(11)
public class TreasureBoxActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	/**
	 * Opened on the "saveUserParent" file, the source of the licence code sent with getBabyData.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	private RelativeLayout layout_1;
	private RelativeLayout layout_2;
	private RelativeLayout layout_3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_treasure_box);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		initTopBar();
		initView();
		// Attached after initTopBar, so the listener is set on the view TopBar has already
		// configured.
		findViewById(R.id.btn_left).setOnClickListener(this);
	}


	private void initView(){
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
	}
	
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.GONE },
				getString(R.string.main_tab_treasure_box),
				R.drawable.img_change, 0, 2, 0);
	}

	/**
	 * Delegates to BaseActivity unchanged, so the key handling is whatever BaseActivity defines.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case; a case that does not navigate simply leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_1:
			// Record.canzip is read at click time, so the same tap can be refused now and accepted
			// later without reopening the screen.
			if(Record.canzip){
				intent.setClass(TreasureBoxActivity.this, OnlineHomeActivity.class);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(TreasureBoxActivity.this, "正在解压缩，请稍后！", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.layout_2:
			intent.setClass(TreasureBoxActivity.this, EnlighteningWisdomActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_3:
			intent.setClass(TreasureBoxActivity.this, MyAroundActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.btn_left:
			// btn_left does not navigate here. It requests the baby data with the stored licence
			// code, and any move happens in onSuccess under ACTION_GET_BABY_DATA.
			HomeAPI.getBabyData(
					getApplicationContext(),
					this,
					sharePreferenceUtil.getLicenseCode(),
					null);
			
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA:
			BabyData babyData = (BabyData) obj;
			// getMyStatus carries the auth code, the status and the record count that this handler
			// reads.
			String licenseCode = babyData.getMyStatus().getUserAuthCode();
			if(babyData.getMyStatus().getDataStatus() == 300){
				DialogUtil.showDialog(this);
			}
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)){
				if(!TextUtils.isEmpty(licenseCode)){
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}
			}
			// The count decides the outcome. With 0, a toast says no valid baby is bound and the
			// screen stays. With 2, the default branch only logs, and the check below moves on to
			// BabyListChangeActivity. A negative count does neither.
			int num = babyData.getMyStatus().getDataRecordCount();
			switch(num){
			case 0:
				Toast.makeText(getApplicationContext(), "您还没有绑定有效宝宝哦~", Toast.LENGTH_SHORT).show();
				break;
			default:
				Log.i("2", "2");
				break;
			}
			
			
			
			if(1<= num){
				// Tab type 4 is stored before leaving, so the next screen can read it from the
				// shared preferences.
				sharePreferenceUtil.setTabType(4);
				Intent intent = new Intent();
				intent.setClass(this, BabyListChangeActivity.class);
				startActivity(intent);
				finish();
			}

			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Every failed request ends here; the toast depends only on network availability, and
		// nothing is retried.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
