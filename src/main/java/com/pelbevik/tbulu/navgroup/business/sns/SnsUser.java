/*
 * Holds one social-network user's identity and profile fields, and derives display names and
 * drawable resource ids from them. The name getters choose between screenName and username by
 * network type or by emptiness. The avatar and frame getters pick the MAN drawable only when sex
 * is MAN, so any other value, including an unset null, yields the other variant.
 */
package com.pelbevik.tbulu.navgroup.business.sns;

import android.text.TextUtils;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;

public class SnsUser {
    public SnsType snsType;

    public String userKey;
    public long userId;
    public String username;
    public String screenName;

    public String avatarPath = "";
    public String singature = "";
    public SexType sex;
    public boolean needConfirm;
    public boolean isValid = false;
    public boolean isFriend = false;

    /**
     * 获取用户的ID名称
     */
    public String getIdName() {
        return username;
    }

    public String getWeiboName() {
        // Sina users show screenName; every other network, including a null snsType, shows
        // username.
        return snsType == SnsType.Sina? screenName: username;
    }
    public String getNickName() {
        // Falls back to username when screenName is null or empty, e.g. screenName "" and username
        // "abc" give "abc".
        return !TextUtils.isEmpty(screenName) ? screenName : username;
    }
    public void setSex(SexType sex) {
        this.sex = sex;
    }

    public int getDefaultAvatarId() {
        return sex == SexType.MAN ? R.drawable.ic_men_online : R.drawable.ic_women_online;
    }

    public int getFrameId(OFFSET offset) {
        // Stays 0 for a null offset or an offset with no case below, so callers get 0 instead of a
        // drawable id.
        int res = 0;
        if (offset != null) {
            switch (offset) {
                case OFFSET_81:
                    if (sex == SexType.MAN)
                        res = R.drawable.ic_81_b;
                    else
                        res = R.drawable.ic_81_r;
                    break;
                case OFFSET_100:
                    if (sex == SexType.MAN)
                        res = R.drawable.ic_100_b;
                    else
                        res = R.drawable.ic_100_r;
                    break;
                case OFFSET_146:
                    if (sex == SexType.MAN)
                        res = R.drawable.ic_146_b;
                    else
                        res = R.drawable.ic_146_r;
                    break;
                case OFFSET_124:
                    if (sex == SexType.MAN)
                        res = R.drawable.ic_124_b;
                    else
                        res = R.drawable.ic_124_r;
                    break;
                default:
                    break;
            }
        }
        return res;
    }

}
