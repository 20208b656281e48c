/*
 * Keeps User objects in memory by id in front of UserDB, and tracks two maps from id to version:
 * versions stored locally and versions last reported by the server. getById fills the cache from
 * the database on a miss. The save and update methods change the cached object in place,
 * optionally write through to UserDB and optionally post EVENT_MEMBER_CHANGE_ on the message bus.
 * init loads the local version map from the user table, checkServerVer compares against it and
 * records each server version for getInitServerVer, and destroy empties all three structures.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户信息缓存
 *
 */
public class UserCache extends RoleCache<Long> {

    // 用户索引
    private ConcurrentCrossList<Long, User> userCache = new ConcurrentCrossList<Long, User>();
    //用户信息版本
    private ConcurrentHashMap<Long, Long> localServerVerMap = new ConcurrentHashMap<Long, Long>();

    /**
     * Last server version passed to checkServerVer for each user id; read back by
     * getInitServerVer.
     */
    private ConcurrentHashMap<Long, Long> initServerVerMap = new ConcurrentHashMap<Long, Long>();


    public static final UserCache getInstance() {
        return UserCacheHolder.INSTANCE;
    }

    private UserCache() {

    }

    @Override
    public boolean _add(Role user) {
        if (user == null) {
            return false;
        }

        return userCache.put(user.getId(), (User) user);
    }

    @Override
    public boolean _containsKey(Long gid) {
        return userCache.containsKey(gid);
    }

    @Override
    public User _get(Long gid) {
        // A cached entry is passed through initNoAttr before it is returned.
        return _containsKey(gid) ? userCache.get(gid).initNoAttr() : null;
    }

    private void _del(long gid) {
        userCache.remove(gid);
    }

    @Override
    public void init() {
        // Loads only while the map is empty, so later calls skip the table query; destroy clears
        // the map, so the next init reloads it.
        if (localServerVerMap == null || localServerVerMap.isEmpty()) {
            localServerVerMap = UserDB.getInstance().getServerVerMap();
        }
    }

    @Override
    public void destroy() {
        userCache.clear();
        localServerVerMap.clear();
        initServerVerMap.clear();
    }

