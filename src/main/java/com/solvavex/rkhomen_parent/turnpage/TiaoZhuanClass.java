/*
 * Opens a book in the picture reader. Both public entry points ignore most of their arguments and
 * pass only the source tag, the main.json location and the image folder on to open. open parses
 * main.json through the ConfigurationFile singleton and publishes the image folder in the static
 * DownImgAsynTask.myJpgPath. It then starts PictureShowActivity with the page names taken from
 * that parse.
 */
package com.solvavex.rkhomen_parent.turnpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvavex.rkhomen_parent.common.utils.DownImgAsynTask;
import com.solvavex.rkhomen_parent.ui.PictureShowActivity;

/**
 * 打开图书：PictureShowActivity 按图书main.json里的各页图片名，从给定的图片文件夹一页页显示
 * （"Url"时文件夹为 DownImgAsynTask.myJpgPath，"Sd_Card"时为 extra myJpgPath）
 */
public class TiaoZhuanClass {
	private Context context;

	public TiaoZhuanClass(Context context) {
		this.context = context;
	}

	/** 打开本机上的图书 */
	public void tiaozhuanParse(String endDate, String source, String category, String jsonPath,
			String imageDir, String audioDir, String mediaDir) {
		open(source, jsonPath, imageDir);
	}

	/** 在线阅读 */
	public void tiaozhuan_Url(String unused, String endDate, String orgOpen, String source, String category,
			String jsonUrl, String imageUrl, String mp3Url, String mp4Url) {
		open(source, jsonUrl, imageUrl);
	}

	private void open(String source, String json, String images) {
		// 读不到main.json时不打开
		try {
			ConfigurationFile.getInstance().getJson_Url(json);
		} catch (Exception e) {
			return;
		}
		// The static path is set only after parsing succeeds, so a failed parse leaves the
		// previous value in place.
		DownImgAsynTask.myJpgPath = images;
		Intent intent = new Intent(context, PictureShowActivity.class);
		// Page names are joined with commas, so pages a.jpg and b.jpg travel as "a.jpg,b.jpg".
		intent.putExtra("picture_name", TextUtils.join(",", ConfigurationFile.getInstance().getJsonBar().getPages()));
		intent.putExtra("sourceFrom", source);
		intent.putExtra("myJpgPath", images);
		context.startActivity(intent);
	}
}
