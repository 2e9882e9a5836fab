/*
 * Defines the external-storage directory where the downloaded launch image is kept.
 */
package com.solvavex.rkhomen_parent.common;

import android.os.Environment;

import java.io.File;

public class Constants {

	/** 下载的启动页图片 guide.png 所在目录 */
	public static final File GUIDE_DIR = new File(
			Environment.getExternalStorageDirectory(), "rkhome_parent/guide");
}
