package com.solvavex.rkhomen_parent.common.utils;

import android.os.Environment;

/**
 * 图书图片的保存位置（PictureShowActivity从myJpgPath取图）
 */
public class DownImgAsynTask {
	/** 当前图书id + "_"，图片文件名的前缀 */
	public static String BookName;
	/** 图书图片所在文件夹 */
	public static String myJpgPath = Environment.getExternalStorageDirectory() + "/rkhome_parent/jpg/";
}
