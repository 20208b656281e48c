/*
 * Keeps one shared entry with fixed id -4 and a fixed name, built on the first getInstance call
 * with its own icon. It is not a Group, so Role gives it CHAT_PERSON and HOST_CONTACTS.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 新请求
 *
 */
public class Systemer extends GroupBase {
    private static Systemer instance;

    public static Systemer getInstance() {
        if (instance == null) {
            instance = new Systemer();
        }
        return instance;
    }

    private Systemer() {
        this.id = -4l;
        this.name = "新请求";
    }

    public String getDisplayName() {
        return "新请求";
    }

    @Override
    public int getDefaultAvatarId() {
        return R.drawable.ic_new_request;
    }
}
