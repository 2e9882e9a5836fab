/*
 * Posts one JSON string and one file as a multipart/form-data request in the background, then
 * reports the outcome to an ImageRequestListener on the UI thread. All inputs come from the
 * constructor, not from execute's arguments. doInBackground stores the HTTP status in statusCode.
 * onPostExecute reads it to choose between onSuccess with the response text and onError with the
 * status code, or with -1 when an I/O error occurred.
 */
package com.solvavex.rkhomen_parent.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 上传图片：multipart/form-data，json参数放在"json"，图片放在"file"；
 * 成功(200)时把返回的XML文本交给onSuccess
 */
public class UploadUtilsAsync extends AsyncTask<String, Integer, String> {
	private static final String BOUNDARY = "----UploadUtilsAsyncBoundary7d4a6d158c9";
	private static final String LINE_END = "\r\n";

	private Context context;
	private ImageRequestListener listener;
	private String url;
	private String jsonParams;
	private File file;
	/**
	 * Stays -1 until a response arrives and is reset to -1 on IOException, so onError can tell
	 * network failures from HTTP errors.
	 */
	private int statusCode = -1;

	public interface ImageRequestListener {
		void onSuccess(Context context, Object obj);

		void onError(Context context, int errorCode);
	}

	public UploadUtilsAsync(Context context, ImageRequestListener listener, String url, String jsonParams, File file) {
		this.context = context;
		this.listener = listener;
		this.url = url;
		this.jsonParams = jsonParams;
		this.file = file;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			// Each part is written as "--" plus BOUNDARY, its headers, an empty line, and then the
			// body followed by CRLF.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 文本参数
			out.write(("--" + BOUNDARY + LINE_END
					+ "Content-Disposition: form-data; name=\"json\"" + LINE_END
					+ "Content-Type: text/plain; charset=UTF-8" + LINE_END
					+ LINE_END).getBytes("UTF-8"));
			out.write(jsonParams.getBytes("UTF-8"));
			out.write(LINE_END.getBytes("UTF-8"));
			// 图片文件
			out.write(("--" + BOUNDARY + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END
					+ LINE_END).getBytes("UTF-8"));
			InputStream fileIn = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = fileIn.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				fileIn.close();
			}
			// The leading LINE_END ends the file body, and the trailing "--" after BOUNDARY marks
			// the last part.
			out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			statusCode = conn.getResponseCode();
			// A non-200 reply returns null without reading the body, and onPostExecute then passes
			// the code, for example 500, to onError.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				// The whole response is buffered in memory and decoded as UTF-8 before it is
				// handed on.
				return new String(baos.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			statusCode = -1;
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (statusCode == HttpURLConnection.HTTP_OK && result != null) {
			listener.onSuccess(context, result);
		} else {
			listener.onError(context, statusCode);
		}
	}
}
