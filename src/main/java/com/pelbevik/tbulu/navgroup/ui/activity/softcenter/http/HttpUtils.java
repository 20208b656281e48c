/*
 * Opens an HTTP GET with HttpURLConnection and returns the response body stream, or null when the
 * URL is malformed or the connection fails. Failures are logged rather than thrown. get logs the
 * URL and passes the call to doAction, which handles only the GET method code.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtils {
	/**
	 * Method code for doAction; it is the only value with a case there, so any other value returns
	 * null.
	 */
	public static final int GET = 0;

	/**
	 * http Get请求
	 * @param url
	 * @param gzip
	 * @param timeout 可以设置 连接超时时长
	 * @throws Exception
	 */
	public static InputStream get(final String url, boolean gzip, int timeout) throws Exception{
		Log.e("", "===== http  get  url = " + url);
		return doAction(GET, url, null, gzip, timeout);
	}
	
	/**
	 *
	 * @param method
	 * @param url
	 * @param data
	 * @param gzip
	 * @param timeout 可以设置 连接超时时长
	 */
	public static InputStream doAction(int method, String url, List<NameValuePair> data, boolean gzip, int timeout){
		
		InputStream inStream = null;
		
		switch (method) {

		case GET:
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				// The timeout is in milliseconds and covers only setting up the connection, not
				// reading the body.
				conn.setConnectTimeout(timeout);
				conn.connect();
				// On success the connection stays open, and the caller owns the returned stream
				// and must close it, as AppDetail.parse and Apps.parse do.
				inStream = conn.getInputStream();
			} catch (MalformedURLException e) {
				Log.e(HttpUtils.class.getSimpleName(), e.toString());
			} catch (IOException e) {
				Log.e(HttpUtils.class.getSimpleName(), e.toString());
				// After an I/O error the error stream is closed and the connection is disconnected
				// before null is returned.
				if (conn != null) {
					try {
						InputStream err = conn.getErrorStream();
						if (err != null) {
							err.close();
						}
					} catch (IOException ignored) {
					}
					conn.disconnect();
				}
			}
			break;
		}
		
		return inStream;
	}	
}
