/*
 * Shows a leave request form and sends it to the server. The form has a date split across year,
 * month and day text views, a leave-type radio group, a time-of-day spinner and a note field.
 * Tapping any date view opens a picker that overwrites all three. The submit button copies the
 * inputs into four fields, disables itself and posts HomeAPI.addattendance with the license code
 * and baby account from preferences. The reply arrives in onSuccess or onError, which re-enable
 * the button and show a toast. The back key and the left button both open BabyAttendanceActivity
 * and finish this screen.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.adapter.BabyLeaveDropDownAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * It registers itself as the click listener for the top-bar buttons and the date views, and as the
 * ApiRequestListener passed to HomeAPI.addattendance.
 */
public class BabyLeaveActivity extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private TextView year, month, day;
	private RadioGroup radioground_ask_type;
	private Spinner timeSpinner;
	private EditText beizhu;
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mHandler;
	
	/**
	 * These are request parameters set in onClick and read later by the runnable in requestLeave,
	 * so each keeps its value from a previous submit until it is overwritten.
	 */
	private String staffaddtime;
	private String attendancestatus;
	private String titletype;
	private String attendancetitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_leave);
		// The preferences file "saveUserParent" is also opened by BabyListActivity, and it holds
		// the license code and baby account sent with the request.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		InitTop();
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		InitView();
	}

	private void InitTop() {
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), findViewById(R.id.btn_right)},
				new int[3], getString(R.string.woyaoqingjia), R.drawable.img_back,
				R.drawable.tijiao, 1, 4);
	}

	private void InitView() {
		year = (TextView) findViewById(R.id.nian);
		month = (TextView) findViewById(R.id.yue);
		day = (TextView) findViewById(R.id.ri);
		radioground_ask_type = (RadioGroup) findViewById(R.id.radioground_ask_type);
		 
		beizhu = (EditText) findViewById(R.id.beizhu);

		
		year.setOnClickListener(this);
		month.setOnClickListener(this);
		day.setOnClickListener(this);


		// The zone is set before the fields are read, so the preset date is the current day in
		// GMT+8; MONTH is 0-based, so March reads 2 and shows 3.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		year.setText(new StringBuilder().append(c.get(Calendar.YEAR)));
		month.setText(new StringBuilder().append((c.get(Calendar.MONTH) + 1)));
		day.setText(new StringBuilder().append(c.get(Calendar.DATE)));

		radioground_ask_type
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取变更后的选中项的ID
        				int radioButtonId = group.getCheckedRadioButtonId();
        				// 根据ID获取RadioButton的实例
        				RadioButton rb = (RadioButton)BabyLeaveActivity.this.findViewById(radioButtonId);
					}
				});

		timeSpinner = (Spinner) findViewById(R.id.time);
		// 制定集合记录显示在Spinner中的字符串
		ArrayList<String> times = new ArrayList<String>();
		// onClick compares these exact strings to pick the status code (3, 4 or 2), so any change
		// here must be made there too.
		times.add("上午");
		times.add("下午");
		times.add("全天");

		BabyLeaveDropDownAdapter _MyAdapter = new BabyLeaveDropDownAdapter(this, times);
		// 把数据适配器绑定到Spinner中
		timeSpinner.setAdapter(_MyAdapter);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This starts a new BabyAttendanceActivity instead of returning to an earlier one, then closes
	 * this screen.
	 */
	private void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, BabyAttendanceActivity.class);
		startActivity(myIntent);
		finish();
	}

	/**
	 * The picker opens on the current date in the default time zone, not on the date already
	 * shown.
	 */
	private void CalendarShow() {
		Calendar cd = Calendar.getInstance();
		Date date = new Date();
		cd.setTime(date);

		new DatePickerDialog(BabyLeaveActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The 0-based month from the picker gets 1 added, so an index of 11 shows
						// 12.
						BabyLeaveActivity.this.year.setText(new StringBuilder()
								.append(year));
						BabyLeaveActivity.this.month
								.setText(new StringBuilder()
										.append(monthOfYear + 1));
						BabyLeaveActivity.this.day.setText(new StringBuilder()
								.append(dayOfMonth));
					}
				},
				// 设置初始日期
				cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd
						.get(Calendar.DATE)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.nian:
			CalendarShow();
			break;
		case R.id.yue:
			CalendarShow();
			break;
		case R.id.ri:
			CalendarShow();
			break;
		case R.id.btn_right:
			//请假类型判断
            RadioButton radioButton = (RadioButton) findViewById(radioground_ask_type.getCheckedRadioButtonId());
            // Only the two label texts set titletype (病假 gives "2", 事假 gives "1"); any other text
            // leaves the previous value.
            String leaveType = radioButton.getText().toString();
            if (leaveType.equals("病假")) {
				titletype = "2";//病假
			}else if(leaveType.equals("事假")){
				titletype = "1";//事假
			}
            //时间设置
            staffaddtime = year.getText() + "-" + month.getText() + "-" + day.getText();
            
            //请假时间段
            String ask = String.valueOf(timeSpinner.getSelectedItem());
            if ("上午".equals(ask)) {
				attendancestatus = "3";//AM
			}
            if ("下午".equals(ask)) {
				attendancestatus = "4";//PM
			}
			if ("全天".equals(ask)) {
				attendancestatus = "2";//全天
			}
            
			attendancetitle = beizhu.getText().toString();
			// This blocks a second submit while the request is pending. onSuccess and onError turn
			// the button back on.
			findViewById(R.id.btn_right).setEnabled(false);
			requestLeave();
			break;
		}
	}
	
	private void requestLeave() {
		// onClick runs on the main thread, so this Handler is bound to it; the API call runs after
		// the click handling returns.
		mHandler = new Handler();
        mHandler.post(new Runnable(){
            @Override
            public void run() {
            	HomeAPI.addattendance(getApplicationContext(), BabyLeaveActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount(), staffaddtime, attendancestatus, titletype, attendancetitle);

            }
        });
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// Response to ACTION_ASK_LEAVE. A license code is stored when it is non-empty and differs from the saved
		// one. Status 300 also shows a dialog, 200 shows success, and any other status shows the
		// server message.
		case HomeAPI.ACTION_ASK_LEAVE:
			// For ACTION_ASK_LEAVE the listener receives a Comment, which carries both the status
			// and the user message.
			Comment comment = (Comment) obj;
			String licenseCode = comment.getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
				if (!TextUtils.isEmpty(licenseCode))
					sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// The button is re-enabled for every status, so a failed or rejected request can be
			// sent again.
			findViewById(R.id.btn_right).setEnabled(true);
			if (comment.getDataStatus() == 200) {
				Toast.makeText(this, "请假成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, comment.getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
	@Override
	public void onError(int method, int statusCode) {
		findViewById(R.id.btn_right).setEnabled(true);
		// The network check chooses the message: a connected device reports a server-side failure,
		// otherwise a connection failure.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
