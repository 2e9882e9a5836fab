/*
 * Splash screen. When both a saved id and a saved password exist, it shows a splash image and
 * later opens LoginActivity; otherwise it opens LoginActivity at once. The image is the built-in
 * drawable unless a baby is bound and guide.png under Constants.GUIDE_DIR decodes. onSuccess
 * handles login, baby-data and chat-id responses from HomeAPI. A login result updates the bound
 * flag and accounts in the shared preferences, requests baby data when bound, and renders the
 * splash again. A response may also replace the stored license code. Pending handler callbacks are
 * dropped in onDestroy.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.Constants;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.widget.BaseActivity;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.Login;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @ClassName: GuideActivity 
* @Description: 启动页面 
 */

public class GuideActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener {
	private ImageView image_guide;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Holds the delayed LoginActivity runnables; onDestroy clears it.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		// Both the saved id and the saved password must be non-empty for the splash layout to be
		// set and shown.
		if (!TextUtils.isEmpty(this.sharePreferenceUtil.getId()) && !TextUtils.isEmpty(this.sharePreferenceUtil.getPasswd())) {
			setContentView(R.layout.activity_guide);
			initGuideBg();
		} else {
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		// Runs in both branches, including after finish(), so the toast can still appear while the
		// screen closes.
		if(!Utils.isNetworkAvailable(this)){
			Toast.makeText(getApplicationContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	* @Title: getObjectID 
	* @Description: 以当前用户名构造查询参数
	*/
	private void getObjectID(){
		JSONObject params = new JSONObject();
		try {
			params.put("username", sharePreferenceUtil.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		// A null token matches every entry, so all pending runnables and messages of this handler
		// are removed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * @Title: initGuideBg
	 * @Description: 渲染启动页面的背景图，3秒后跳转到登录页
	 */

	private void initGuideBg() {
		File splashFile = new File(Constants.GUIDE_DIR,
				"guide.png");
		// Only the exact stored string "false" takes the default branch. Any other value,
		// including "true" or a missing value, goes on to check for the custom file.
		if(("false").equals(this.sharePreferenceUtil.getBindBaby())){
			// 若还未绑定宝贝，则显示默认的启动页面
			
			setSplashBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.img_start));
			
			// Every branch opens LoginActivity after 3000 ms, unless the screen is destroyed first
			// (onDestroy removes the runnable).
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					Intent intent = new Intent(GuideActivity.this,
								LoginActivity.class);
					GuideActivity.this.startActivity(intent);
					GuideActivity.this.finish();
				}
			}, 3000);
			
		}else{
			// The custom image is used only when the file exists and decodes to a non-null bitmap;
			// both other paths show img_start.
			if (splashFile.exists()) {
				// 如果启动页已存在，优先使用自定义启动页
				Bitmap bmp = BitmapFactory.decodeFile(splashFile
						.getAbsolutePath());
				if (bmp != null) {
					setSplashBitmap(bmp);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
									Intent intent = new Intent(
											GuideActivity.this,
											LoginActivity.class);
									GuideActivity.this.startActivity(intent);
									GuideActivity.this.finish();
						}
					}, 3000);
				}else {
					// 启动图无法解码时使用默认启动图
					setSplashBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.img_start));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
									Intent intent = new Intent(
											GuideActivity.this,
											LoginActivity.class);
									GuideActivity.this.startActivity(intent);
									GuideActivity.this.finish();
						}
					}, 3000);
				}
			} else {
				setSplashBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.img_start));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
								Intent intent = new Intent(
										GuideActivity.this,
										LoginActivity.class);
								GuideActivity.this.startActivity(intent);
								GuideActivity.this.finish();
					}
				}, 3000);
			}
		}
		
	
	}

	
	/**
	* @Title: setSplashBitmap 
	* @Description: 缩放并显示启动图
	 */
	private void setSplashBitmap(Bitmap bmp) {
		Bitmap map = ImageUtils.sacleBitmap(this.getApplicationContext(), bmp);
		// The view is looked up on each call, so setContentView(R.layout.activity_guide) must have
		// run first, as onCreate does before calling initGuideBg.
		this.image_guide = (ImageView) this.findViewById(R.id.image_guide);
		if (map == null) {
			this.image_guide.setImageBitmap(bmp);
		} else {
			this.image_guide.setImageBitmap(map);
		}
		// FIT_XY stretches the bitmap to fill the view exactly, without keeping its aspect ratio.
		this.image_guide.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Dispatches on the request id; any id other than these three cases is ignored.
		switch (method) {
		case HomeAPI.ACTION_LOGIN: {
			Login login = (Login) obj;
			String result = login.getUserMsg();
			int status = login.getDataStatus();
			String licenseCode = login.getUserAuthCode();
			String staffAccount = login.getStaffAccount();
			String depAccount = login.getDepAccount();
			String orgAccount = login.getOrgAccount();
			int userStatus = login.getUserStatus();
			// A non-zero userStatus is treated as a login conflict, and this path changes no
			// preferences.
			if(userStatus != 0){
				Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("登录失败").setMessage("一个账号只能登录一个版本哦~").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClass(
										GuideActivity.this,
										LoginActivity.class);
								startActivity(intent);			
								finish();
							}
						}).create();
				// Together these two calls stop the back key and outside touches from dismissing
				// the dialog, so only its button leaves it.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();
			}else{
				// A login counts as failed only when all four conditions hold. For example,
				// message "OK" with status 500 is accepted, message "ERR" with status 100 is
				// accepted, and "ERR" with status 500 returns to LoginActivity.
				if (!"OK".equals(result)
						&& status != 200
						&& status != 100
						&& status != 2) {
					// 重新启动登录页
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
					
					finish();
				} else {
					sharePreferenceUtil.setIsFirstIn("ok");
					// The response's license code replaces the stored one only when it differs and
					// is non-empty.
					if (!TextUtils.isEmpty(
							this.sharePreferenceUtil.getLicenseCode())
							&& this.sharePreferenceUtil.getLicenseCode()
									.equals(licenseCode)) {
	
					} else {
						if (!TextUtils.isEmpty(licenseCode)) {
							this.sharePreferenceUtil
									.setLicenseCode(licenseCode);
	
						}
					}
					getObjectID();
					// Only status 200 counts as bound. Accepted logins with status 100, status 2,
					// or message "OK" with another status all go to the else branch.
					if (status == 200) {
						// 当前账号已绑定过宝宝，直接保存宝宝有关信息
						
						// 已经绑定了
						this.sharePreferenceUtil.setBindBaby("true");
						
						// 使用了sharePreferenceUtil保存了当前已经绑定的用户、班级和园所
						if (!TextUtils.isEmpty(staffAccount)) {
							// Each account is saved only when non-empty, so a blank value keeps
							// the previous one.
							this.sharePreferenceUtil.setBabyAccount(staffAccount);
						}
						if (!TextUtils.isEmpty(depAccount)) {
							this.sharePreferenceUtil.setClassAccount(depAccount);
						}
						if (!TextUtils.isEmpty(orgAccount)) {
							this.sharePreferenceUtil.setGardenAccount(orgAccount);
						}
						//更新宝宝的个人信息
						if(("true").equals(this.sharePreferenceUtil.getBindBaby())){
							// 在登录时取单条User Data数据
							HomeAPI.getBabyData(getApplicationContext(), this, this.sharePreferenceUtil.getLicenseCode(), this.sharePreferenceUtil.getBabyAccount());
						}
	
					} else {
						// 未绑定，清空已保存的账号
						this.sharePreferenceUtil.setBindBaby("false");
						// Clearing the accounts to empty strings together with the "false" flag
						// makes the following initGuideBg call use the default splash.
						this.sharePreferenceUtil.setBabyAccount("");
						this.sharePreferenceUtil.setClassAccount("");
						this.sharePreferenceUtil.setGardenAccount("");
					}
					
					// 再根据当前的状态重新渲染启动页
					initGuideBg();
				}
			}


		}
			break;
		case HomeAPI.ACTION_GET_BABY_DATA: {
			BabyData babydata = (BabyData) obj;
			// Same license-code rule as in the login case: an empty code in the response never replaces
			// the stored one.
			String licenseCode = babydata.getMyStatus().getUserAuthCode();
			if (!TextUtils.isEmpty(
					this.sharePreferenceUtil.getLicenseCode())
					&& this.sharePreferenceUtil.getLicenseCode()
							.equals(licenseCode)) {

			} else {
				if (!TextUtils.isEmpty(licenseCode)) {
					this.sharePreferenceUtil
							.setLicenseCode(licenseCode);

				}
			}
			// Expects at least one row in myTable and reads only the first. The name and image are
			// saved only when both are non-empty.
			if(!TextUtils.isEmpty(babydata.getMyTable().get(0).getImageUrl()) && !TextUtils.isEmpty(babydata.getMyTable().get(0).getStaffRealName()))
			{
				// 取得宝宝的真实姓名和小头像，并保存
				this.sharePreferenceUtil.setPersonRealName(babydata.getMyTable().get(0).getStaffRealName());
				this.sharePreferenceUtil.setPersonHeadImage(babydata.getMyTable().get(0).getImageUrl());
			}
			
			break;
		}
		case HomeAPI.ACTION_GET_CHAT_ID:{
			Comment comment = (Comment)obj;
			// Only the license code is taken from this response, and it follows the same replace
			// rule as above.
			String licenseCode = comment.getUserAuthCode();
			if (!TextUtils.isEmpty(
					this.sharePreferenceUtil.getLicenseCode())
					&& this.sharePreferenceUtil.getLicenseCode()
							.equals(licenseCode)) {

			} else {
				if (!TextUtils.isEmpty(licenseCode)) {
					this.sharePreferenceUtil
							.setLicenseCode(licenseCode);

				}
			}
			"OK".equals(comment.getUserMsg());
			break;
		}			
		}
	}
	
	
	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on connectivity, not on the failed method or statusCode.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(GuideActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(GuideActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
