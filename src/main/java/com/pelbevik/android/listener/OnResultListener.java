/*
 * Generic reply callback for requests whose reply carries no data beyond its code.
 */
package com.pelbevik.android.listener;

/**
 * 通用请求结果监听
 */
public interface OnResultListener {
	public void onResponse(short sequence, int errorCode, String message);
}
