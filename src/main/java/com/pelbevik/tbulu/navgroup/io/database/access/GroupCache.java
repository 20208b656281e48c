/*
 * Keeps the user's Group objects in a ConcurrentCrossList keyed by id, loaded from GroupDB by
 * init() and filled on demand by getById(). Most update methods change the cached copy if there is
 * one, post a group event on the MessageBus, and then write the change to GroupDB; exceptions are
 * logged and swallowed, so a failed database write leaves the cache already changed. listLoading
 * is true from construction and only becomes false when init() finds stored groups or endLoading()
 * is called.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import android.text.TextUtils;

import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupCategory;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 组群缓存类
 * 
 * 组群有些信息经常要提取出来使用，这里把它存到一个管理类中，以便获取
 */
public class GroupCache extends RoleCache<Long> {
    private ConcurrentCrossList<Long, Group> groupCache;
    private boolean listLoading;

    public static final GroupCache getInstance() {
        return GroupCacheHolder.INSTANCE;
    }

    private GroupCache() {
        groupCache = new ConcurrentCrossList<Long, Group>();
        // Starts as true and is changed only by init() and endLoading().
        listLoading = true;
    }

    public boolean isListLoading() {
        return listLoading;
    }

    public void endLoading() {
        listLoading = false;
    }

    @Override
    public boolean _add(Role r) {
        // A null role is refused with false; any other role must be a Group, or the cast throws
        // ClassCastException.
        return r == null ? false : groupCache.put(r.getId(), (Group) r);
    }

    @Override
    public boolean _containsKey(Long key) {
        return groupCache.containsKey(key);
    }

    @Override
    public Group _get(Long key) {
        // The cached group is returned after initNoAttr() is called on it; a key that is not
        // cached gives null.
        return _containsKey(key) ? (Group) groupCache.get(key).initNoAttr() : null;
    }

    private void _del(long id) {
        groupCache.remove(id);
    }

