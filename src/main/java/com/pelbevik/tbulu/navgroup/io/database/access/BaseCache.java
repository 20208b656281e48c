/*
 * Starts and stops the in-memory caches together and publishes a role-deleted event on the message
 * bus. initCache and destroyCache run through the same five caches, with UserCache and
 * UserMapCache in a different order, and both reset RoleCache.mSearchBz to null.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

public abstract class BaseCache extends BaseManager {
    // 刷新所有的组群组员缓存
    public static void initCache() {
        GroupCache.getInstance().init();
        ActiveCache.getInstance().init();
        UserCache.getInstance().init();
        UserMapCache.getInstance().init();
        MsgCache.getInstance().init();
        RoleCache.mSearchBz = null;
    }

    public static void destroyCache() {
        GroupCache.getInstance().destroy();
        ActiveCache.getInstance().destroy();
        UserMapCache.getInstance().destroy();
        UserCache.getInstance().destroy();
        MsgCache.getInstance().destroy();
        RoleCache.mSearchBz = null;
    }

    protected void notifyRoleDel(Role role) {
        if (role != null) {
            // The role's id is narrowed with an int cast to fit the bus argument, so only its low
            // 32 bits are sent.
            MessageBus.getBusFactory().send(GlobalConstant.EVENT_ROLE_DELETED, role, (int) role.getId());
        }
    }
}
