/*
 * Keeps one process-wide session object that holds the client source number, a notification sound
 * player created on first use, and the application context. Both getters return the same instance.
 * getInstance() may create it without a context, and a later getInstatnce(context) call fills the
 * context in. The source number set at login feeds both user-agent strings. logout clears stored
 * login values through that context, and screenShot renders a view to a PNG file named with a
 * timestamp.
 */
package com.solvavex.rkhomen_parent.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.view.View;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用的会话信息：请求头里的客户端标识、拍照临时目录、提示音、下线和截图。
 */
public class Session {

	/** 拍照和压缩上传图片的临时目录 */
	public static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory(), "rkhome_parent/photo");

	private static Session mInstance;
	private Context mContext;
	private int mSource;
	private MediaPlayer mMediaPlayer;

	private Session(Context context) {
		mContext = context;
	}

	public static synchronized Session getInstatnce(Context context) {
		if (mInstance == null) {
			// Keeps the application context, so an activity passed in is not retained by the
			// singleton.
			mInstance = new Session(context.getApplicationContext());
		} else if (mInstance.mContext == null) {
			mInstance.mContext = context.getApplicationContext();
		}
		return mInstance;
	}

	public static synchronized Session getInstance() {
		if (mInstance == null) {
			mInstance = new Session(null);
		}
		return mInstance;
	}

	/** 客户端来源编号，登录页设置 */
	public void setSource(int source) {
		mSource = source;
	}

	public String getJavaApiUserAgent() {
		// With source 3 this gives "rkhomen_parent/3"; before setSource runs, the int field is 0.
		return "rkhomen_parent/" + mSource;
	}

	public String getJavaApiUserAgent1() {
		return String.valueOf(mSource);
	}

	/** 新消息提示音 */
	public MediaPlayer getMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = MediaPlayer.create(mContext,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		return mMediaPlayer;
	}

	/** 退出登录：清除授权码和登录状态 */
	public void logout() {
		// Without a context nothing is cleared, for example when only getInstance() has ever run.
		if (mContext != null) {
			SharePreferenceUtil sp = new SharePreferenceUtil(mContext, "saveUserParent");
			sp.setLicenseCode("");
			sp.setLogin("false");
		}
	}

	/** 把view当前显示的内容保存成图片 */
	public void screenShot(View view) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File(Utils.getSDPath() + "/rkhome_parent/screenShot");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir,
				System.currentTimeMillis() + ".png"));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closes the stream even if compress throws.
			out.close();
		}
	}
}
