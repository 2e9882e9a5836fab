/*
 * Wraps an Apache DefaultHttpClient set up with 20-second connect and read timeouts, a
 * caller-given User-Agent, an https scheme on port 443 and a route planner that asks the default
 * ProxySelector for each route. ApiAsyncTask creates one per request with newInstance, runs
 * execute, then calls close, which shuts down the connection manager and releases its connections.
 * getCompressedEntity needs no instance: it buffers a whole stream in memory and gzips the bytes
 * only when there are at least 256 of them.
 */
package com.solvavex.rkhomen_parent.common.net;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.util.zip.GZIPOutputStream;

/**
 * 执行接口请求的HTTP客户端；请求体够大时用gzip压缩。
 * 走系统的代理设置（http.proxyHost / http.proxyPort，https 为 https.proxyHost / https.proxyPort）。
 */
public class AndroidHttpClient {

	/** 小于这个字节数的请求体不压缩 */
	private static final int MIN_GZIP_BYTES = 256;
	/**
	 * Used for both the connection and socket timeouts, in milliseconds (20 000 ms).
	 */
	private static final int TIMEOUT = 20 * 1000;

	private final DefaultHttpClient mClient;

	private AndroidHttpClient(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpProtocolParams.setUserAgent(params, userAgent);
		mClient = new DefaultHttpClient(params);
		// https 用平台的 SSLSocketFactory（证书与主机名校验照旧），登记为分层的工厂，经代理时才走 CONNECT 隧道
		mClient.getConnectionManager().getSchemeRegistry()
				.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// Routes are worked out per request from the default ProxySelector captured here, using
		// the same scheme registry that now holds the https entry.
		mClient.setRoutePlanner(new ProxySelectorRoutePlanner(mClient
				.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return mClient.execute(request);
	}

	/**
	 * Shuts down the connection manager, closing its connections, so any response body must be
	 * read before this call.
	 */
	public void close() {
		mClient.getConnectionManager().shutdown();
	}

	/** 读出请求体，够大时gzip压缩并标明Content-Encoding */
	public static HttpEntity getCompressedEntity(InputStream in) throws IOException {
		// The whole body is read into memory first because its size decides whether to compress;
		// the input stream is closed here, so callers cannot read it again.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			data.write(buffer, 0, n);
		}
		in.close();
		// Example: a 100-byte body is returned as is with no Content-Encoding, while a 300-byte
		// body is gzipped.
		if (data.size() < MIN_GZIP_BYTES) {
			return new ByteArrayEntity(data.toByteArray());
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(zipped);
		data.writeTo(gzip);
		// Closing the gzip stream writes the gzip trailer; taking the bytes before this would give
		// an incomplete stream.
		gzip.close();
		ByteArrayEntity entity = new ByteArrayEntity(zipped.toByteArray());
		entity.setContentEncoding("gzip");
		return entity;
	}
}
