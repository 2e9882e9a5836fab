package com.solvavex.rkhomen_parent.turnpage;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 跳转到阅读器：把图书的各个地址和使用期限（yyyy-MM-dd，没有时为"wu"）交给能处理READ_BOOK的界面
 */
public class TiaoZhuanClass {
	private Context context;

	public TiaoZhuanClass(Context context) {
		this.context = context;
	}

	/** 打开本机上的图书 */
	public void tiaozhuanParse(String endDate, String source, String category, String jsonPath,
			String imageDir, String audioDir, String mediaDir) {
		open(endDate, source, category, jsonPath, imageDir, audioDir, mediaDir);
	}

	/** 在线阅读 */
	public void tiaozhuan_Url(String unused, String endDate, String orgOpen, String source, String category,
			String jsonUrl, String imageUrl, String mp3Url, String mp4Url) {
		open(endDate, source, category, jsonUrl, imageUrl, mp3Url, mp4Url);
	}

	private void open(String endDate, String source, String category, String json, String images,
			String audio, String video) {
		Intent intent = new Intent("com.solvavex.rkhomen_parent.action.READ_BOOK");
		intent.putExtra("source", source);
		intent.putExtra("category", category);
		intent.putExtra("json", json);
		intent.putExtra("images", images);
		intent.putExtra("audio", audio);
		intent.putExtra("video", video);
		intent.putExtra("endDate", endDate);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			Toast.makeText(context, "未找到阅读器", Toast.LENGTH_SHORT).show();
			return;
		}
		context.startActivity(intent);
	}
}
