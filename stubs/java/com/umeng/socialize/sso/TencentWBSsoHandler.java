// Stand-in for the Umeng social SDK class com.umeng.socialize.sso.TencentWBSsoHandler: the TENCENT sign-in handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {
    public TencentWBSsoHandler() {
        super(SHARE_MEDIA.TENCENT, 5660, null, null);
    }
}
