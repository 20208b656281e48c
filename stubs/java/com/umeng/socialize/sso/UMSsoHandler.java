// Stand-in for the Umeng social SDK class com.umeng.socialize.sso.UMSsoHandler: the sign-in
// handler of one platform, with the request code its sign-in screen answers under. No platform
// app is reached here, so authorizeCallBack has nothing to complete.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public abstract class UMSsoHandler {
    private final SHARE_MEDIA platform;
    private final int requestCode;
    protected final String mAppId;
    protected final String mAppKey;

    protected UMSsoHandler(SHARE_MEDIA platform, int requestCode, String appId, String appKey) {
        this.platform = platform;
        this.requestCode = requestCode;
        this.mAppId = appId;
        this.mAppKey = appKey;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public int getRequstCode() {
        return requestCode;
    }

    /** Registers this handler with the shared service's config. */
    public void addToSocialSDK() {
        UMServiceFactory.getUMSocialService(null).getConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
