package com.solvavex.rkhomen_parent.common.utils;

/**
 * 图书图片：PictureShowActivity 按"Url"显示时从网上取 myJpgPath + 图片名
 */
public class DownImgAsynTask {
	/** 当前图书id + "_"，图片文件名的前缀 */
	public static String BookName;
	/** 网上图片地址的前缀：TiaoZhuanClass 打开图书时设为图书的图片文件夹 */
	public static String myJpgPath = "";
}
