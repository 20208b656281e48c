/*
 * Binds the shared weibo adapter behaviour to the Sina Weibo platform through an eagerly created
 * single instance.
 */
package com.pelbevik.tbulu.navgroup.business.sns;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新浪微博
 */
public class SinaAdapter extends SnsAdapterBase {
	private static final SinaAdapter instance = new SinaAdapter();

	public static SinaAdapter getInstance() {
		return instance;
	}

	@Override
	protected SHARE_MEDIA getMedia() {
		return SHARE_MEDIA.SINA;
	}
}
