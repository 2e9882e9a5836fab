/*
 * Lets a parent reset the account password with a phone number, an SMS verification code and a new
 * password typed twice. Tapping send disables the send button and sends a phone check. Only that
 * check's reply decides whether a code is requested, and the code reply either starts a countdown
 * or re-enables the button. Submitting validates the four fields locally before posting the
 * change. On success the number and new password are stored in the "saveUserParent" preferences
 * and the login screen opens. Every server reply may carry an auth code that replaces the stored
 * license code, and the "msg" extra selects where back navigation leads.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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
 * Password reset by phone and verification code. The send button first asks the server whether the
 * number is registered (ACTION_CHECK_PHONE). It requests a code (ACTION_SEND_VERIFICATIONCODE) only
 * for a registered number. Submitting posts the change (ACTION_CHANGE_PASSWORD). The static TAG,
 * taken from the "msg" extra, picks where the back actions go.
 */
@SuppressLint("NewApi")
public class ChangePasswordActivity extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    /**
     * 本页面标识
     */
    private static int TAG = 0;
    /**
     * 通过手机/邮箱改密码编辑框
     */
    private EditText edit_change_password_through_phone_or_email;
    /**
     * 验证码编辑框
     */
    private EditText edit_change_password_verification;
    /**
     * 新密码编辑框
     */
    private EditText edit_change_password_new_phone, edit_change_password_new_phone_again;
    /**
     * 发送验证码按钮
     */
    private TimeButton btn_change_password_verification;
    /**
     * 确定按钮
     */
    private ImageButton btn_change_password_makesure;
    /**
     * 通过手机、通过邮箱文本
     */
    private TextView text_change_password_through_mobile, text_change_password_through_email;
    /**
     * 通过手机、邮箱找回密码文本
     */
    private TextView text_change_password_change_through_phone, text_change_password_change_through_email;
    /**
     * 单选按钮
     */
    private RadioGroup radioground_change_password;
    /**
     * 手机或邮箱、验证码、确认密码、两次密码
     */
    private String username, verification, passworld1, passworld2;
    private Session mSession;
    /**
     * Opened on the "saveUserParent" preferences file. It is read for the stored license code and
     * written with the license code, the first-in flag, the account id and the password.
     */
    private SharePreferenceUtil sharePreferenceUtil;

    /**
     * 界面创见
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initTopBar();

        // Created before any listener is attached, since onSuccess and both back handlers read and
        // write it.
        sharePreferenceUtil = new SharePreferenceUtil(ChangePasswordActivity.this,"saveUserParent");
        edit_change_password_through_phone_or_email = (EditText)findViewById(R.id.edit_change_password_through_phone_or_email);
        edit_change_password_verification = (EditText)findViewById(R.id.edit_change_password_verification);
        edit_change_password_new_phone = (EditText)findViewById(R.id.edit_change_password_new_phone);
        edit_change_password_new_phone_again = (EditText)findViewById(R.id.edit_change_password_new_phone_again);
        btn_change_password_verification = (TimeButton)findViewById(R.id.btn_change_password_verification);

        btn_change_password_verification.onCreate(savedInstanceState);
        btn_change_password_verification.setTextBefore("发送验证码");
        btn_change_password_makesure = (ImageButton)findViewById(R.id.btn_change_password_makesure);
        text_change_password_through_mobile = (TextView)findViewById(R.id.text_change_password_through_mobile);
        text_change_password_through_email = (TextView)findViewById(R.id.email);
        text_change_password_change_through_phone = (TextView)findViewById(R.id.text_change_password_change_through_phone);
        text_change_password_change_through_email = (TextView)findViewById(R.id.text_change_password_change_through_email);
        radioground_change_password = (RadioGroup)findViewById(R.id.radioground_change_password);
        // These reads take the fields' contents at creation time. commitNewKey and
        // sendVerificationCode read the fields again before building a request, so these values
        // are replaced before anything is sent.
        username = edit_change_password_through_phone_or_email.getText().toString().trim();
        passworld1 = edit_change_password_new_phone.getText().toString().trim();
        passworld2 = edit_change_password_new_phone_again.getText().toString().trim();
        verification = edit_change_password_verification.getText().toString().trim();
        // 单选按钮监听事件
        radioground_change_password.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // The checked id is read from the group rather than from checkedId. Only the two
                // label pairs change: the same input field and the same 11-character check in
                // sendVerificationCode apply whichever option is chosen.
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.btn_change_password_through_mobile) {
                    text_change_password_through_mobile.setVisibility(View.VISIBLE);
                    text_change_password_through_email.setVisibility(View.GONE);
                    text_change_password_change_through_phone.setVisibility(View.VISIBLE);
                    text_change_password_change_through_email.setVisibility(View.GONE);
                } else if (radioButtonId == R.id.btn_change_password_through_email) {
                    text_change_password_through_mobile.setVisibility(View.GONE);
                    text_change_password_through_email.setVisibility(View.VISIBLE);
                    text_change_password_change_through_phone.setVisibility(View.GONE);
                    text_change_password_change_through_email.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_change_password_makesure.setOnClickListener(this);
        btn_change_password_verification.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        // TAG is static, so back handling sees the value set by the most recently created
        // instance. It is 0 when the extra is absent, and 1 and 2 are the values the back handlers
        // act on.
        TAG = getIntent().getIntExtra("msg", 0);
    }

    /**
     * 页面关闭释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 创建标题栏
     */
    private void initTopBar() {
        TopBar.createTopBar(this, new View[] {
                findViewById(R.id.topBar_title), findViewById(R.id.btn_left)
        }, new int[2], getString(R.string.change), R.drawable.img_back, 0, 1, 0);
    }

    /**
     * 界面中的点击事件
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // 发送验证码
            case R.id.btn_change_password_verification:
                // The button is disabled before any request. Every failure path (wrong length,
                // unregistered number, error message, failed request) calls canclick again. The
                // success path for ACTION_SEND_VERIFICATIONCODE starts the countdown instead.
                btn_change_password_verification.Noclick();
                sendVerificationCode();
                break;
            // 提交按钮
            case R.id.btn_change_password_makesure:
                commitNewKey();
                break;
            // 返回按钮
            case R.id.btn_left:
                backButtonClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 提交修改的信息
     */
    public void commitNewKey() {
        // The fields are read again at submit time, so the username and passworld1 saved on
        // success are exactly the values that were sent.
        username = edit_change_password_through_phone_or_email.getText().toString().trim();
        passworld1 = edit_change_password_new_phone.getText().toString().trim();
        passworld2 = edit_change_password_new_phone_again.getText().toString().trim();
        verification = edit_change_password_verification.getText().toString().trim();
        
        	// 判断各项不为空时，再判断两次密码输入是否相同
            if (!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(passworld1)&&!TextUtils.isEmpty(passworld2)&&!TextUtils.isEmpty(verification)) {
                // The checks run in this order: all four fields non-empty, then the two passwords
                // equal, then Utils.isPassWd. For example, "abc123" and "abc124" stop at the
                // mismatch toast and no request is sent.
                if (passworld1.equals(passworld2)) {
                    if (!Utils.isPassWd(passworld1)) {
                        Toast.makeText(getApplicationContext(), "密码长度在6~18之间，只能包含字母、数字和下划线", Toast.LENGTH_SHORT).show();
                    } else {
                        // Both copies of the password are sent. The reply arrives in onSuccess
                        // under ACTION_CHANGE_PASSWORD, or in onError if the request fails.
                        HomeAPI.changePassword(getApplicationContext(), this, username, verification, passworld1, passworld2);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "两次输入的新密码不同", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "不得有空选择", Toast.LENGTH_SHORT).show();
            }
        
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode() {
        username = edit_change_password_through_phone_or_email.getText().toString().trim();
        // Only the length is checked. "1380013800" (10 characters) is rejected here, while any 11
        // characters, digits or not, go on to the server check.
        if (username.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码应为11位数字！", Toast.LENGTH_SHORT).show();
            btn_change_password_verification.canclick();
        } else {
            // No code is requested here; onSuccess for ACTION_CHECK_PHONE decides whether to send one.
            HomeAPI.checkPhone(this, this, username);
        }

    }

    /**
     * 重写安卓返回键的方法
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent();
            if (TAG == 1) {
                myIntent = new Intent(ChangePasswordActivity.this,LoginActivity.class);
            } else if (TAG == 2) {
                // With TAG 2 the first-in flag is set to "no" before HomeTabActivity opens with
                // extra "id" 4.
                sharePreferenceUtil.setIsFirstIn("no");
                myIntent = new Intent(ChangePasswordActivity.this,HomeTabActivity.class);
                myIntent.putExtra("id", 4);
            }
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键的点击事件
     */
    public void backButtonClicked() {
        // With TAG 1 or 2 this matches the back key. For any other TAG value the title-bar button
        // starts nothing and the activity stays open.
        Intent myIntent = new Intent();
        if (TAG == 1) {
            myIntent = new Intent(ChangePasswordActivity.this,LoginActivity.class);
            startActivity(myIntent);
            finish();
        } else if (TAG == 2) {
            sharePreferenceUtil.setIsFirstIn("no");
            myIntent = new Intent(ChangePasswordActivity.this,HomeTabActivity.class);
            myIntent.putExtra("id", 4);
            startActivity(myIntent);
            finish();
        }
    }

    /**
     * 接口返回数据成功后返回的数据
     * @param method
     * @param obj
     */
    @Override
    public void onSuccess(final int method, final Object obj) {

        // Each reply is cast to Comment. Every case shows DialogUtil's dialog when the data status
        // is 300, refreshes the stored license code from the returned auth code, and then acts on
        // the user message.
        switch (method) {

            // 检查手机号是否已注册
            case HomeAPI.ACTION_CHECK_PHONE:
                Comment phoneCheck = (Comment)obj;
                String result = phoneCheck.getUserMsg();
                String licenseCode = phoneCheck.getUserAuthCode();
                if (phoneCheck.getDataStatus() == 300) {
                    DialogUtil.showDialog(this);
                }
                // An empty or null returned code never overwrites the stored one. For example, if
                // "A" is stored, a reply of "B" stores "B" and a reply of "" keeps "A".
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
                    if (!TextUtils.isEmpty(licenseCode)) {
                        sharePreferenceUtil.setLicenseCode(licenseCode);
                    }

                }

                // For the phone check, "OK" means the number is not registered, so no code is
                // sent. "已经存在" means the number exists and triggers the code request. Any other
                // message is shown as it is, and the button is re-enabled.
                if ("OK".equals(result)) {
                    Toast.makeText(getApplicationContext(), "该手机号还没有注册哦~", Toast.LENGTH_SHORT).show();
                    btn_change_password_verification.canclick();
                } else {
                    if ("已经存在".equals(result)) {
                        // The button stays disabled here. The ACTION_SEND_VERIFICATIONCODE reply
                        // either starts the countdown or calls canclick.
                        HomeAPI.sendVerificationCode(getApplicationContext(), this, username);
                    } else {
                        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                        btn_change_password_verification.canclick();
                    }
                }
                break;
            // 发送验证码结果
            case HomeAPI.ACTION_SEND_VERIFICATIONCODE:
                Comment codeReply = (Comment)obj;
                String authCode = codeReply.getUserAuthCode();
                if (codeReply.getDataStatus() == 300) {
                    DialogUtil.showDialog(this);
                }
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
                    if (!TextUtils.isEmpty(authCode)) {
                        sharePreferenceUtil.setLicenseCode(authCode);
                    }
                    
                }
                if ("OK".equals(codeReply.getUserMsg())) {
                    // setTextAfter gets the suffix "s" and setLenght gets 60 * 1000 = 60000 before
                    // jishi is called. The button is not re-enabled on this path.
                    btn_change_password_verification.setTextAfter("s").setLenght(60 * 1000);
                    btn_change_password_verification.jishi();
                    Toast.makeText(getApplicationContext(), "发送成功！请注意查收短信。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), codeReply.getUserMsg(), Toast.LENGTH_SHORT).show();
                    btn_change_password_verification.canclick();
                }

                break;

            // 修改密码是否成功
            case HomeAPI.ACTION_CHANGE_PASSWORD:
                Comment changeReply = (Comment)obj;
                String authCodes = changeReply.getUserAuthCode();
                if (changeReply.getDataStatus() == 300) {
                    DialogUtil.showDialog(this);
                }
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(authCodes)) {
                    if (!TextUtils.isEmpty(authCodes)) {
                        sharePreferenceUtil.setLicenseCode(authCodes);
                    }
                }
                // On "OK" the username and new password are saved before LoginActivity opens and
                // this activity finishes. Any other message leaves the form filled in for another
                // attempt.
                if ("OK".equals(changeReply.getUserMsg())) {
                    Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
                    sharePreferenceUtil.setId(username);
                    sharePreferenceUtil.setPasswd(passworld1);
                    Intent myIntent = new Intent();
                    myIntent = new Intent(ChangePasswordActivity.this,LoginActivity.class);
                    startActivity(myIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * 接口请求错误
     * @param method
     * @param statusCode
     */
    @Override
    public void onError(final int method, final int statusCode) {
        // The message depends only on current connectivity. statusCode is not used, and nothing
        // is retried.
        if (Utils.isNetworkAvailable(getApplicationContext())) { // 可以连接上网络，但是服务器出错。
            Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        } else { // 无法连接上网络
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
        // The phone check and the code request ran with the send button disabled.
        if (method == HomeAPI.ACTION_CHECK_PHONE || method == HomeAPI.ACTION_SEND_VERIFICATIONCODE) {
            btn_change_password_verification.canclick();
        }
    }
}
