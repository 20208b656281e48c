// Stand-in for the Umeng social SDK class com.umeng.socialize.bean.SocializeConfig: keeps the
// sign-in handlers added for each platform, found again by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps sign-in handlers, replacing any with the same platform, looks them up by request code
 * (null if none), and returns the platform list as a copy.
 */
public class SocializeConfig {
    private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        removeSsoHandler(handler.getPlatform());
        handlers.add(handler);
    }

    public synchronized void removeSsoHandler(SHARE_MEDIA platform) {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i).getPlatform() == platform) handlers.remove(i);
        }
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler h : handlers) {
            if (h.getRequstCode() == requestCode) return h;
        }
        return null;
    }

    public synchronized void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        for (SHARE_MEDIA m : media) platforms.add(m);
    }

    public synchronized void removePlatform(SHARE_MEDIA... media) {
        for (SHARE_MEDIA m : media) platforms.remove(m);
    }

    public synchronized List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms);
    }
}
