/*
 * Starts the gallery picker with request code 168 and hands out fixed files in the
 * rkhome_parent/photo folder on external storage for the original image, the cropped result and
 * the avatar to upload, creating the folder on first use.
 */
package com.solvavex.rkhomen_parent.common.utils;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 头像选取：从相册选图，再由CompleteBabyDataActivity裁剪、保存
 */
public class PictureUtil {
	/** 从相册选图的请求码（CompleteBabyDataActivity.onActivityResult处理168/169） */
	private static final int PHOTO_PICKED_WITH_DATA = 168;
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/rkhome_parent/photo");

	public static void doPickPhotoFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/** 原图（选图结果不带Intent时的来源） */
	public static Uri getImageUri() {
		return Uri.fromFile(getFile("image.jpg"));
	}

	/** 裁剪结果的输出文件 */
	public static Uri getImageCaiUri() {
		return Uri.fromFile(getFile("image_cai.jpg"));
	}

	/** 压缩后要上传的头像文件 */
	public static File getmCurrentPhotoFile() {
		return getFile("head.png");
	}

	private static File getFile(String name) {
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
		return new File(PHOTO_DIR, name);
	}
}
