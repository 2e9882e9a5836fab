/*
 * Downloads a book's zip in the background to outPath plus ".zip". On success it hands over to
 * DownZip.doZipExtractorWork; on failure it deletes the partial file and shows a toast.
 */
package com.solvavex.rkhomen_parent.download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.utils.DownZip;
import com.solvavex.rkhomen_parent.turnpage.Record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载图书压缩包到 outPath + ".zip"，下载完成后解压
 */
public class DownLoaderTask extends AsyncTask<Void, Void, Boolean> {
	private String url;
	private File zipFile;
	private Context context;

	public DownLoaderTask(String url, String outDir, String outPath, Context context) {
		this.url = url;
		this.zipFile = new File(outPath + ".zip");
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(zipFile);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			// Deleting the partial file means no truncated zip is left behind.
			zipFile.delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		// Record.candown is set back to true whether or not the download succeeded.
		Record.candown = true;
		if (ok) {
			DownZip.doZipExtractorWork();
		} else {
			Toast.makeText(context, "图书下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
