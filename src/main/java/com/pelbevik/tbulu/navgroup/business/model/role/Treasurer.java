/*
 * Keeps one shared entry with fixed id -6 and a fixed name, built on the first getInstance call
 * with its own icon. It is not a Group, so Role gives it CHAT_PERSON and HOST_CONTACTS.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 宝箱互动
 *
 */
public class Treasurer extends GroupBase {
    private static Treasurer instance;

    public static Treasurer getInstance() {
        if (instance == null) {
            instance = new Treasurer();
        }
        return instance;
    }

    private Treasurer() {
        this.id = -6l;
        this.name = "宝箱互动";
    }

    public String getDisplayName() {
        return "宝箱互动";
    }

    @Override
    public int getDefaultAvatarId() {
        return R.drawable.ic_treasure_interaction;
    }
}
