/*
 * Loads images from URLs in three tiers: a process-wide LruCache keyed by URL, one file per image
 * under the images folder of the disk cache, and an HttpURLConnection download. download tags the
 * ImageView with the URL and shows a memory hit at once; otherwise a LoadImageTask on the thread
 * pool reads the file or downloads and saves it. The task then caches the bitmap in memory and
 * sets it only if the view's tag still matches. returnBitMap and sacleBitmap are synchronous
 * helpers that use neither cache.
 */
package com.solvavex.rkhomen_parent.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 网络图片加载：内存缓存 + 文件缓存（在Utils.getDiskCacheDir下的images文件夹）
 */
public class ImageUtils {
	private static final String IMAGE_CACHE = "images";

	/**
	 * Capacity is one sixteenth of the heap limit in bytes, measured per bitmap by sizeOf; for
	 * example a 256 MB limit allows 16 MB of bitmaps.
	 */
	private static LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Row bytes times height is the bitmap's pixel memory, matching the byte-based
			// capacity above.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static void download(Context context, String url, ImageView imageView) {
		download(context, url, imageView, null);
	}

	/**
	 * 异步加载图片到imageView
	 * @param cacheName 文件缓存的文件名，null时按url取名
	 */
	public static void download(Context context, String url, ImageView imageView, String cacheName) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The tag is set before the cache lookup, so a task still running for an older URL will
		// not overwrite this view.
		imageView.setTag(url);
		Bitmap bitmap = sMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		File dir = Utils.getDiskCacheDir(context.getApplicationContext(), IMAGE_CACHE);
		// Without a cacheName the file is named by the URL's hashCode, so later loads of the same
		// URL find the same file.
		File file = new File(dir, cacheName != null ? cacheName : String.valueOf(url.hashCode()));
		// The thread pool lets several images load in parallel instead of one after another.
		new LoadImageTask(url, imageView, file).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 同步读取网络图片，失败时为null
	 */
	public static Bitmap returnBitMap(String url) {
		byte[] data = load(url);
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 按屏幕宽度等比例缩放，失败时为null
	 */
	public static Bitmap sacleBitmap(Context context, Bitmap bitmap) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		if (bitmap == null || bitmap.getWidth() <= 0 || screenWidth <= 0) {
			return null;
		}
		// Example: a 400×300 bitmap on a screen 1080 pixels wide becomes 1080×810; the height is
		// at least 1.
		int height = Math.max(1, bitmap.getHeight() * screenWidth / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, screenWidth, height, true);
	}

	private static byte[] load(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Only HTTP 200 counts; any other code, such as 404, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			return readAll(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		return baos.toByteArray();
	}

	private static class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
		private String url;
		private ImageView imageView;
		private File file;

		LoadImageTask(String url, ImageView imageView, File file) {
			this.url = url;
			this.imageView = imageView;
			this.file = file;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// 先读文件缓存
			if (file.exists()) {
				try {
					InputStream in = new FileInputStream(file);
					try {
						byte[] data = readAll(in);
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						// A file that exists but does not decode falls through to a fresh
						// download, which then overwrites it.
						if (bitmap != null) {
							return bitmap;
						}
					} finally {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			byte[] data = load(url);
			if (data == null) {
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only bytes that decode are written to the file cache, so later reads of that file
			// get a usable image.
			if (bitmap != null) {
				file.getParentFile().mkdirs();
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			// The bitmap goes into memory even when the view has moved on, so the next request for
			// this URL is a hit.
			sMemoryCache.put(url, bitmap);
			// 列表复用时只给仍要这张图的view设置
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
