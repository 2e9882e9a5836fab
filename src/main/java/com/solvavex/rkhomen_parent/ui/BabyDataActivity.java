/*
 * Shows the bound baby's profile and lets the user open the class or profile-completion screens,
 * or unbind the baby. When online, onCreate posts two HomeAPI requests to the main-thread handler,
 * using the license code and data baby account from the "saveUserParent" preferences. Results
 * reach onSuccess keyed by action constant: basic data fills name, sex, birthday, address and
 * photo, and detail info fills the class and garden names. An unbind result updates the stored
 * binding state and leaves the screen. Where back navigation goes depends on the stored baby
 * count, and the back key and left button use different thresholds.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.im.BmobUserManager;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.json.bean.BabyDataDetail;
import com.solvavex.rkhomen_parent.json.bean.Comment;

/**
 * 宝宝资料
 */
public class BabyDataActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private ImageView head,btn_baby_data_cancle_bind;
	private TextView baby_name;
	private TextView text_baby_data_baby_sex2;
	private TextView text_baby_data_birthday_time;
	private TextView text_baby_data_address_name;
	private TextView garden_name, class_name;

	private LinearLayout linearLayout5;
	private SharePreferenceUtil sharePreferenceUtil;
    private Handler mhandler;
    public BmobUserManager userManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_data);
		mhandler=new Handler();
		initTopBar();
		initView();
		findViewById(R.id.btn_left).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		if (Utils.isNetworkAvailable(getApplicationContext())) {
            // Both requests are posted, so they start only after onCreate returns. Offline,
            // nothing is fetched and the layout's own values stay on screen.
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    HomeAPI.getBabyData(getApplicationContext(),
                            BabyDataActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getDataBabyAccount());
                    HomeAPI.getBabyDetailInfo(getApplicationContext(),
                            BabyDataActivity.this,sharePreferenceUtil.getDataBabyAccount());
                }
            });
        }
	}

	/**
	 * 初始化布局控件
	 */
	private void initView() {
		head=(ImageView) findViewById(R.id.image_baby_data_head);
		baby_name = (TextView) findViewById(R.id.text_baby_data_baby_name2);
		garden_name = (TextView) findViewById(R.id.text_baby_data_garden_name);
		class_name = (TextView) findViewById(R.id.text_baby_data_class_name);
		text_baby_data_baby_sex2 = (TextView) findViewById(R.id.text_baby_data_baby_sex2);
		text_baby_data_birthday_time = (TextView) findViewById(R.id.text_baby_data_birthday_time);
		text_baby_data_address_name = (TextView) findViewById(R.id.text_baby_data_address_name);
		btn_baby_data_cancle_bind = (ImageView) findViewById(R.id.btn_baby_data_cancle_bind);
		linearLayout5 = (LinearLayout) findViewById(R.id.linearLayout5);
		linearLayout5.setOnClickListener(this);
		// linearLayout5, linearLayout6 and the unbind image all route to onClick; btn_left is
		// registered separately in onCreate.
		findViewById(R.id.linearLayout6).setOnClickListener(this);
		btn_baby_data_cancle_bind.setOnClickListener(this);
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
		  new View[]{
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
		  },
		  new int[2],
		  getString(R.string.baobaoziliao),
		  R.drawable.img_back,
		  0,
		  1,
		  0);	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout6:
			Intent intent = new Intent();
			// ClassActivity receives "tagbabyvalue" as "1", while the list screen is given "0".
			intent.putExtra("tagbabyvalue", "1");
			intent.setClass(this, ClassActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.linearLayout5:
			// 完善宝宝资料
			Intent i = new Intent();
			i.setClass(this, CompleteBabyDataActivity.class);
			startActivity(i);
			finish();
			break;
		case R.id.btn_baby_data_cancle_bind:
			//取消绑定宝宝alertdialog
			new AlertDialog.Builder(this).setTitle("取消绑定宝宝")
			.setMessage("确定取消绑定宝宝吗？").setPositiveButton("是",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// 进行解除绑定
					HomeAPI.cancleBindBaby(getApplicationContext(), BabyDataActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getDataBabyAccount());
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
			
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果绑定了多个宝宝则跳转至宝宝列表界面，否则至家校通界面
			if (1 < sharePreferenceUtil.getBabyNum()) {
				Intent myIntent = new Intent();
				myIntent = new Intent(this, BabyListActivity.class);
				myIntent.putExtra("tagbabyvalue", "0");
				this.startActivity(myIntent);
				finish();
			} else {
				Intent myIntent = new Intent();
				myIntent = new Intent(this, HomeTabActivity.class);
				myIntent.putExtra("id", 4);
				this.startActivity(myIntent);
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	public void backButtonClicked() {
		// 判断是否有宝宝 如果有至少为一个宝宝则直接跳转至宝宝列表界面，否则至家校通界面
		if (1 <= sharePreferenceUtil.getBabyNum()) {
			Intent myIntent = new Intent();
			myIntent = new Intent(this, BabyListActivity.class);
			myIntent.putExtra("tagbabyvalue", "0");
			this.startActivity(myIntent);
			finish();
		} else {
			Intent myIntent = new Intent();
			myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			this.startActivity(myIntent);
			finish();
		}
	}
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA:
			BabyData babyData = (BabyData) obj;
			// 获取返回结果对象中的标志码
			String licenseCode = babyData.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				// 保存更新后的标志码
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// 如果数据处于Token失效状态(300)
			// 那么提示抢登
			if ((babyData.getMyStatus().getDataStatus()) == 300) {
				DialogUtil.showDialog(this);
			}
			// The fields are filled only when the record count is non-zero and the table is
			// non-null and non-empty, and only the first row is shown.
			int records = babyData.getMyStatus().getDataRecordCount();
			if (records != 0 && babyData.getMyTable() != null
					&& babyData.getMyTable().size() != 0) {
				baby_name.setText(babyData.getMyTable().get(0).getStaffRealName());
				int baby_sex = babyData.getMyTable().get(0).getSex();
				// Sex codes other than 1 or 2 leave the text unchanged.
				if (baby_sex == 1) {
					text_baby_data_baby_sex2.setText("男");
				} else if (baby_sex == 2) {
					text_baby_data_baby_sex2.setText("女");
				}
				String str_Date = babyData.getMyTable().get(0).getDataOfBirth();
                if (!TextUtils.isEmpty(str_Date)) {
                    // Drops six leading and seven trailing characters, so
                    // "/Date(1388534400000+0800)/" becomes 1388534400000. A string shorter than 13
                    // characters, or a remainder that is not digits, throws.
                    Long bithday = Long.valueOf(str_Date.substring(6, str_Date.length() - 7));
                    String birthday = Utils.formatDate(bithday);
                    text_baby_data_birthday_time.setText(birthday);
                }
                if (!TextUtils.isEmpty(babyData.getMyTable().get(0).getAddress())) {
					text_baby_data_address_name.setText(babyData.getMyTable().get(0).getAddress());
				}else {
					text_baby_data_address_name.setText("");
				}
				// 加载宝宝头像
				if (babyData.getMyTable().get(0).getImageUrl()==null) {
                	head.setImageResource(R.drawable.pic_dir);
				}else
                {
					ImageUtils.download(this, babyData.getMyTable().get(0).getImageUrl(),head);
               
                }
			}
			break;
		case HomeAPI.ACTION_GET_BABY_DATA_DETAIL:
			BabyDataDetail babyDataDetail=(BabyDataDetail) obj;
			String className=babyDataDetail.getDepName();
			String gardenName=babyDataDetail.getOrgName();
			// Empty names leave the text already shown in place.
			if (!TextUtils.isEmpty(className)) {
				class_name.setText(className);
			}
			if (!TextUtils.isEmpty(gardenName)) {
				garden_name.setText(gardenName);
			}
			break;
		case HomeAPI.ACTION_CANCLE_BIND_BABY:
			Comment comment=(Comment) obj;
			// 获取返回结果对象中的标志码
			String licenseCodes = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCodes))
					&& !TextUtils.isEmpty(licenseCodes)) {
				// 保存更新后的标志码
				sharePreferenceUtil.setLicenseCode(licenseCodes);
			}
			// 如果数据处于Token失效状态(300)
			// 那么提示抢登
			if ((comment.getDataStatus()) == 300) {
				DialogUtil.showDialog(this);
			}
			// 如果返回结果不为OK则Toast提示用户
            if (TextUtils.isEmpty(comment.getUserMsg()) || !"OK".equals(comment.getUserMsg())) {
            	Toast.makeText(getApplicationContext(), "解绑失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "解绑成功！", Toast.LENGTH_SHORT).show();
            //如果只绑定了一个宝宝
            if (1 == sharePreferenceUtil.getBabyNum()) {
            	//设置参数为空
            	sharePreferenceUtil.setBabyAccount(null);
            	sharePreferenceUtil.setBindBaby("false");
            	sharePreferenceUtil.setBabyNum(0);
				backButtonClicked();
			}else {
				Intent myIntent = new Intent();
				myIntent = new Intent(this, BabyListActivity.class);
				myIntent.putExtra("tagbabyvalue", "0");
				this.startActivity(myIntent);
				finish();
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
		}else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
