package com.solvavex.rkhomen_parent.turnpage;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子图书的公共状态
 */
public class Record {
	/** 图书下载目录，下面按手机号分文件夹 */
	public static String infile = Environment.getExternalStorageDirectory() + "/rkhome_parent/book/";
	/** 已解压到本机的图书：infile + 手机号 + "/" + 图书名 */
	public static List<String> outline_grid_list = new ArrayList<String>();
	/** false：正在下载 */
	public static boolean candown = true;
	/** false：正在解压 */
	public static boolean canzip = true;
}
