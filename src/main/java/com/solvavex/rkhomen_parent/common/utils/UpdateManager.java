/*
 * Asks the user whether to download an update, downloads the package to a fixed file while showing
 * a progress bar, then hands the file to the system installer. checkUpdateInfo starts the chain,
 * and its download button calls showDownloadDialog. That method must create downloadDialog before
 * it starts DownloadApkTask, because the task's progress and completion callbacks update and
 * dismiss that same dialog. A failed download ends with a toast instead of installation.
 */
package com.solvavex.rkhomen_parent.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

/**
 * 软件更新：提示下载，下载安装包后交给系统安装
 */
public class UpdateManager {
	private static final String savePath = Environment.getExternalStorageDirectory() + "/rkhome_parent/update/";
	/**
	 * Every download writes this same file, replacing the previous package.
	 */
	private static final String saveFileName = savePath + "rkhome_parent.apk";

	private Context mContext;
	private String apkUrl;
	private ProgressDialog downloadDialog;

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件包，请下载");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("软件版本更新");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum of 100 matches the whole percentages that the download task publishes.
		downloadDialog.setMax(100);
		downloadDialog.show();
		new DownloadApkTask().execute();
	}

	/**
	 * 交给系统安装
	 */
	private void installApk(File apkFile) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed so the installer can be started even when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	private class DownloadApkTask extends AsyncTask<Void, Integer, File> {

		@Override
		protected File doInBackground(Void... params) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				// Any status other than 200 yields null, so onPostExecute shows the failure toast.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				int length = conn.getContentLength();
				// The result of mkdirs is ignored; if the folder is still missing, opening the
				// file throws an IOException and the task returns null.
				new File(savePath).mkdirs();
				File apkFile = new File(saveFileName);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apkFile);
				try {
					byte[] buffer = new byte[4096];
					int count = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						// getContentLength returns -1 when the server sends no length; then no
						// progress is published and the bar stays at 0.
						if (length > 0) {
							// Multiplying as a long avoids int overflow on large files; for
							// example, 2,048,000 of 8,192,000 bytes gives 25.
							publishProgress((int) (count * 100L / length));
						}
					}
				} finally {
					out.close();
					in.close();
				}
				return apkFile;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			downloadDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File apkFile) {
			downloadDialog.dismiss();
			if (apkFile == null) {
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			installApk(apkFile);
		}
	}
}
