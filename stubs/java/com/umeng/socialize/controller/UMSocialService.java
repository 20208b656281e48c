// Stand-in for the Umeng social SDK service com.umeng.socialize.controller.UMSocialService.
// Sign-in and sharing are not rebuilt: sign-in fails (onError) unless an account was stored
// with OauthHelper.saveAccount; sharing succeeds only on a platform signed in to, else reports an
// error code; the friend list is empty.
// Callbacks run on the main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.bean.UMFriend;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.ArrayList;
import java.util.Map;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String shareContent;
    private UMImage shareImage;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareMedia(UMImage image) {
        shareImage = image;
    }

    public UMImage getShareMedia() {
        return shareImage;
    }

    /**
     * The context argument is ignored in this stub and no sign-in screen is opened, unlike the
     * Umeng SDK, which uses it to start the platform's sign-in; the result comes only from stored
     * tokens, and onCancel is never called here.
     */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle tokens = OauthHelper.getTokens(platform);
                if (tokens != null) {
                    listener.onComplete(tokens, platform);
                } else {
                    listener.onError(new SocializeException(StatusCode.ST_CODE_ERROR,
                            "sign-in with " + platform + " is not available"), platform);
                }
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        if (listener == null) return;
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = OauthHelper.getUserInfo(platform);
                listener.onComplete(info != null ? StatusCode.ST_CODE_SUCCESSED : StatusCode.ST_CODE_ERROR, info);
            }
        });
    }

    public void deleteOauth(final Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        OauthHelper.remove(context, platform);
        if (listener == null) return;
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(StatusCode.ST_CODE_SUCCESSED, entity);
            }
        });
    }

    public void postShare(final Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A post goes through on a platform the device's account has signed in to.
                listener.onComplete(platform, OauthHelper.isAuthenticated(context, platform) ? StatusCode.ST_CODE_SUCCESSED
                        : StatusCode.ST_CODE_ERROR, entity);
            }
        });
    }

    /** Opens the share panel; there is none here. */
    public void openShare(Activity activity, boolean forceLogin) {
    }

    public void getFriends(Context context, final SocializeListeners.FetchFriendsListener listener, final SHARE_MEDIA platform) {
        if (listener == null) return;
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(OauthHelper.getTokens(platform) != null ? StatusCode.ST_CODE_SUCCESSED
                        : StatusCode.ST_CODE_ERROR, new ArrayList<UMFriend>());
            }
        });
    }
}
