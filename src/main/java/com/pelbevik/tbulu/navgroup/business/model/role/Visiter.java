/*
 * Keeps one shared entry with fixed id -7 and a fixed name, built on the first getInstance call
 * with its own icon. It is not a Group, so Role gives it CHAT_PERSON and HOST_CONTACTS.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 谁看了我
 *
 */
public class Visiter extends GroupBase {
    private static Visiter instance;

    public static Visiter getInstance() {
        if (instance == null) {
            instance = new Visiter();
        }
        return instance;
    }

    private Visiter() {
        this.id = -7l;
        this.name = "谁看了我";
    }

    public String getDisplayName() {
        return "谁看了我";
    }

    @Override
    public int getDefaultAvatarId() {
        return R.drawable.icon_visit_push;
    }
}
