/*
 * Stores strings as UTF-8 files in one folder, each file named by the key's hashCode, so put and
 * getAsString reach the same file for equal keys. Each put writes its file and then trims the
 * folder by age: files are sorted by last-modified time and deleted oldest first until both the
 * total bytes and the file count are within the limits given to get, skipping the file just
 * written. Reads return null when the file is missing or cannot be read.
 */
package com.solvavex.rkhomen_parent.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 字符串缓存：一个文件夹，每个key一个文件；超过总字节数或条数时删掉最旧的
 */
public class ACache {
	private File mCacheDir;
	private long mMaxSize;
	private int mMaxCount;

	private ACache(File cacheDir, long maxSize, int maxCount) {
		mCacheDir = cacheDir;
		mMaxSize = maxSize;
		mMaxCount = maxCount;
	}

	/**
	 * Returns a new instance on each call; instances over the same folder share state only through
	 * the files.
	 */
	public static ACache get(File cacheDir, long maxSize, int maxCount) {
		return new ACache(cacheDir, maxSize, maxCount);
	}

	/**
	 * 保存字符串
	 */
	public void put(String key, String value) {
		mCacheDir.mkdirs();// 清除缓存后文件夹可能已被删掉
		File file = newFile(key);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
		// Trimming after the write lets the new file's size count toward the limit while keeping
		// that file.
		trim(file);
	}

	/**
	 * 读取字符串，没有时返回null
	 */
	public String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return new String(baos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private File newFile(String key) {
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * 超出大小或条数时从最旧的文件删起（刚写入的保留）
	 */
	private void trim(File newest) {
		File[] files = mCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		int count = files.length;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			}
		});
		// The loop stops as soon as both limits hold. Example: with a limit of 3 files and 5
		// present, the two oldest files other than the new one are deleted.
		for (int i = 0; i < files.length && (size > mMaxSize || count > mMaxCount); i++) {
			if (files[i].equals(newest)) {
				continue;
			}
			long len = files[i].length();
			// The counters drop only when a delete succeeds, so a file that cannot be deleted
			// makes the loop move on to the next-oldest.
			if (files[i].delete()) {
				size -= len;
				count--;
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
