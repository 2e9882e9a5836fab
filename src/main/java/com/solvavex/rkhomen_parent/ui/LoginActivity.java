/*
 * Login screen that prefills saved credentials, sends the login and an update check through
 * HomeAPI, and handles both results in onSuccess, keyed by the method id. A successful login
 * writes account state into the "saveUserParent" preferences, then routes to HomeTabActivity or
 * BabyListChangeActivity depending on the returned data status. A guest button enters
 * HomeTabActivity without logging in, and a registered receiver closes this screen when the
 * "register.success.finish" broadcast arrives. Pressing back twice within two seconds exits the
 * process.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.UpdateManager;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.widget.BaseActivity;
import com.solvavex.rkhomen_parent.json.bean.Login;
import com.solvavex.rkhomen_parent.json.bean.Update;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private EditText edit_phone = null;
	private EditText edit_password = null;
	private CheckBox btn_remember_password = null;
	private ImageButton btn_miss = null;
	private ImageButton btn_login = null;
	private ImageButton btn_register = null;
	private SharePreferenceUtil sharePreferenceUtil;
	private String phone;
	private String password;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
	 * unregistering an unregistered receiver throws.
	 */
	private MyBroadcastReceiver receiver = new MyBroadcastReceiver();
	private Session mSession;// session类
	/**
	 * Static, so the last back-press time is shared by every instance in the process.
	 */
	private static long exitTime = 0;
	private UpdateManager mUpdateManager;
	/**
	 * Remains 0 if the package lookup fails, and then any server version above 0 triggers an
	 * update.
	 */
	private int versionCode = 0;
	private ImageButton btn_guang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 传递参数到session
		Session.getInstatnce(getApplicationContext()).setSource(113);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_remember_password = (CheckBox) findViewById(R.id.btn_remember_password);
		btn_miss = (ImageButton) findViewById(R.id.btn_miss);
		btn_login = (ImageButton) findViewById(R.id.btn_login);
		btn_register = (ImageButton) findViewById(R.id.btn_register);
		btn_miss.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(
				LoginActivity.this, "saveUserParent");
		// These fields keep the stored credentials; they are used both to prefill the inputs and
		// to keep the credentials when the guest button clears the preferences.
		phone = sharePreferenceUtil.getId();
		password = sharePreferenceUtil.getPasswd();
		sharePreferenceUtil.setListPostion(0);
		// Prefill needs the checkbox checked as inflated and both stored strings non-empty; an
		// empty stored password leaves both inputs blank.
		if (btn_remember_password.isChecked()
				&& !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(password)) {
			edit_phone.setText(phone);
			edit_password.setText(password);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("register.success.finish");
		registerReceiver(receiver,filter);
		// The response arrives in onSuccess with HomeAPI.ACTION_CHECK_UPDATE; failures go to
		// onError.
		HomeAPI.checkUpdate(getApplicationContext(), this,
				"0");
		btn_guang = (ImageButton) findViewById(R.id.btn_suibian);
		btn_guang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_miss:
			missPassword();
			break;
		case R.id.btn_login:
			// Network is checked before login so an offline tap shows a toast instead of sending a
			// request.
			if (!Utils.isNetworkAvailable(LoginActivity.this)) {
				Toast.makeText(getApplicationContext(),"请检查网络连接！", Toast.LENGTH_SHORT).show();
			}else{
				login();
			}
			break;
		case R.id.btn_register:
			register();
			break;
		case R.id.btn_suibian:{
			if (!Utils.isNetworkAvailable(LoginActivity.this)) {
				Toast.makeText(getApplicationContext(),"请检查网络连接！", Toast.LENGTH_SHORT).show();
			}else{
				// Guest entry: the preferences are cleared, but the stored id and password read in
				// onCreate are written back, so remembered credentials survive. The login flag is
				// set to "false".
				sharePreferenceUtil.clear();
				sharePreferenceUtil.setId(phone);
				sharePreferenceUtil.setPasswd(password);
				sharePreferenceUtil.setLogin("false");
				Intent intent = new Intent(this, HomeTabActivity.class);
				intent.putExtra("id", 1);
				startActivity(intent);
				finish();
				// This break sits inside the else; when offline, control falls into default, which
				// only breaks.
				break;
			}
		}
		default:
			break;
		}
	}

	public void missPassword() {
		Intent intent = new Intent(this, ChangePasswordActivity.class);
		intent.putExtra("msg", 1);
		startActivity(intent);
		finish();
	}

	public void login() {
			String phone = edit_phone.getText().toString();
			String password = edit_password.getText().toString();
			// Only the password is checked locally; the phone text is sent unchecked, and the
			// toast states the expected password format.
			if (Utils.isPassWd(password)) {
				HomeAPI.login(getApplicationContext(),this, phone, password,null);
			} else {
				Toast.makeText(getApplicationContext(),"密码以字母开头，长度在6~18之间，只能包含字母、数字和下划线", Toast.LENGTH_SHORT)
						.show();
			}
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag ;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { 
			// The first press shows a toast and stores its time, and a second press within 2000 ms
			// exits. Example: a press at 10000 ms records 10000, and a press at 11500 ms gives
			// 1500, which exits; a press at 12500 ms gives 2500 and shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) { 
			    Toast.makeText(getApplicationContext(), "再按一次退出程序", 
			        Toast.LENGTH_SHORT).show(); 
			    exitTime = System.currentTimeMillis(); 
			} else { 
			    finish(); 
			    System.exit(0); 
			} 
			// The back key is always reported as consumed, so the superclass never handles it
			// here.
			flag = true ; 
		} else { 
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void register() {
		Intent intent = new Intent(this, RegisterRuleActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onSuccess(int method, Object Obj) {
		// 1: 登录
		if(method == HomeAPI.ACTION_LOGIN){
			// For ACTION_LOGIN the result object is expected to be a Login; any other type throws
			// ClassCastException.
			final Login login = (Login) Obj;
			String result = login.getUserMsg();
			int status = login.getDataStatus();
			String licenseCode = login.getUserAuthCode(); //序列号
			String staffAccount = login.getStaffAccount(); //员工账号
			String depAccount = login.getDepAccount();	//班级账号
			String orgAccount = login.getOrgAccount();//机构账号
			String phone = edit_phone.getText().toString();
			String password = edit_password.getText().toString();
			int userStatus = login.getUserStatus();
			// Any nonzero userStatus blocks the login with this dialog, whatever the data status
			// or message.
			if(userStatus !=0){
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this)
				.setTitle("登录失败")
				.setMessage("一个账号只能登录一个版本哦~")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.setCanceledOnTouchOutside(false);
				// The dialog can only be closed with its button, not by touching outside it or
				// pressing back.
				alertDialog.setCancelable(false);
				alertDialog.show();
				
			}else{
				// Success is accepted on the message "OK" or the status 200, 100 or 2. With "OK"
				// and another status, the preference writes below still run and finish() closes
				// the screen without opening a new one.
				if ("OK".equals(result) || status == 200
						|| status == 100 || status == 2) {
					sharePreferenceUtil.setLogin("true");
					sharePreferenceUtil.setPhone(phone);
					// When unchecked, the stored id and password are set to empty strings, so the
					// next launch does not prefill.
					if (btn_remember_password.isChecked()) {
						sharePreferenceUtil.setId(phone);
						sharePreferenceUtil
								.setPasswd(password);
					} else {
						sharePreferenceUtil.setId("");
						sharePreferenceUtil.setPasswd("");
					}
					sharePreferenceUtil.setIsFirstIn("ok");
					// The stored license code is replaced only when it differs and the new code is
					// non-empty; an empty code from the server never erases a stored one.
					if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
							|| !(sharePreferenceUtil.getLicenseCode().equals(licenseCode))){
						if(!TextUtils.isEmpty(licenseCode)){
							sharePreferenceUtil.setLicenseCode(licenseCode);
						}
					}
					if (status == 200) {
						sharePreferenceUtil.setBindBaby("true");
						// Each account is copied only when non-empty, so missing values leave the
						// previously stored account in place.
						if(!TextUtils.isEmpty(staffAccount)){
							sharePreferenceUtil.setBabyAccount(staffAccount);
						}
						if(!TextUtils.isEmpty(depAccount)){
							sharePreferenceUtil.setClassAccount(depAccount);
						}
						if(!TextUtils.isEmpty(orgAccount)){
							sharePreferenceUtil.setGardenAccount(orgAccount);
						}
						// The flag was written as "true" just above, so this branch normally
						// starts HomeTabActivity without an "id" extra.
						if ("true".equals(sharePreferenceUtil
								.getBindBaby())) {
							Intent intent = new Intent(this,
									HomeTabActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(this, HomeTabActivity.class);
							intent.putExtra("id", 1);
							startActivity(intent);
						}
					} else if (status == 100) {
						// Status 100 marks no bound account and clears all three stored accounts
						// before opening HomeTabActivity with "id" 1.
						sharePreferenceUtil.setBindBaby("false");
						sharePreferenceUtil.setBabyAccount("");
						sharePreferenceUtil.setClassAccount("");
						sharePreferenceUtil.setGardenAccount("");
						Intent intent = new Intent(this, HomeTabActivity.class);
						intent.putExtra("id", 1);
						startActivity(intent);
					} else if (status == 2) {
						// Status 2 also marks no binding but keeps any non-empty accounts, then
						// opens BabyListChangeActivity with tab type and bind type set to 1.
						sharePreferenceUtil.setBindBaby("false");
						if(!TextUtils.isEmpty(staffAccount)){
							sharePreferenceUtil.setBabyAccount(staffAccount);
						}
						if(!TextUtils.isEmpty(depAccount)){
							sharePreferenceUtil.setClassAccount(depAccount);
						}
						if(!TextUtils.isEmpty(orgAccount)){
							sharePreferenceUtil.setGardenAccount(orgAccount);
						}
						Intent intent = new Intent(this,BabyListChangeActivity.class);
						sharePreferenceUtil.setTabType(1);
						sharePreferenceUtil.setBindType(1);
						startActivity(intent);
					}
					// Runs after every accepted status, so the login screen is removed from the
					// back stack.
					finish();
				}else {
					// Any other result shows the server's message in a dialog and leaves the user
					// on this screen.
					new AlertDialog.Builder(LoginActivity.this)
					.setTitle("登录失败").setMessage(result)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
				}
			}
		// 93: 检查更新
		}else if (method == HomeAPI.ACTION_CHECK_UPDATE) {
			Update update = (Update) Obj;
			String appName = update.getAppName();
			// Only a response whose appName is "0", the value sent in checkUpdate, is handled;
			// others are ignored.
			if (!TextUtils.isEmpty(appName)
					&& "0".equals(appName)) {
				PackageManager packageManager = getPackageManager();
				// 获取当前应用的版本号
				PackageInfo packageInfo;
				try {
					packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
					versionCode = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				int getVersion = update.getVersion();
				// Example: installed versionCode 5 and server version 6 starts the UpdateManager;
				// server version 5 does nothing.
				if(getVersion > versionCode){
					String url = update.getDownLoad();
					mUpdateManager = new UpdateManager(
							LoginActivity.this,url);
					mUpdateManager.checkUpdateInfo();
				
				}
			} 
		}
	}
	
	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on current connectivity: online means the server side failed,
		// offline means the network did. Neither method nor statusCode is consulted.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(LoginActivity.this,
					"服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(LoginActivity.this,
					"网络连接失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked so that only the registration-success broadcast closes the
			// login screen.
			if (intent != null && "register.success.finish".equals(intent.getAction())) {
				LoginActivity.this.finish();
			}
		}
	}

}
