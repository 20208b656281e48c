// Stand-in for the Umeng social SDK enum com.umeng.socialize.bean.SHARE_MEDIA: the platforms
// the app signs in with or shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL, GENERIC;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
