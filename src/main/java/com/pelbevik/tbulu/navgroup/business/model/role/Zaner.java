package com.pelbevik.tbulu.navgroup.business.model.role;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 通知消息虚拟用户
 *
 */
public class Zaner extends GroupBase {
    private static Zaner instance;

    public static Zaner getInstance() {
        if (instance == null) {
            instance = new Zaner();
        }

        return instance;
    }

    private Zaner() {
        // Fixed id -8 (SnsToper has -5) and name; getDisplayName returns the same text as name.
        id = -8L;
        name = "谁赞了我";
    }

    @Override
    public String getDisplayName() {
        return "谁赞了我";
    }

    @Override
    public int getDefaultAvatarId() {
        return R.drawable.icon_zan_push;
    }
}
