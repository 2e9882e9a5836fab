/*
 * Loads a book's main.json into a JsonBar held by a single shared instance; getJson_Url must
 * finish before getJsonBar returns anything but null, and each successful load replaces the
 * previous result.
 */
package com.solvavex.rkhomen_parent.turnpage;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 图书配置：读取图书的main.json
 */
public class ConfigurationFile {
	private static ConfigurationFile instance;
	public float density;
	private JsonBar jsonBar;

	public static synchronized ConfigurationFile getInstance() {
		if (instance == null) {
			instance = new ConfigurationFile();
		}
		return instance;
	}

	/**
	 * 读取main.json（网址，或以"/"开头的本机文件），读完才返回；主线程不能联网，所以在子线程中读取
	 */
	public void getJson_Url(final String url) throws Exception {
		FutureTask<JsonBar> task = new FutureTask<JsonBar>(new Callable<JsonBar>() {
			@Override
			public JsonBar call() throws Exception {
				// A leading "/" means a local file path; anything else is opened as a URL, both
				// decoded as UTF-8.
				Reader in = new InputStreamReader(url.startsWith("/") ? new FileInputStream(url)
						: new URL(url).openStream(), "UTF-8");
				try {
					return new Gson().fromJson(in, JsonBar.class);
				} finally {
					in.close();
				}
			}
		});
		new Thread(task).start();
		// A failure in the worker surfaces here as ExecutionException, and jsonBar then keeps its
		// previous value.
		jsonBar = task.get();
	}

	public JsonBar getJsonBar() {
		return jsonBar;
	}

	/** main.json：{"category":"...","title":"...","pages":[...]} */
	public static class JsonBar {
		private String category;
		private String title;
		private List<String> pages;

		public String getCategory() {
			return category;
		}

		public String getTitle() {
			return title;
		}

		/** 各页图片的文件名，按页序 */
		public List<String> getPages() {
			return pages;
		}
	}
}
