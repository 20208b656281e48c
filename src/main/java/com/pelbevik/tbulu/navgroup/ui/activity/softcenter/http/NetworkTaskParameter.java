/*
 * Holds one request's settings, which setNetworkParams sets together before any getter is used.
 * getUrl builds the final query url from the base url and the params.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Request of a NetWorkTask: the url, the request type (1 = GET) and the query parameters that
 * getUrl appends to the url.
 */
public class NetworkTaskParameter {
	private String url;
	private int requestType;
	private Map<String, String> params;
	private boolean encode;

	public void setNetworkParams(String url, int requestType, Map<String, String> params, boolean encode) {
		this.url = url;
		this.requestType = requestType;
		this.params = params;
		this.encode = encode;
	}

	public String getUrl() {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		// Starts with '?' unless the url already has a query, then joins with '&'. For example,
		// "a?x=1" with {y: "b c"} encoded gives "a?x=1&y=b+c".
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> one : params.entrySet()) {
			// A null value is sent as an empty value, as in "k=". Only values are encoded; keys
			// are appended as given.
			String value = one.getValue() == null ? "" : one.getValue();
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// Java always supports UTF-8, so in practice this branch does not run; if it
					// did, the raw value would be kept.
					e.printStackTrace();
				}
			}
			sb.append(sep).append(one.getKey()).append('=').append(value);
			sep = '&';
		}
		return sb.toString();
	}

	public int getRequestType() {
		return requestType;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
