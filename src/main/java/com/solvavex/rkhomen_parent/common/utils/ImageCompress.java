/*
 * Decodes a local image file once for its size and once for its pixels, shrinking it to fit a
 * maximum width and height while keeping its aspect ratio; images already smaller are never
 * enlarged.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按最大宽高等比例压缩本地图片
 */
public class ImageCompress {

	public static class CompressOptions {
		public int maxWidth;
		public int maxHeight;
	}

	/**
	 * @param filePath 本地图片路径
	 * @return 不超过maxWidth×maxHeight的图片，读不出时为null
	 */
	public Bitmap compressFromUri(Context context, CompressOptions options, String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		if (width <= 0 || height <= 0) {
			return null;
		}
		// Example: a 4000×3000 image with limits of 800×800 gets scale 0.2 and an 800×600 target.
		float scale = Math.min(1f, Math.min((float) options.maxWidth / width, (float) options.maxHeight / height));
		int destWidth = Math.max(1, Math.round(width * scale));
		int destHeight = Math.max(1, Math.round(height * scale));
		// 先用inSampleSize粗略缩小（不小于目标尺寸）
		int sampleSize = 1;
		// The sample size doubles while one more halving still stays at or above the target: for
		// 4000×3000 to 800×600 it reaches 4, decoding 1000×750, which is then scaled to 800×600.
		while (width / (sampleSize * 2) >= destWidth && height / (sampleSize * 2) >= destHeight) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (bitmap == null) {
			return null;
		}
		// 再精确缩放到目标尺寸
		if (bitmap.getWidth() > destWidth || bitmap.getHeight() > destHeight) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
			// createScaledBitmap may return the same bitmap, which must not be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}
}
