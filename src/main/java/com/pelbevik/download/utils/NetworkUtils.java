package com.pelbevik.download.utils;

/**
 * 网络帮助类
 */
public class NetworkUtils {

	/**
	 * The last path segment of the URL, without query or fragment: "http://h/a/b.apk?x=1" gives
	 * "b.apk".
	 */
	public static String getFileNameFromUrl(String url) {
		String path = url;
		int end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
