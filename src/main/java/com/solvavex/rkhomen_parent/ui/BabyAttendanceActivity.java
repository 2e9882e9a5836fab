/*
 * Displays one day's attendance records for the bound baby and lets the user pick another day.
 * onCreate builds the views and draws today's date (GMT+8) through showDate, which also sets
 * timeString. It then shows the no-baby panel, the no-network panel, or the attendance area
 * together with a request. Requests go through HomeAPI.getattendance with this activity as
 * listener, so results arrive in onSuccess or onError. Choosing a date in the picker reruns
 * showDate and then requestAttendance, and the refresh icon retries after the network returns.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.adapter.NewBabyAttendanceAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.MyDate;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.AttendanceData;
import com.solvavex.rkhomen_parent.json.bean.AttendanceList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 宝宝考勤
 */
public class BabyAttendanceActivity extends Activity implements ApiAsyncTask.ApiRequestListener ,View.OnClickListener {
	private RelativeLayout dateLayout,weidakaLayout,no_baby;
	private RelativeLayout no_net;
	private LinearLayout kaoqin;
	private ImageView refresh;
	private ImageView monthOne, monthTwo, dayOne, dayTwo;
	private TextView xingqiTextView;
	private ListView kaoqinlist;
	/**
	 * Replaced, not appended to, by each non-empty response.
	 */
	private List<AttendanceData> adapterList = new ArrayList<AttendanceData>();
    /**
     * Holds the date last drawn by showDate, unpadded: month 3 and day 5 give "<year>-3-5". Every
     * request reads it.
     */
    private String timeString;
    private NewBabyAttendanceAdapter listadapter;
    private SharePreferenceUtil sharePreferenceUtil;
    private Handler mhandle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_attendance);
		initTopBar();
		initView();
		sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		kaoqin = (LinearLayout) findViewById(R.id.attendanceLine);
	    no_net = (RelativeLayout) findViewById(R.id.nonet);
	    no_baby = (RelativeLayout) findViewById(R.id.NoBaby);
	    refresh = (ImageView) findViewById(R.id.refresh);
	    // No baby means either an empty stored baby account or a bind flag of exactly "false".
	    // Only in that case is no_baby made visible; the checks further down read that visibility.
	    if(TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())||"false".equals(sharePreferenceUtil.getBindBaby())){
	    	   no_baby.setVisibility(View.VISIBLE);
	    	   kaoqin.setVisibility(View.GONE);
		}
	    refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Refresh acts only once the network is back. It requests again only when both the
                // attendance area and the no-baby panel are hidden, which is the state an offline
                // start with a bound baby leaves behind.
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    if (no_net.getVisibility() == View.VISIBLE) {
                        no_net.setVisibility(View.GONE);
                    }
                    if (kaoqin.getVisibility() == View.GONE && no_baby.getVisibility() == View.GONE) {
                    	kaoqin.setVisibility(View.VISIBLE);
                    	requestAttendance();
                    }

                }
            }
        });
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            // Without a baby the no-baby panel stays and nothing is asked.
            if (no_baby.getVisibility() == View.GONE) {
                kaoqin.setVisibility(View.VISIBLE);
                requestAttendance();
            }
        } else {
        	if (no_net.getVisibility() == View.GONE) {
                no_net.setVisibility(View.VISIBLE);
            }
            if (kaoqin.getVisibility() == View.VISIBLE) {
            	kaoqin.setVisibility(View.GONE);
            }
        }
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	backButtonClicked();
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(this);	
        // Records that the first visit is over, the same "no" that BabyDataActivity writes.
        sharePreferenceUtil.setIsFirstIn("no");
	}
	private void requestAttendance(){
		// A new Handler is made on the main thread for each call, and the request is posted to its
		// queue, so it runs after the current callback returns. timeString is read when the
		// Runnable runs, not when it is posted.
		mhandle=new Handler();
		mhandle.post(new Runnable(){
			@Override
			public void run() {
				// Only the stored baby account and timeString are passed; the same day string
				// fills two argument positions.
				HomeAPI.getattendance(getApplicationContext(),
		               BabyAttendanceActivity.this,
		               null,
		               null,
		               sharePreferenceUtil.getBabyAccount(),
		               null,
		               timeString,
		               timeString,
		               null,null);
			}
		});
	}
	/**
	 * 初始化布局控件
	 */
	private void initView() {
		dateLayout = (RelativeLayout) findViewById(R.id.datetitle);
		dateLayout.setOnClickListener(this);
		weidakaLayout = (RelativeLayout) findViewById(R.id.weidaka_relativeLayout);
		kaoqinlist = (ListView) findViewById(R.id.kaoqinlist);
		// 默认显示选择的月份和日期
		monthOne = (ImageView) findViewById(R.id.month_one);
		monthTwo = (ImageView) findViewById(R.id.month_two);
		dayOne = (ImageView) findViewById(R.id.day_one);
		dayTwo = (ImageView) findViewById(R.id.day_two);
		xingqiTextView = (TextView) findViewById(R.id.xingqi);
		// Only this initial display uses GMT+8. Calendar.MONTH is zero-based, which is why 1 is
		// added.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		showDate(mYear, mMonth, mDay);

	}
	/**
	 * Reached from both the left button and the back key. Opens HomeTabActivity with extra "id"
	 * set to 2 and finishes this screen.
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 2);
		this.startActivity(myIntent);
		finish();
	}
	private void initTopBar() {
		TopBar.createTopBar(this,
	      new View[]{
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
				findViewById(R.id.btn_right)
	      },
	      new int[3],
	      getString(R.string.baby_attendance),
	      R.drawable.img_back,
	      R.drawable.qingjia,
	      1,
	      2);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_ATTENDANCE:
			AttendanceList getAttendanceList=(AttendanceList) obj;
			//获取返回结果对象中的标志码
            String licenseCode = getAttendanceList.getMyStatus().getUserAuthCode();
            if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!sharePreferenceUtil.getLicenseCode()
                    .equals(licenseCode)) && !TextUtils.isEmpty(licenseCode)) {
                sharePreferenceUtil.setLicenseCode(licenseCode);
            }
            // Status 300 opens DialogUtil's dialog, but the records below are still processed.
            if ((getAttendanceList.getMyStatus().getDataStatus())
                    == 300) {
                DialogUtil.showDialog(this);
            }
            // A null or empty table hides the list and shows weidakaLayout. A non-empty table gets
            // a fresh adapter each time instead of an update to the old one.
            if(getAttendanceList.getMyTable()!=null&&getAttendanceList.getMyTable().size()>0){
            	weidakaLayout.setVisibility(View.GONE);
            	kaoqinlist.setVisibility(View.VISIBLE);
            	adapterList=getAttendanceList.getMyTable();
            	listadapter=new NewBabyAttendanceAdapter(this, this, adapterList);
            	kaoqinlist.setAdapter(listadapter);
            }else{
            	kaoqinlist.setVisibility(View.GONE);
            	weidakaLayout.setVisibility(View.VISIBLE);
            }
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		 // Connectivity at the moment of the error picks the message: with a network the server is
		 // blamed, without one the connection is.
		 if (Utils.isNetworkAvailable(getApplicationContext())) {
	            Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
	        } else {
	            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	        }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.datetitle:
			// The picker opens on today's date from the default calendar, not on the date
			// currently shown.
			Calendar cd = Calendar.getInstance();
			Date date = new Date();
			cd.setTime(date); // cd为Calendar对象
			DatePickerDialog dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// DatePicker months are zero-based, so adding 1 gives showDate a month
							// from 1 to 12. The request then reads the timeString that showDate
							// has just set.
							showDate(year, monthOfYear + 1, dayOfMonth);
							requestAttendance();
						}
					}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
					cd.get(Calendar.DATE));
			dialog.show();
			break;
		case R.id.btn_right:
			// Opening BabyLeaveActivity also finishes this screen.
			Intent mIntent = new Intent();
			mIntent.setClass(this, BabyLeaveActivity.class);
			startActivity(mIntent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 设置日期控件的样式
	 */
	private void showDate(int mYear, int mMonth, int mDay) {
		// Each part is zero-padded to two characters so that charAt(0) and charAt(1) both exist.
		// Day 5 becomes "05" and selects drawables day_0 and day_5; month 11 selects month_1
		// twice. getIdentifier returns 0 when no drawable has that name.
		String dayStrings = "";
		if (mDay < 10) {
			dayStrings = "0" + mDay;
		} else {
			dayStrings = mDay + "";
		}
		int dayOneId = getResources().getIdentifier(
				"day_" + dayStrings.charAt(0), "drawable", getPackageName());
		int dayTwoId = getResources().getIdentifier(
				"day_" + dayStrings.charAt(1), "drawable", getPackageName());
		dayOne.setImageResource(dayOneId);
		dayTwo.setImageResource(dayTwoId);

		String monthStrings = "";
		if (mMonth < 10) {
			monthStrings = "0" + mMonth;
		} else {
			monthStrings = mMonth + "";
		}
		int monthOneId = getResources().getIdentifier(
				"month_" + monthStrings.charAt(0), "drawable", getPackageName());
		int monthTwoId = getResources().getIdentifier(
				"month_" + monthStrings.charAt(1), "drawable", getPackageName());
		monthOne.setImageResource(monthOneId);
		monthTwo.setImageResource(monthTwoId);
		// The weekday and timeString use the unpadded form, such as "<year>-3-5", unlike the
		// padded digit images above.
		xingqiTextView.setText(MyDate.getWeek(mYear + "-" + mMonth + "-" + mDay));
	   timeString=mYear + "-" + mMonth + "-" + mDay;
	}
}
