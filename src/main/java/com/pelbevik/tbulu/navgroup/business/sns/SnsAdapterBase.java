/*
 * Gives each platform subclass the same fan and posting operations by delegating to SocialManager
 * with the medium the subclass returns. Friend lists from SocialManager are copied into this
 * package's SnsUser type and wrapped as a single PagedData page whose cursors stay 0, so hasNext
 * is false. init only stores the credentials; the methods here do not read them.
 */
package com.pelbevik.tbulu.navgroup.business.sns;

import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.model.common.PagedData;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个微博平台的接口: 授权信息、粉丝列表和发微博(都经SocialManager)
 */
public abstract class SnsAdapterBase {

	protected String accessToken;
	protected String expireIn;
	protected String openId;

	/** 平台 */
	protected abstract SHARE_MEDIA getMedia();

	public void init(String accessToken, String expireIn, String openId) {
		this.accessToken = accessToken;
		this.expireIn = expireIn;
		this.openId = openId;
	}

	/** 粉丝列表(一页,没有下一页) */
	public void getFansAsync(long userId, long cursor, final NotifyListener<PagedData<SnsUser>> listener) {
		// A cursor of 0 is passed on as the refresh flag.
		SocialManager.getInstance().loadFirends(cursor == 0, MainApplication.getContext(), getMedia(),
				new NotifyListener<List<com.pelbevik.tbulu.navgroup.business.model.common.SnsUser>>() {
					@Override
					protected void onSucceed(List<com.pelbevik.tbulu.navgroup.business.model.common.SnsUser> users) {
						PagedData<SnsUser> page = new PagedData<SnsUser>();
						page.data = new ArrayList<SnsUser>();
						for (com.pelbevik.tbulu.navgroup.business.model.common.SnsUser one : users) {
							SnsUser u = new SnsUser();
							u.snsType = one.snsType;
							u.username = one.username;
							u.screenName = one.screenName;
							u.avatarPath = one.avatarPath;
							// Each copied user is marked valid; fields other than the four copied
							// ones keep their defaults.
							u.isValid = true;
							page.data.add(u);
						}
						BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, page);
					}

					@Override
					protected void onError(Object object) {
						// Errors pass through unchanged, so the caller sees SocialManager's
						// message string.
						BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, object);
					}
				});
	}

	/** 发一条@atName的微博 */
	public void sendWeibo(String content, String atName, float lat, float lon, NotifyListener<Boolean> listener) {
		// Posts directly to this platform with no image or link.
		SocialManager.getInstance().openShareMedia(null, true, getMedia(), atName, content, null, null, null, null,
				listener);
	}
}
