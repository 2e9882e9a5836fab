/*
 * On a broadcast, requests the start image through HomeAPI with this receiver as listener, but
 * only when the stored first-in flag is "ok". On success it stores the returned user auth code if
 * it differs from the saved licence code. It then downloads the first row's start image on a
 * background thread and saves it with Utils.savePic. onReceive sets the context, preferences and
 * handler that onSuccess reads, so it must run first. Errors are ignored.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;

import com.solvavex.rkhomen_parent.common.Constants;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.json.bean.Guide;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckGuideUpdateReceiver extends BroadcastReceiver implements
		ApiAsyncTask.ApiRequestListener {

	private Context mContext;
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		sharePreferenceUtil = new SharePreferenceUtil(context, "saveUserParent");
		mhandler = new Handler();
		// Lifts every StrictMode thread check for the calling thread before the request is made.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		if ("ok".equals(sharePreferenceUtil.getIsFirstIn())) {
			HomeAPI.getStartImage(context, this,
					sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getGardenAccount());
		}

	}

	@Override
	public void onSuccess(int method, Object obj) {

		final Guide guide = (Guide) obj;
		String code = guide.getMyStatus().getUserAuthCode();
		// If no code is stored or the new one differs, an empty returned code ends the method
		// here, so the image download is skipped.
		if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
				|| !sharePreferenceUtil.getLicenseCode().equals(code)) {
			if (TextUtils.isEmpty(code)) {
				return;
			}
			sharePreferenceUtil.setLicenseCode(code);
		}

		// Only the first row of myTable is read for the image URL; the image is fetched off the
		// main thread.
		if (guide.getMyStatus().getDataRecordCount() != 0
				&& guide.getMyTable().size() > 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String imgUrl = guide.getMyTable().get(0).getImageStart();
					if (!TextUtils.isEmpty(imgUrl)) {
						if (!Constants.GUIDE_DIR.exists()) {
							Constants.GUIDE_DIR.mkdirs();
						}
						URL url;
						HttpURLConnection conn = null;
						try {
							url = new URL(imgUrl);
							conn = (HttpURLConnection) url
									.openConnection();
							conn.setDoInput(true);
							conn.connect();
							InputStream is = conn.getInputStream();
							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inJustDecodeBounds = false;
							// A sample size of 4 decodes at a quarter of the width and height; for
							// example, a 1080x1920 image becomes a 270x480 bitmap.
							opt.inSampleSize = 4;
							Bitmap mImg = BitmapFactory.decodeStream(is, null,
									opt);
							Utils.savePic(mImg);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// The connection is released on every path, including a failed decode
							// or a bad URL.
							if (conn != null) {
								conn.disconnect();
							}
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void onError(int method, int statusCode) {

	}

}