    /**
     * Ids with no stored row are absent from the result and so stay uncached; an exception stops
     * the loop and is printed.
     */
    public void initFriend(List<Long> ids) {
        try {
            List<User> list = UserDB.getInstance().getUserByIds(ids);
            for (User one : list) {
                _add(one);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public User getById(Long userId) {
        // A cache hit returns the cached user. On a miss, positive ids are read from UserDB, -1
        // yields User.getAssertUser(), and 0 or other negative ids give null. Any user found is
        // cached; an exception yields null.
        User user = null;
        if (_containsKey(userId)) {
            user = _get(userId);
        } else {
            try {
                if (userId > 0) {
                    user = UserDB.getInstance().getUserById(userId);
                } else if (userId == -1L) {
                    user = User.getAssertUser();
                }

                if (user != null) {
                    _add(user);
                }
            } catch (Exception e) {
                e.printStackTrace();
                user = null;
            }
        }

        return user;
    }

    /**
     * Cached users are updated in place with full or summary data and new ones are cached; then
     * the whole list is written to the database as one batch.
     */
    public void saveUsers(List<User> users, boolean summary) {
        if (users != null && users.size() != 0) {
            for (User user : users) {
                if (_containsKey(user.getId())) {
                    User old = _get(user.getId());
                    if (!summary) {
                        old.updateServerInfo(user);
                    } else {
                        old.updateSummaryInfo(user);
                    }
                } else {
                    _add(user);
                }
            }

            UserDB.getInstance().saveUsers(users, summary);
        }
    }

    public void saveUser(User user, boolean summary, boolean isNotify, long gid) {
        saveUser(user, summary, isNotify, gid, true);
    }

    /**
     *
     * @param user
     * @param summary
     * @param isNotify
     * @param gid
     * @param isSave
     * @return true：成功添加的。false：更新操作
     */
    public boolean saveUser(User user, boolean summary, boolean isNotify, long gid, boolean isSave) {
        // True only when the user was newly added. An update, a null
        // user or id 0 returns false.
        boolean isAdded = false;
        if (user != null && user.getId() != 0) {
            // Existing users go to the update methods, which notify and save as the flags say;
            // isNotify has no effect for a newly added user.
            if (_containsKey(user.getId())) {
                if (!summary) {
                    updateUserInfo(user, isNotify, gid, isSave);
                } else {
                    updateSummaryUser(user, isNotify, gid, isSave);
                }
            } else {
                isAdded = true;
                _add(user);
                try {
                    if (isSave)
                        UserDB.getInstance().save(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isAdded;
    }

    /**
     * Every cached user is updated in memory with full server info, but only users new to the
     * cache are written, and they are written in summary mode.
     */
    public void saveStranger(List<User> users) {
        if (users != null && users.size() != 0) {
            List<User> saves = new ArrayList<User>();
            for (User user : users) {
                if (_containsKey(user.getId())) {
                    User old = _get(user.getId());
                    old.updateServerInfo(user);
                } else {
                    _add(user);
                    saves.add(user);
                }
            }

            UserDB.getInstance().saveUsers(saves, true);
        }
    }

    public void updateUserInfo(User user, boolean isNotify, long gid) {
        updateUserInfo(user, isNotify, gid, true);
    }

    public void updateUserInfo(User user, boolean isNotify, long gid, boolean isSave) {
        // The database update runs even when the user is not cached; notification happens only for
        // a cached user.
        User cache = _get(user.getId());
        if (cache != null) {
            cache.updateServerInfo(user);

            if (isNotify) {
                notifyUserChange(gid, cache.getId());
            }
        }
        try {
            if (isSave)
                UserDB.getInstance().updateUserInfo(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSummaryUser(User user, boolean isNotify, long gid) {
        updateSummaryUser(user, isNotify, gid, true);
    }

    public void updateSummaryUser(User user, boolean isNotify, long gid, boolean isSave) {
        User cache = _get(user.getId());
        if (cache != null) {
            cache.updateSummaryInfo(user);
            if (isNotify) {
                notifyUserChange(gid, cache.getId());
            }
        }
        try {
            if (isSave)
                UserDB.getInstance().updateSummaryUser(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUserPos(UserPos p) {
        if (p != null && p.isValid()) {
            User cache = _get(p.id);
            if (cache != null) {
                cache.setPosInfo(p);
            }
        }
    }

    public boolean checkServerVer(long userId, long serverVer) {
        // The server version is recorded first, so getInitServerVer sees it even when no update is
        // needed.
        initServerVerMap.put(userId, serverVer);
        // True when the id has no local version or the local one is older. Example: local 3,
        // server 5 gives true; local 5, server 5 gives false.
        return localServerVerMap.containsKey(userId) ? localServerVerMap.get(userId) < serverVer : true;
    }

    public long getInitServerVer(long id) {
        // 0 when no server version has been recorded for the id.
        return initServerVerMap.containsKey(id) ? initServerVerMap.get(id) : 0;
    }

    protected void notifyFriendListChange(long hostId) {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_FIREND_LIST_CHANGE, Long.valueOf(hostId));
    }

    //user 变化用户，hostId 当前宿主ID
    protected void notifyUserChange(long hostId, long user) {
        // hostId is narrowed to int for the event argument, so values outside the int range are
        // truncated.
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_MEMBER_CHANGE_, Long.valueOf(user),
                (int) hostId, 0);
    }

    protected void notifyGroupPosChange(long hostId) {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_GROUP_MEMBER_POS_CHANGE_,
                (int) hostId);
    }

    private static class UserCacheHolder {
        private static final UserCache INSTANCE = new UserCache();
    }
}
