/*
 * Keeps a single loader instance; the parent given to the first getInstance call is used until
 * destory clears the instance, and the next call then builds a fresh one.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.view.View;

/**
 * 广告图片加载(全局一个)
 */
public class AdFiledImgLoader extends FiledImgLoader {

	private static AdFiledImgLoader instance;

	private AdFiledImgLoader(View parent) {
		super(parent);
	}

	public static synchronized AdFiledImgLoader getInstance(View parent) {
		if (instance == null)
			instance = new AdFiledImgLoader(parent);
		return instance;
	}

	@Override
	public void destory() {
		super.destory();
		synchronized (AdFiledImgLoader.class) {
			instance = null;
		}
	}
}
