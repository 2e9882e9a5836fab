/*
 * Unpacks a zip into a book folder in the background and registers the book's path in
 * Record.outline_grid_list when it finishes. Record.canzip is false from onPreExecute until
 * onPostExecute ends, whatever the outcome. Any IOException aborts the remaining entries and shows
 * a toast; files written before the error remain on disk.
 */
package com.solvavex.rkhomen_parent.download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.turnpage.Record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 把图书压缩包解压到 outDir/bookName/，完成后记入Record.outline_grid_list
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Boolean> {
	private String zipPath;
	private String outDir;
	private Context context;
	private boolean replaceAll;
	private String bookName;

	public ZipExtractorTask(String zipPath, String outDir, Context context, boolean replaceAll, String bookName) {
		this.zipPath = zipPath;
		this.outDir = outDir;
		this.context = context;
		this.replaceAll = replaceAll;
		this.bookName = bookName;
	}

	@Override
	protected void onPreExecute() {
		Record.canzip = false;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			File bookDir = new File(outDir, bookName);
			// The trailing separator stops a sibling such as "/x/book2/" from matching root
			// "/x/book/", so an entry named "../book2/a" resolves outside the root and is skipped.
			String root = bookDir.getCanonicalPath() + File.separator;
			ZipFile zip = new ZipFile(zipPath);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File file = new File(bookDir, entry.getName());
					// 不解压到图书目录以外的位置
					if (!file.getCanonicalPath().startsWith(root)) {
						continue;
					}
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// With replaceAll false, existing files are kept and only missing ones are
					// written.
					if (file.exists() && !replaceAll) {
						continue;
					}
					// A zip may list files without separate directory entries, so parent folders
					// are created here.
					file.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(file);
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
				}
			} finally {
				zip.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (ok) {
			// 与PictureAdapter比较的形式相同：infile + 手机号 + "/" + 图书名
			String path = outDir + bookName;
			// The contains check keeps the list free of duplicates when a book is extracted again.
			if (!Record.outline_grid_list.contains(path)) {
				Record.outline_grid_list.add(path);
			}
		} else {
			Toast.makeText(context, "图书解压失败", Toast.LENGTH_SHORT).show();
		}
		Record.canzip = true;
	}
}
