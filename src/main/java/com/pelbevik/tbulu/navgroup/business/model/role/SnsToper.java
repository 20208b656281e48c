/*
 * Keeps one shared entry with fixed id -5 and a fixed name, created on the first getInstance call
 * and given its own icon. It is not a Group, so getChatType gives CHAT_PERSON for it.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 好友推荐
 *
 */
public class SnsToper extends GroupBase {
    private static SnsToper instance;

    public static SnsToper getInstance() {
        if (instance == null) {
            instance = new SnsToper();
        }
        return instance;
    }

    private SnsToper() {
        this.id = -5l;
        this.name = "推荐好友";
    }

    public String getDisplayName() {
        return "推荐好友";
    }

    @Override
    public int getDefaultAvatarId() {
        return R.drawable.ic_new_friend;
    }
}
