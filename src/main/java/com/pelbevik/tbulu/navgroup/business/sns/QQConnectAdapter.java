/*
 * Binds the shared weibo adapter behaviour to the QQ platform through an eagerly created single
 * instance.
 */
package com.pelbevik.tbulu.navgroup.business.sns;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ互联
 */
public class QQConnectAdapter extends SnsAdapterBase {
	private static final QQConnectAdapter instance = new QQConnectAdapter();

	public static QQConnectAdapter getInstance() {
		return instance;
	}

	@Override
	protected SHARE_MEDIA getMedia() {
		return SHARE_MEDIA.QQ;
	}
}
