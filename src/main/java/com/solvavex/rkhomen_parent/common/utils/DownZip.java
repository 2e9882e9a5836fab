/*
 * Downloads, extracts and deletes e-book zip files under a per-user folder. The constructor sets
 * the static context and builds infile from Record.infile plus the stored phone. The static
 * methods read that static state along with BookDownName and txtname. A DownZip must therefore be
 * constructed, and those fields set, before any of them run. Each work method creates one
 * ZipExtractorTask, DownLoaderTask or DeleteTask and starts it.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.content.Context;
import android.util.Log;

import com.solvavex.rkhomen_parent.download.DeleteTask;
import com.solvavex.rkhomen_parent.download.DownLoaderTask;
import com.solvavex.rkhomen_parent.download.ZipExtractorTask;
import com.solvavex.rkhomen_parent.turnpage.Record;
import com.solvavex.rkhomen_parent.turnpage.Sdcard_Check;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 电子图书下载解压
 * */
public class DownZip {
	public String BookDownUrl;
	public static String BookDownName;
	private static Context context;
	private static String infile = Record.infile;
	private SharePreferenceUtil sharePreferenceUtil;
	public static String txtname;

	public DownZip(Context mContext) {
		context = mContext;
		sharePreferenceUtil = new SharePreferenceUtil(
				context.getApplicationContext(), "saveUserParent");

		// This overwrites the static infile for all later static calls; for example, phone "123"
		// gives Record.infile + "123/".
		infile = Record.infile + sharePreferenceUtil.getPhone() + "/";
		File dir = new File(infile);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 解压缩
	 * */
	public static void doZipExtractorWork() {

		// Reads infile + BookDownName + ".zip" and extracts it into infile; with BookDownName
		// "book1" the source is infile + "book1.zip".
		ZipExtractorTask task = new ZipExtractorTask(infile + BookDownName
				+ ".zip", infile, context, true, BookDownName);
		// With an unbounded queue the pool never grows past its 15 core threads. A new pool is
		// built on every call and shut down once it has the task, so its thread ends with it.
		Executor mExecutor = new ThreadPoolExecutor(15, 200, 10,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		task.executeOnExecutor(mExecutor);
		((ThreadPoolExecutor) mExecutor).shutdown();
	}

	/**
	 * 删除已解压目录后重新解压
	 * */
	public static void doZipExtractorWorkonly() {
		File delfile = new File(infile + BookDownName);
		if (delfile.exists()) {
			Log.i("PATH", delfile.getAbsolutePath());
			// The folder is deleted with its contents.
			Utils.RecursionDeleteFile(delfile);
		}
		ZipExtractorTask task = new ZipExtractorTask(infile + BookDownName
				+ ".zip", infile, context, true, BookDownName);
		// Runs through AsyncTask's default execute rather than a private pool like the other
		// methods.
		task.execute();
	}

	/**
	 * 下载
	 * */
	public void doDownLoadWork() {
		// The download starts only when Sdcard_Check.Creat_wenjian accepts infile.
		if (Sdcard_Check.Creat_wenjian(infile)) {
			DownLoaderTask task = new DownLoaderTask(BookDownUrl, infile, infile
					+ BookDownName, context);
			Executor mExecutor = new ThreadPoolExecutor(15, 200, 10,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			task.executeOnExecutor(mExecutor);
			((ThreadPoolExecutor) mExecutor).shutdown();
			// The zip date is saved as soon as the task is queued, before the download has
			// finished.
			sharePreferenceUtil.setZipDate(txtname);
		}
	}

	/**
	 * 删除
	 * */
	public static void doDelate() {
		DeleteTask task = new DeleteTask(infile, BookDownName, context, txtname);
		Executor mExecutor = new ThreadPoolExecutor(15, 200, 10,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		task.executeOnExecutor(mExecutor);
		((ThreadPoolExecutor) mExecutor).shutdown();
	}

}
