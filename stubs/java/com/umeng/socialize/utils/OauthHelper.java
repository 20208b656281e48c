// Stand-in for the Umeng social SDK class com.umeng.socialize.utils.OauthHelper: which platforms
// this device is signed in to. Nobody is signed in unless a caller (a test) stores an account
// with saveAccount; sign-in itself is not rebuilt.
package com.umeng.socialize.utils;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class OauthHelper {
    private static final Map<SHARE_MEDIA, Bundle> TOKENS = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, Object>> INFOS = new EnumMap<SHARE_MEDIA, Map<String, Object>>(SHARE_MEDIA.class);

    public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return TOKENS.containsKey(platform);
    }

    /** Stores a signed-in account: tokens (uid, access_token, expires_in, openid) and user info. */
    public static synchronized void saveAccount(SHARE_MEDIA platform, Bundle tokens, Map<String, Object> userInfo) {
        TOKENS.put(platform, tokens);
        INFOS.put(platform, userInfo);
    }

    public static synchronized void remove(Context context, SHARE_MEDIA platform) {
        TOKENS.remove(platform);
        INFOS.remove(platform);
    }

    public static synchronized Bundle getTokens(SHARE_MEDIA platform) {
        return TOKENS.get(platform);
    }

    public static synchronized Map<String, Object> getUserInfo(SHARE_MEDIA platform) {
        return INFOS.get(platform);
    }
}
