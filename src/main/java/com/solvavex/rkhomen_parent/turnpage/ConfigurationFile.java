package com.solvavex.rkhomen_parent.turnpage;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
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
	 * 读取main.json，读完才返回；主线程不能联网，所以在子线程中读取
	 */
	public void getJson_Url(final String url) throws Exception {
		FutureTask<JsonBar> task = new FutureTask<JsonBar>(new Callable<JsonBar>() {
			@Override
			public JsonBar call() throws Exception {
				Reader in = new InputStreamReader(new URL(url).openStream(), "UTF-8");
				try {
					return new Gson().fromJson(in, JsonBar.class);
				} finally {
					in.close();
				}
			}
		});
		new Thread(task).start();
		jsonBar = task.get();
	}

	public JsonBar getJsonBar() {
		return jsonBar;
	}

	/** main.json：{"category":"...","title":"...","pages":[...]} */
	public static class JsonBar {
		private String category;

		public String getCategory() {
			return category;
		}
	}
}
