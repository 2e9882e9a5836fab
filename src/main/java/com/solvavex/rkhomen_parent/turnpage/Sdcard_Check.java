/*
 * Creates a directory with any missing parents and reports whether it exists afterwards.
 */
package com.solvavex.rkhomen_parent.turnpage;

import java.io.File;

public class Sdcard_Check {
	/**
	 * 创建文件夹，文件夹存在时返回true
	 */
	public static boolean Creat_wenjian(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.exists();
	}
}
