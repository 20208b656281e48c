/*
 * Enumerates where a friend came from. Four third-party platforms carry their share medium; the
 * local sources and push kinds carry none. toAccountType and toSnsType convert between those four
 * platforms and account types in both directions, and return null for everything else.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import com.pelbevik.android.entity.po.AccountType;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 好友来源: 社交平台、通讯录、附近的人和推送;按位置存储(ENUM_INTEGER),只在末尾添加
 */
public enum SnsType {
	Sina("新浪微博", SHARE_MEDIA.SINA),
	QQ("QQ", SHARE_MEDIA.QQ),
	Tencent("腾讯微博", SHARE_MEDIA.TENCENT),
	WeiXin("微信", SHARE_MEDIA.WEIXIN),
	Contact("通讯录", null),
	Near("附近的人", null),
	Near_Map("地图上的人", null),
	Zan("赞", null),
	/** 推荐的好友(通讯录) */
	Push("通讯录", null),
	Push_Zan("赞了你", null),
	Push_Visit("看过你", null),
	Push_Treasure("宝箱", null),
	/** 推荐的好友(附近或以前组队的人) */
	Push_Near("附近", null);

	private final String title;
	private final SHARE_MEDIA media;

	private SnsType(String title, SHARE_MEDIA media) {
		this.title = title;
		this.media = media;
	}

	public String getTypeTitle() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	/** 平台对应的账号类型,不是第三方平台时为null */
	public AccountType toAccountType() {
		// Only the four platforms that have a share medium map to an account type.
		switch (this) {
		case Sina:
			return AccountType.SINA_BLOG;
		case Tencent:
			return AccountType.QQ_BLOG;
		case QQ:
			return AccountType.QQ;
		case WeiXin:
			return AccountType.WECHAT;
		default:
			return null;
		}
	}

	/** 推送的来源说明 */
	public String getFrom() {
		return title;
	}

	public SHARE_MEDIA getSHARE_MEDIA() {
		return media;
	}

	public boolean isTopPush() {
		// Only the two recommendation kinds count as top pushes.
		return this == Push || this == Push_Near;
	}

	/** 推荐类型: 1为通讯录推荐,其它(以前组队的人)为附近推荐 */
	public static SnsType toTopType(Byte recommendType) {
		// The null check comes first so the comparison never unboxes null. A null value also
		// yields Push_Near.
		return recommendType != null && recommendType == 1 ? Push : Push_Near;
	}

	/** 第三方账号类型对应的平台,不是第三方账号时为null */
	public static SnsType toSnsType(AccountType type) {
		if (type == null)
			return null;
		switch (type) {
		case SINA_BLOG:
			return Sina;
		case QQ_BLOG:
			return Tencent;
		case QQ:
			return QQ;
		case WECHAT:
			return WeiXin;
		default:
			return null;
		}
	}
}
