// Stand-in for the Umeng social SDK class com.umeng.socialize.sso.UMQQSsoHandler: the QQ sign-in handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(android.app.Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QQ, 5657, appId, appKey);
    }
}
