// Stand-in for the Umeng social SDK class com.umeng.socialize.sso.QZoneSsoHandler: the QZONE sign-in handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(android.app.Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QZONE, 5658, appId, appKey);
    }
}