    @Override
    public void init() {
        try {
            // Loads the groups stored for the current account's uid; entries already in the cache
            // are not cleared first.
            List<Group> list = GroupDB.getInstance().getAllGroup(LocalAccountManager.getInstance().getUid());
            if (list != null && list.size() > 0) {
                for (Group g : list) {
                    _add(g);
                }
                // An empty or null result sets listLoading back to true; an exception leaves the
                // flag as it was.
                listLoading = false;
            } else {
                listLoading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁当前缓存
     * 
     * @return void
     */
    @Override
    public void destroy() {
        // Only the memory is cleared; stored rows and listLoading are left as they are.
        groupCache.clear();
    }

    /**
     * 获取组群信息
     * 
     * @param groupId
     * @return
     */
    @Override
    public Group getById(Long groupId) {
        Group res = null;
        // 先从缓存中获取数据，如果没有的话，就从数据库中获取
        if (_containsKey(groupId)) {
            res = _get(groupId);
        } else {
            try {
                res = GroupDB.getInstance().getGroupbyGId(groupId);
                if (res != null) {
                    _add(res);
                }
            } catch (Exception e) {
                e.printStackTrace();
                res = null;
            }
        }
        return res;
    }

    /**
     * 保存组群信息,同时更新到数据库
     * 
     * @param group
     * @return void
     */
    public void save(Group group, boolean bindable) {
        try {
            if (bindable) {
                group.bindOwner();
            }
            // join_time is set to the current time on every save, not only the first one.
            group.join_time = System.currentTimeMillis();
            Group oldGroup = _get(group.getId());
            if (oldGroup != null) {
                // A cached group is merged with cloneUpdate, but the change event carries the
                // passed group rather than the cached one.
                oldGroup.cloneUpdate(group);
                notifyGroupChange(group);
            } else {
                _add(group);
                notifyGroupAdd(group);
            }
            // The whole group is written to the database on both paths, after the cache and the
            // event.
            GroupDB.getInstance().save(group);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Group> getAllGroup() {
        List<Group> list = null;
        if (groupCache.size() > 0) {
            // Returns null when the cache is empty; otherwise only groups whose isOwnable() is
            // true stay in the returned list.
            list = groupCache.getList();
            Iterator<Group> itor = list.iterator();
            while (itor.hasNext()) {
                if (!itor.next().isOwnable()) {
                    itor.remove();
                }
            }
        }
        return list;
    }

    public int getMyCreateGroupSize() {
        int gSize = 0;
        if (groupCache.size() > 0) {
            List<Group> list = groupCache.getList();
            for (Group one : list) {
                if (one.isMyCreated()) {
                    gSize++;
                }
            }
        }
        return gSize;
    }

    /**
     * 保存服务器过来的组群信息,同时更新到数据库
     * 
     * @param group
     * @return void
     */
    public void updateServerGroup(Group group, boolean notify) {
        try {
            Group old = _get(group.getId());
            // Only a group already in the cache is merged and announced; the database update runs
            // either way.
            if (old != null) {
                group.bindOwner();
                old.updateServerInfo(group);
                if (notify) {
                    notifyGroupChange(old);
                }
            }
            GroupDB.getInstance().updateServerGroup(group);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得当前群组缓存大小
     * 
     * @return int
     */
    public int getCount() {
        return groupCache.size();
    }

    /**
     * 删除当前缓存,并从数据库删除群
     * 
     * @return void
     */
    public void delete(long uid) {
        // The whole cache is cleared and a list-change event is posted before GroupDB.delete(uid,
        // false) runs.
        groupCache.clear();
        notifyGroupListChange();
        try {
            GroupDB.getInstance().delete(uid, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除当前缓存,并从数据库删除群
     * 
     * @param g
     * @param notify
     * @param del
     */
    public void delete(Group g, boolean notify, boolean del) {
        try {
            // Unbinds the passed group; with del false, the cached copy is also unbound and kept,
            // while del true removes it from the cache.
            g.unbindOwner();
            if (del) {
                _del(g.getId());
            } else {
                Group oldGroup = _get(g.getId());
                if (oldGroup != null) {
                    oldGroup.unbindOwner();
                }
            }
            if (notify) {
                // Both a list-change event and a role-deleted event from BaseCache are posted, and
                // only when notify is true.
                notifyGroupListChange();
                notifyRoleDel(g);
            }
            GroupDB.getInstance().delete(g, del);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveGroups(List<Group> list) {
        if (list == null) {
            return;
        }
        for (Group g : list) {
            // Every incoming group is bound; cached ones are merged with updateServerInfo, and new
            // ones get join_time set to now before being added.
            g.bindOwner();
            Group old = _get(g.getId());
            if (old != null) {
                old.updateServerInfo(g);
            } else {
                g.join_time = System.currentTimeMillis();
                _add(g);
            }
        }
        // One list-change event covers the whole batch, and then the whole list goes to GroupDB; a
        // null list returns early with no event.
        notifyGroupListChange();
        GroupDB.getInstance().saveGroups(list);
    }

    public void updateSetting(long gid, GroupSetting setting) {
        try {
            // Unlike the other updaters this one uses getById, so a group that is not cached is
            // loaded from the database first; nothing is written if no group is found.
            Group oldGroup = getById(gid);
            if (oldGroup != null) {
                oldGroup.updateSetting(setting);
                notifyGroupChange(oldGroup);
                GroupDB.getInstance().updateSetting(oldGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePriSetting(long gid, boolean is_recieve_msg, boolean isNeedNotify) {
        try {
            Group oldGroup = _get(gid);
            if (oldGroup != null) {
                oldGroup.updatePriSetting(is_recieve_msg);
                if (isNeedNotify) {
                    notifyGroupChange(oldGroup);
                }
            }
            // The database is written even when the group is not cached; the event is posted only
            // when isNeedNotify is true.
            GroupDB.getInstance().updatePriSetting(gid, is_recieve_msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找在群组同一名字
     * 
     * @param name
     * @return Boolean
     */
    public Boolean isSameName(String name, long owner) {
        if (!TextUtils.isEmpty(name)) {
            // Only the argument is trimmed, so the name " Trip " matches a cached group named
            // "Trip", but " Trip " stored in the cache never matches; a null or empty name gives
            // false.
            for (int i = 0, len = groupCache.size(); i < len; i++) {
                Group group = groupCache.getIndex(i);
                if (group.getName().equals(name.trim())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void updateName(long gid, String name) {
        try {
            Group oldGroup = _get(gid);
            if (oldGroup != null) {
                oldGroup.setName(name);
                notifyGroupChange(oldGroup);
            }
            GroupDB.getInstance().updateName(gid, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDesc(long gid, String desc) {
        try {
            Group oldGroup = _get(gid);
            if (oldGroup != null) {
                oldGroup.setDesc(desc);
                notifyGroupChange(oldGroup);
            }
            GroupDB.getInstance().updateDesc(gid, desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新组类型,这里先更新缓存再更新DB
     * 
     * @param gid
     * @param type
     *            void
     */
    public void updateType(long gid, GroupCategory type) {
        try {
            Group oldGroup = _get(gid);
            if (oldGroup != null) {
                // The cached category is set before the database, matching the order used by the
                // other updaters.
                oldGroup.category = type;
                notifyGroupChange(oldGroup);
            }
            GroupDB.getInstance().updateCategory(gid, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateArea(long gid, int areaId) {
        try {
            Group oldGroup = _get(gid);
            if (oldGroup != null) {
                oldGroup.area_id = areaId;
                notifyGroupChange(oldGroup);
            }
            GroupDB.getInstance().updateArea(gid, areaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新组头像,这里先更新缓存再更新DB
     * 
     * @param gid
     * @param fileId
     *            void
     */
    public void updateAdvateId(long gid, long fileId) {
        try {
            Group oldGroup = _get(gid);
            if (oldGroup != null) {
                oldGroup.setAvater(fileId);
                notifyGroupChange(oldGroup);
            }
            GroupDB.getInstance().updateAdvateId(gid, fileId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看当前用户是否有权限对群组进行操作
     * 
     * @param gId
     * @return boolean
     */
    public boolean isMyGroup(long gId) {
        // _get runs twice, and isOwnable() is checked on the second result.
        return _get(gId) != null && _get(gId).isOwnable();
    }

    /**
     * 获取当前用户的相关组群
     * 
     * @param ids
     * @return
     */
    public List<Group> getMyGroups(List<Long> ids) {
        List<Group> result = null;
        if (ids != null && ids.size() != 0) {
            // Ids that are not cached are skipped and the rest keep the order of ids; a null or
            // empty ids gives null rather than an empty list.
            result = new ArrayList<Group>(ids.size());
            Group g = null;
            for (Long gId : ids) {
                g = _get(gId);
                if (g != null) {
                    result.add(g);
                }
            }
        }
        return result;
    }

    /**
     * 根据组员缓存更新群人数，限制在1到500之间
     * 
     * @param gid
     *            void
     */
    void updateGroupNum(long gid) {
        Group g = _get(gid);
        if (g != null) {
            // The member count comes from UserMapCache and is clamped to 1..500, so a count of 0
            // becomes 1 and 742 becomes 500.
            g.member_num = (int) UserMapCache.getInstance().getCount(HostType.HOST_GROUP, gid);

            if (g.member_num <= 0) {
                g.member_num = 1;
            } else if (g.member_num > 500) {
                g.member_num = 500;
            }

            notifyGroupChange(g);
        }
    }

    private static class GroupCacheHolder {
        private static final GroupCache INSTANCE = new GroupCache();
    }

    protected void notifyGroupChange(Group role) {
        // The group id is narrowed with an int cast for the bus argument.
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_GROUP_INFO_CHANGE, role, (int) role.getId());
    }

    protected void notifyGroupListChange() {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_GROUP_LIST_CHANGE, 0);
    }

    protected void notifyGroupAdd(Group group) {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_GROUP_ADD, group);
    }

}
