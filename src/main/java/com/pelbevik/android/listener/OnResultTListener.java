/*
 * Generic reply callback whose reply carries one typed value, given as data.
 */
package com.pelbevik.android.listener;

/**
 * 通用请求结果监听，带返回数据
 */
public interface OnResultTListener<T> {
	public void onResponse(short sequence, int errorCode, String message, T data);
}
