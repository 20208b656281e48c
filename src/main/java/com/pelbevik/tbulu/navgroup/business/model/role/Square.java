/*
 * Provides the single square entry with fixed id -2, created on the first getInstance call.
 * isSquareRole checks for that id, and getChatType and getHostType map this class to CHAT_SQUARE
 * and HOST_STRANGER.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 广场类
 *
 */
public class Square extends GroupBase {
    private static Square instance;

    public static Square getInstance() {
        if (instance == null) {
            instance = new Square();
        }
        return instance;
    }

    private Square() {
        this.id = -2l;
        this.name = "广场热聊";
    }

    /**
     * 显示昵称
     *
     * @return
     */
    public String getDisplayName() {
        return "广场热聊";
    }

    @Override
    public int getDefaultAvatarId() {
        return R.drawable.ic_msg_square;
    }
}
