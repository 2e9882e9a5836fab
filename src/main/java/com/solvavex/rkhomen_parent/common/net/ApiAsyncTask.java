/*
 * Runs one API call off the main thread: the body and request come from ApiRequestFactory for the
 * action index, the URL from HomeAPI.API_URLS, and a 2xx response is turned into an object by
 * ApiResponseFactory. onPostExecute then calls the listener once, onSuccess with the parsed object
 * or onError with the status code.
 */
package com.solvavex.rkhomen_parent.common.net;

import android.content.Context;
import android.os.AsyncTask;

import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.common.utils.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 接口请求：后台发送 HomeAPI.API_URLS[action]，解析结果后在主线程回调。
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {

	public interface ApiRequestListener {
		void onSuccess(int method, Object obj);

		void onError(int method, int statusCode);
	}

	/** 没有请求、请求异常时的状态码 */
	private static final int ERROR = -1;

	private Context mContext;
	private int mAction;
	private ApiRequestListener mHandler;
	private Object mParameter;
	/**
	 * Stays -1 when no response came back (a null request or an exception), so onError can tell
	 * that apart from an HTTP status such as 404.
	 */
	private int mStatusCode = ERROR;

	public ApiAsyncTask(Context context, int action, ApiRequestListener handler, Object param) {
		mContext = context;
		mAction = action;
		mHandler = handler;
		mParameter = param;
	}

	@Override
	protected Object doInBackground(Void... params) {
		Session session = Session.getInstatnce(mContext);
		AndroidHttpClient client = AndroidHttpClient.newInstance(session.getJavaApiUserAgent());
		try {
			HttpEntity entity = ApiRequestFactory.getRequestEntity(mAction, mParameter);
			HttpUriRequest request = ApiRequestFactory.getRequest(HomeAPI.API_URLS[mAction],
					mAction, entity, session);
			if (request == null) {
				return null;
			}
			HttpResponse response = client.execute(request);
			mStatusCode = response.getStatusLine().getStatusCode();
			// Any status outside 200–299, for example 302 or 500, is passed to onError with that
			// code.
			if (mStatusCode < 200 || mStatusCode >= 300) {
				return null;
			}
			return ApiResponseFactory.getResponse(mContext, mAction, response);
		} catch (Exception e) {
			Utils.D("action " + mAction + " failed: " + e);
			return null;
		} finally {
			// The client is closed on every path, only after the response has been parsed.
			client.close();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null parse result is also reported as an error, carrying the 2xx status already
		// stored, e.g. 200.
		if (result != null) {
			mHandler.onSuccess(mAction, result);
		} else {
			mHandler.onError(mAction, mStatusCode);
		}
	}
}
