/*
 * Wraps a single Umeng social service controller for third-party sign-in, friend lists and
 * sharing, exposed through a lazily created singleton. Each asynchronous result reaches the
 * caller's NotifyListener through BaseManager.callback, either as a success value or as an error
 * message string. Share content and media are set on the shared controller before each share, so
 * they persist until the next call replaces them. QQ handlers are added and removed on demand by
 * supportQQPlatform and unsupportQQPlatform.
 */
package com.pelbevik.tbulu.navgroup.business.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.bean.UMFriend;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第三方平台(友盟社会化组件): 授权登录、好友列表和分享
 */
public class SocialManager {

	private static final String DESCRIPTOR = "com.umeng.share";
	/** 分享链接的根地址(与二维码名片同一个站点) */
	private static final String SHARE_ROOT = "http://www.navapp.example/p/";

	private static SocialManager instance;
	private final UMSocialService mController;

	private SocialManager() {
		// Registers the Sina and Tencent Weibo single-sign-on handlers once. The QQ handlers need
		// an Activity and are added later.
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SocialManager getInstance() {
		if (instance == null)
			instance = new SocialManager();
		return instance;
	}

	public UMSocialService getUMSocialService() {
		return mController;
	}

	/** 账号类型对应的平台,不是第三方账号时为null */
	public static SHARE_MEDIA AccountType2SHARE_MEDIA(AccountType type) {
		// Goes through SnsType, so only the four third-party account kinds map to a platform.
		SnsType sns = SnsType.toSnsType(type);
		return sns == null ? null : sns.getSHARE_MEDIA();
	}

	private static SnsType toSnsType(SHARE_MEDIA media) {
		// Returns the first constant whose medium matches. A null medium matches Contact, the
		// first constant without one.
		for (SnsType t : SnsType.values())
			if (t.getSHARE_MEDIA() == media)
				return t;
		return null;
	}

	public String getAppTargetUrl() {
		return SHARE_ROOT + "app";
	}

	public String getGroupTargetUrl(long groupId) {
		// For example, group 42 gives the root followed by group?id=42.
		return SHARE_ROOT + "group?id=" + groupId;
	}

	public String getActiveTargetUrl(long activeId) {
		return SHARE_ROOT + "active?id=" + activeId;
	}

	public String getTreasureTargetUrl(long userId, long treasureId) {
		return SHARE_ROOT + "treasure?uid=" + userId + "&id=" + treasureId;
	}

	/** 让分享面板可以分享到QQ和QQ空间 */
	public void supportQQPlatform(Activity activity, String title, String targetUrl) {
		mController.getConfig().setSsoHandler(new UMQQSsoHandler(activity, null, null));
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(activity, null, null));
		// Updates the title and link on an image already set on the controller by an earlier
		// share. With no image, the handlers are still registered and nothing else changes.
		UMImage image = mController.getShareMedia();
		if (image != null) {
			image.setTitle(title);
			image.setTargetUrl(targetUrl);
		}
	}

	public void supportQQPlatform(Activity activity) {
		// Passes null for both, so any current image gets a null title and target.
		supportQQPlatform(activity, null, null);
	}

