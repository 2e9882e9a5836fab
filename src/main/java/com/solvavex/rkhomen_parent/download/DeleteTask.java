/*
 * Removes a downloaded book in the background: first its unpacked folder, then the zip beside it,
 * then its entry in Record.outline_grid_list.
 */
package com.solvavex.rkhomen_parent.download;

import android.content.Context;
import android.os.AsyncTask;

import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.turnpage.Record;

import java.io.File;

/**
 * 删除已下载的图书：解压目录和压缩包
 */
public class DeleteTask extends AsyncTask<Void, Void, Void> {
	private String dir;
	private String bookName;

	public DeleteTask(String dir, String bookName, Context context, String txtName) {
		this.dir = dir;
		this.bookName = bookName;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Utils.RecursionDeleteFile(new File(dir + bookName));
		new File(dir + bookName + ".zip").delete();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The key dir + bookName must match the string ZipExtractorTask added, so dir needs its
		// trailing separator.
		Record.outline_grid_list.remove(dir + bookName);
	}
}
