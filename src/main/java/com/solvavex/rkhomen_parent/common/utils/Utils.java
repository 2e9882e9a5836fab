/*
 * Groups static helpers for network state, input checks, date formatting, storage paths and bitmap
 * saving, recursive deletion, ListView sizing and reading HTTP responses. The methods are
 * independent of each other, with two exceptions. getDiskCacheDir records the cache root it chose
 * in the shared diskCacheRoot field. writeBitmap does the actual writing for both bitmap savers.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvavex.rkhomen_parent.common.Constants;
import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.ui.BuildConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;

/**
 * 公共工具方法
 */
public class Utils {

	private static final String TAG = "rkhomen_parent";

	/** getDiskCacheDir 最近用到的缓存根目录，清除缓存时删除其内容 */
	public static File diskCacheRoot;

	/** 调试日志，BuildConfig.DEBUG 为 true 时输出 */
	public static void D(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前连接是否WiFi */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 密码以字母开头，长度在6~18之间，只能包含字母、数字和下划线 */
	public static boolean isPassWd(String password) {
		// One letter followed by 5 to 17 word characters gives 6 to 18 in all, and \w also admits
		// digits and the underscore. For example, "a_1234" passes, while "1abcde" (starts with a
		// digit) and "abcde" (five characters) fail.
		return password != null && password.matches("[a-zA-Z]\\w{5,17}");
	}

	/** 毫秒数转成 yyyy-MM-dd */
	public static String formatDate(Long millis) {
		// millis is unboxed, so null throws NullPointerException; the date uses the device's
		// default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/** 毫秒数转成 yyyy-MM-dd HH:mm */
	public static String formatDateTime(Long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** 缓存目录：有SD卡时用外部缓存目录，否则用内部缓存目录 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		// External cache is tried only when storage is mounted, and getExternalCacheDir can still
		// return null, in which case the internal cache is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		// Overwritten on every call, so it holds only the root chosen by the latest call.
		diskCacheRoot = cacheDir;
		return new File(cacheDir, uniqueName);
	}

	/** 拍照图片的文件名（不带扩展名） */
	public static String getPhotoFileName() {
		// The quotes make IMG literal text. Names have one-second resolution, so two photos taken
		// in the same second get the same name.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date());
	}

	/** 路径中的文件名，不带扩展名 */
	public static String getFileName(String path) {
		// With no '/', lastIndexOf gives -1, so the whole path is used. A dot at index 0 does not
		// count as an extension: ".nomedia" keeps its full name, and "a/b.tar.gz" gives "b.tar".
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** 路径中的扩展名，不带点 */
	public static String getFileType(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		// Follows the same rule as getFileName: "b.tar.gz" gives "gz", and a name with no dot, or
		// whose only dot is its first character, gives an empty string.
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(dot + 1) : "";
	}

	/** 把压缩后的图片保存到 Session.PHOTO_DIR 下 */
	public static void saveBitmap2file(Bitmap bitmap, String fileName) {
		Session.PHOTO_DIR.mkdirs();
		writeBitmap(bitmap, Bitmap.CompressFormat.JPEG, 80, new File(Session.PHOTO_DIR, fileName));
	}

	/** 保存启动页图片到 Constants.GUIDE_DIR/guide.png */
	public static void savePic(Bitmap bitmap) {
		Constants.GUIDE_DIR.mkdirs();
		// PNG is lossless, so the quality of 100 does not change the output.
		writeBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, new File(Constants.GUIDE_DIR, "guide.png"));
	}

	private static void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
		// A null bitmap is skipped without creating the file. Write errors are only logged, so
		// callers cannot tell that saving failed.
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "save " + file + " failed", e);
		}
	}

	/** 删除文件或目录及其内容 */
	public static void RecursionDeleteFile(File file) {
		// Children go first because File.delete fails on a non-empty directory; listFiles returns
		// null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
		file.delete();
	}

	/** SD卡根目录 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/** 让ScrollView里的ListView显示全部行 */
	public static void setListViewHeight(ListView listView) {
		// Call this after the adapter is set; without an adapter, the height is left unchanged.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is measured at most as wide as the list and with unbounded height, which
			// gives its natural height.
			item.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so three rows of 100 px with a 2 px divider give 304.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 响应体的输入流，gzip压缩的先解压 */
	public static InputStream getInputStreamResponse(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return null;
		}
		InputStream in = entity.getContent();
		Header encoding = entity.getContentEncoding();
		// Only a Content-Encoding containing gzip is unwrapped. Either way the caller gets plain
		// bytes and must close the stream, for example through convertStreamToString.
		if (in != null && encoding != null && encoding.getValue().contains("gzip")) {
			in = new GZIPInputStream(in);
		}
		return in;
	}

	/** 把输入流读成UTF-8字符串 */
	public static String convertStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The stream is closed even when reading fails, so callers must not reuse it.
			in.close();
		}
		return out.toString("UTF-8");
	}
}
