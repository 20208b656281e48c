// Stand-in for the Umeng social SDK class com.umeng.socialize.utils.OauthHelper: which platforms
// this device is signed in to. Nobody is signed in unless a caller (a test) stores an account
// with saveAccount; sign-in itself is not rebuilt. Revoking (remove) ends the app's authorization,
// not the device's account: the next verify authorizes it again.
package com.umeng.socialize.utils;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class OauthHelper {
    private static final Map<SHARE_MEDIA, Bundle> TOKENS = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, Object>> INFOS = new EnumMap<SHARE_MEDIA, Map<String, Object>>(SHARE_MEDIA.class);
    private static final EnumSet<SHARE_MEDIA> AUTHORIZED = EnumSet.noneOf(SHARE_MEDIA.class);

    public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return AUTHORIZED.contains(platform);
    }

    /** Stores a signed-in account: tokens (uid, access_token, expires_in, openid) and user info. */
    public static synchronized void saveAccount(SHARE_MEDIA platform, Bundle tokens, Map<String, Object> userInfo) {
        TOKENS.put(platform, tokens);
        INFOS.put(platform, userInfo);
        AUTHORIZED.add(platform);
    }

    public static synchronized void remove(Context context, SHARE_MEDIA platform) {
        AUTHORIZED.remove(platform);
    }

    /** The tokens a verify hands out: it authorizes the app again for the device's account. */
    public static synchronized Bundle getTokens(SHARE_MEDIA platform) {
        if (TOKENS.containsKey(platform)) {
            AUTHORIZED.add(platform);
        }
        return TOKENS.get(platform);
    }

    public static synchronized Map<String, Object> getUserInfo(SHARE_MEDIA platform) {
        return INFOS.get(platform);
    }
}
