/*
 * Lazily created single instance whose one job is to delete, recursively, every entry inside the
 * disk cache root held in Utils.diskCacheRoot, leaving the root folder itself in place.
 */
package com.solvavex.rkhomen_parent.common.utils;

import java.io.File;

/**
 * 清除缓存：删掉缓存根目录（Utils.getDiskCacheDir所在的目录）下的全部文件，
 * 即各页面的ACache离线数据和ImageUtils下载的图片
 */
public class CacheManager {
	private static CacheManager instance;

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public void clearFromFile() {
		File root = Utils.diskCacheRoot;
		if (root == null) {
			return;// 本次运行还没用过缓存目录
		}
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			Utils.RecursionDeleteFile(f);
		}
	}
}