	public void unsupportQQPlatform() {
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.QQ);
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.QZONE);
	}

	public boolean isAuthenticated(Context context, SHARE_MEDIA media) {
		return OauthHelper.isAuthenticated(context, media);
	}

	/** 授权并读出平台上的用户信息 */
	public void auth(final Context context, final SHARE_MEDIA media, final NotifyListener<SnsUser> listener) {
		// Rejects a missing platform up front instead of passing null into the SDK.
		if (media == null) {
			BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, "不支持的账号类型");
			return;
		}
		mController.doOauthVerify(context, media, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(final Bundle value, SHARE_MEDIA platform) {
				// Authorization only grants access; a second request fetches the profile, and only
				// that result reaches the listener.
				mController.getPlatformInfo(context, media, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// A failed status or a missing map is reported as an error, so callers
						// never receive a half-filled user.
						if (status != StatusCode.ST_CODE_SUCCESSED || info == null) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, "获取用户信息失败");
							return;
						}
						SnsUser user = new SnsUser();
						user.snsType = toSnsType(media);
						// Falls back to the uid in the authorization bundle when the profile lacks
						// one. The screen name in turn falls back to that username.
						user.username = str(info.get("uid"), value.getString("uid"));
						user.screenName = str(info.get("screen_name"), user.username);
						user.avatarPath = str(info.get("profile_image_url"), "");
						user.singature = str(info.get("description"), "");
						// Gender is used only when it is numeric. A missing or non-numeric value
						// gives 0, which maps to SECRET, and codes outside 0 to 2 give null.
						user.sex = SexType.toEnum(info.get("gender") instanceof Number ? ((Number) info.get("gender"))
								.intValue() : 0);
						BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, user);
					}
				});
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, "授权失败: " + e.getMessage());
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, "授权已取消");
			}
		});
	}

	private static String str(Object v, String def) {
		// Empty text counts as missing. For example, str(null, "x") gives x, and str(12, "x")
		// gives 12.
		return v == null || TextUtils.isEmpty(v.toString()) ? def : v.toString();
	}

	/** 授权(已授权时直接通知true) */
	public void doAuth(Context context, SHARE_MEDIA media, final NotifyListener<Boolean> listener) {
		// An existing authorization skips the dialog entirely.
		if (isAuthenticated(context, media)) {
			BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, true);
			return;
		}
		mController.doOauthVerify(context, media, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, true);
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				// Failure and cancel both go through the success path with false, so the
				// listener's error handler is never reached from here.
				BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, false);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, false);
			}
		});
	}

	public void unAuth(Context context, SHARE_MEDIA media) {
		unAuth(context, media, null);
	}

	/** 取消授权 */
	public void unAuth(Context context, SHARE_MEDIA media, final NotifyListener<Boolean> listener) {
		// With no platform there is nothing to revoke, so it reports success.
		if (media == null) {
			BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, true);
			return;
		}
		mController.deleteOauth(context, media, new SocializeListeners.SocializeClientListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				// Reports true only for the success status code; other codes arrive as false, not
				// as an error.
				BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, status == StatusCode.ST_CODE_SUCCESSED);
			}
		});
	}

	public void unAuthQQ(Context context, NotifyListener<Boolean> listener) {
		unAuth(context, SHARE_MEDIA.QQ, listener);
	}

	/** 平台上的好友 */
	public void loadFirends(boolean refresh, Context context, final SHARE_MEDIA media,
			final NotifyListener<List<SnsUser>> listener) {
		mController.getFriends(context, new SocializeListeners.FetchFriendsListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, List<UMFriend> friends) {
				if (status != StatusCode.ST_CODE_SUCCESSED) {
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, "获取好友失败");
					return;
				}
				List<SnsUser> list = new ArrayList<SnsUser>();
				if (friends != null)
					for (UMFriend f : friends) {
						SnsUser one = new SnsUser();
						// Each friend is tagged with the platform that was queried, looked up
						// through toSnsType.
						one.snsType = toSnsType(media);
						one.username = f.getFid();
						one.screenName = f.getName();
						// A missing icon becomes an empty path, so later code needs no null check.
						one.avatarPath = f.getIcon() == null ? "" : f.getIcon();
						list.add(one);
					}
				BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, list);
			}
		}, media);
	}

	/**
	 * 分享: direct为true时直接发到平台(结果交给listener),否则打开分享面板;atName不为空时@这个人
	 */
	public void openShareMedia(Activity activity, boolean direct, SHARE_MEDIA media, String atName, String content,
			String title, String targetUrl, Bitmap bmp, File picPath, final NotifyListener<Boolean> listener) {
		// A null content becomes empty text. With atName Bob and content Hi, the text is Hi @Bob.
		StringBuilder text = new StringBuilder(content == null ? "" : content);
		if (!TextUtils.isEmpty(atName))
			text.append(" @").append(atName);
		mController.setShareContent(text.toString());
		// A bitmap takes priority over a file path. With neither, the share is text only, and any
		// image from an earlier share is replaced with null.
		UMImage image = bmp != null ? new UMImage(activity, bmp) : picPath != null ? new UMImage(activity, picPath.getAbsolutePath()) : null;
		if (image != null) {
			image.setTitle(title);
			image.setTargetUrl(targetUrl);
		}
		mController.setShareMedia(image);
		// With no platform a direct post is impossible, so the panel opens instead and the
		// listener is not called.
		if (!direct || media == null) {
			mController.openShare(activity, false);
			return;
		}
		mController.postShare(activity, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				boolean ok = eCode == StatusCode.ST_CODE_SUCCESSED;
				// Success carries true and failure carries a message string; the cast gives both
				// branches the same Object type.
				BaseManager.callback(ok ? BaseManager.MSG_NOTIFY_ON_SUCCEED : BaseManager.MSG_NOTIFY_ON_ERROR, listener,
						ok ? (Object) true : "分享失败");
			}
		});
	}

	/** 授权后再分享 */
	public void doOpenShareMedia(final Activity activity, final boolean direct, final SHARE_MEDIA media,
			final String atName, final String content, final String title, final String targetUrl, final Bitmap bmp,
			final File picPath, final NotifyListener<Boolean> listener) {
		// Runs authorization before sharing. A refused or failed authorization becomes an error on
		// the share listener.
		doAuth(activity, media, new NotifyListener<Boolean>() {
			@Override
			protected void onSucceed(Boolean ok) {
				if (ok)
					openShareMedia(activity, direct, media, atName, content, title, targetUrl, bmp, picPath, listener);
				else
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, "授权失败");
			}
		});
	}

	/** 用分享面板分享一张图片 */
	public void openShareImg(Activity activity, String content, String title, File img) {
		// Opens the panel only, with no link and no listener.
		openShareMedia(activity, false, null, null, content, title, null, null, img, null);
	}
}
