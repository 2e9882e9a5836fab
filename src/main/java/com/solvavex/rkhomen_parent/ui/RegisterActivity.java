/*
 * Runs the sign-up screen, which collects a phone number, a password typed twice and an SMS code.
 * Asking for a code takes two requests: checkPhone, then sendVerificationCode only if the server
 * answers "OK". The code button is disabled on click and re-enabled on every path that does not
 * send a code. commitRegister validates the fields locally before calling register; on status 200
 * the phone and password go into the "saveUserParent" preferences and BindClass_New opens. Every
 * response handled in onSuccess shows DialogUtil's dialog on status 300 and stores any new
 * non-empty auth code as the licence code.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.vo.TimeButton;
import com.solvavex.rkhomen_parent.json.bean.Comment;

/**
 * Receives clicks and the API callbacks, and routes responses by the method code that HomeAPI
 * passes back.
 */
public class RegisterActivity extends Activity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{


	private Session mSession;
	private EditText edit_register_phone,edit_register_password,edit_register_password_again,edit_register_verification;
	/**
	 * Values read from the inputs when a request is made and reused in onSuccess. username is
	 * written by both sendVerification and commitRegister, so it holds whichever ran last.
	 */
	private String username,password,password_again,verification;
	/**
	 * Its clickable state and countdown are driven only through Noclick, canclick and jishi; see
	 * onClick and onSuccess.
	 */
	private TimeButton timeButton;
	private CheckBox btn_register_remember_rule;
	private Button btn_register_makesure;
	/**
	 * Preferences file shared by name with the other screens that open "saveUserParent".
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initTopBar();

		sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserParent");

		timeButton = (TimeButton) findViewById(R.id.btn_register_verification);
		timeButton.onCreate(savedInstanceState);
		timeButton.setOnClickListener(this);
		timeButton.setTextBefore("发送验证码");
		edit_register_phone = (EditText) findViewById(R.id.edit_register_phone);

		edit_register_verification = (EditText) findViewById(R.id.edit_register_verification);
		edit_register_password = (EditText) findViewById(R.id.edit_register_password);
		edit_register_password_again = (EditText) findViewById(R.id.edit_register_password_again);
		btn_register_makesure = (Button) findViewById(R.id.btn_register_makesure);
		
		btn_register_remember_rule = (CheckBox) findViewById(R.id.btn_register_remember_rule);
		btn_register_makesure.setOnClickListener(this);
		
		// The checkbox starts checked and the confirm button is enabled in both listener branches.
		// Unchecking only shows a toast, and the agreement is enforced again in commitRegister.
		btn_register_remember_rule.setChecked(true);
		btn_register_makesure.setEnabled(true);
		
		btn_register_remember_rule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 

	          @Override
	          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	              if(isChecked){
	            	  btn_register_makesure.setEnabled(true);
	              }else{
	            	  Toast.makeText(getApplicationContext(), "请阅读并同意用户使用协议", Toast.LENGTH_SHORT).show();
	            	  btn_register_makesure.setEnabled(true);
	              }

	          }
		} );
		// The top bar's left button is the back arrow, routed through onClick to
		// backButtonClicked.
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE }, getString(R.string.register),
				R.drawable.img_back, 0, 1, 0);
	}
	@Override
	public void onClick(View v) {


		switch(v.getId()){
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_register_verification:
			// Noclick() is called before the request. Every path that ends without a code being
			// sent calls canclick() again, here, in onSuccess or in onError.
			timeButton.Noclick();
			sendVerification();
			break;
		case R.id.btn_register_makesure:
			commitRegister();
			break;
		}

	}
	/**发送验证码*/
	public void sendVerification(){
		// Read before the network check so the ACTION_CHECK_PHONE handler can send the code to
		// this same number.
		username = edit_register_phone.getText().toString().trim();
		if(Utils.isNetworkAvailable(getApplicationContext())){

			// Only the length is checked here: exactly 11 characters after trimming. The
			// checkPhone answer arrives as ACTION_CHECK_PHONE.
			if(username.length() == 11){
				HomeAPI.checkPhone(this, this, username);
			}else{
				Toast.makeText(getApplicationContext(), "手机号码应为11位数字！", Toast.LENGTH_SHORT).show();
				timeButton.canclick();
			}

		}else{
			Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
			timeButton.canclick();
		}

	}
	/**注册*/
	public void commitRegister(){
		if(Utils.isNetworkAvailable(getApplicationContext())){
			username = edit_register_phone.getText().toString().trim();
			password = edit_register_password.getText().toString().trim();
			password_again = edit_register_password_again.getText().toString().trim();
			verification = edit_register_verification.getText().toString().trim();
			// Checks run in a fixed order: all four fields non-empty after trimming, passwords
			// equal, password format, agreement checked. The first failure shows its toast and
			// sends nothing.
			if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(password_again)&&!TextUtils.isEmpty(verification)){
				if(password.equals(password_again)){
					// The format rule lives in Utils.isPassWd; the toast below states it as 6 to
					// 18 letters, digits or underscores.
					if(Utils.isPassWd(password)){	
						if(btn_register_remember_rule.isChecked() == true){
							// The answer arrives in onSuccess as ACTION_REGISTER, or in onError,
							// which only shows a toast for this request.
							HomeAPI.register(getApplicationContext(), this, username, password,verification);
						}else{
							Toast.makeText(getApplicationContext(), "请阅读并同意用户使用协议", Toast.LENGTH_SHORT).show();
						}

					}else{
						Toast.makeText(getApplicationContext(), "密码长度在6~18之间，只能包含字母、数字和下划线", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "不得有空选项，请输入！", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
		}

	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens LoginActivity and finishes this screen, the same as the top-bar arrow.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent myIntent = new Intent();
			myIntent = new Intent(RegisterActivity.this, LoginActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**跳转到登录页面*/
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(RegisterActivity.this, LoginActivity.class);
		startActivity(myIntent);
		finish();
	}
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		// Each case casts obj to Comment, so HomeAPI must deliver that type for these three
		// actions.
		switch (method) {

		case HomeAPI.ACTION_REGISTER:

			Comment comment2 = (Comment)obj;
			String result2 = comment2.getUserMsg();
			String licenseCode2 = comment2.getUserAuthCode();
			// Status 300 shows the dialog, but handling goes on; 300 is not 200, so the server
			// message is toasted as well.
			if(comment2.getDataStatus() == 300){
				DialogUtil.showDialog(this);
			}
			// The stored licence code is replaced only when the new one is non-empty and differs
			// from it. Example: stored "a", response "b" stores "b"; response "" leaves "a".
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode2)){
				if(!TextUtils.isEmpty(licenseCode2)){
					sharePreferenceUtil.setLicenseCode(licenseCode2);
				}
			}
			if(comment2.getDataStatus() == 200){
				Toast.makeText(getApplicationContext(), "恭喜您注册成功！", Toast.LENGTH_SHORT).show();
				// The phone number is saved as both id and phone, together with the password
				// accepted by commitRegister.
				sharePreferenceUtil.setId(username);
				sharePreferenceUtil.setPasswd(password);
				sharePreferenceUtil.setPhone(username);
				Intent intent = new Intent(this, BindClass_New.class);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), result2, Toast.LENGTH_SHORT).show();
			}

			
			break;
		case HomeAPI.ACTION_SEND_VERIFICATIONCODE:
			Comment comment = (Comment)obj;
			String licenseCode = comment.getUserAuthCode();
			if(comment.getDataStatus() == 300){
				DialogUtil.showDialog(this);
			}
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)){
				if(!TextUtils.isEmpty(licenseCode)){
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}
			}
			
			// Success is decided by the message text "OK", not by the status. It starts a 60000 ms
			// countdown whose text ends in "s".
			if("OK".equals(comment.getUserMsg())){
				timeButton.setTextAfter("s").setLenght(60000L);
				timeButton.jishi();
				Toast.makeText(getApplicationContext(), "发送成功！请注意查收短信。", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), comment.getUserMsg(), Toast.LENGTH_SHORT).show();
				timeButton.canclick();
			}
			

			break;
			
		case HomeAPI.ACTION_CHECK_PHONE:
			Comment comment3 = (Comment)obj;
			String result3 = comment3.getUserMsg();
			String licenseCode3 = comment3.getUserAuthCode();
			if(comment3.getDataStatus() == 300){
				DialogUtil.showDialog(this);
			}
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode3)){
				if(!TextUtils.isEmpty(licenseCode3)){
					sharePreferenceUtil.setLicenseCode(licenseCode3);
				}
			}
			// "OK" means the number is free, so the code is requested at once and the button stays
			// disabled until that reply.
			if("OK".equals(result3)){

				HomeAPI.sendVerificationCode(getApplicationContext(), this, username);
			}else if("已经存在".equals(result3)){
				
				// For the already-registered reply, a modal dialog that neither outside taps nor
				// back can close. Its positive button opens ChangePasswordActivity with extra
				// "msg" = 1 and finishes; cancel re-enables the code button.
				Dialog alertDialog=new AlertDialog.Builder(this).
						setTitle("提示").

						setMessage("该手机号已注册").

						setPositiveButton("找回密码", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.putExtra("msg", 1);
								intent.setClass(RegisterActivity.this, ChangePasswordActivity.class);
								startActivity(intent);
								finish();
							}

						}).

						setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								timeButton.canclick();
							}

						}).

						create();				// 创建对话框
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();				// 显示对话框

			}else{
				// Any other message is shown as is, and the button becomes usable again.
				Toast.makeText(getApplicationContext(), result3, Toast.LENGTH_SHORT).show();
				timeButton.canclick();
			}
			
			break;
		
		}
	}
	@Override
	public void onError(int method, int statusCode) {
		// The toast is picked by the network state at the time of the error, not by statusCode.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		// The phone check and the code request ran with the button disabled.
		if(method == HomeAPI.ACTION_CHECK_PHONE || method == HomeAPI.ACTION_SEND_VERIFICATIONCODE){
			timeButton.canclick();
		}
	}

}
