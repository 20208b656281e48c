/*
 * Stores group records through an ORMLite DAO keyed by long id, with single-column and
 * multi-column updates, bulk saving, queries by owner and two ways of deleting. The one instance
 * is built lazily by the holder class, and getInstance calls reset each time so the DAO is fetched
 * again from the application's helper whenever the inherited isDirty flag is set. Each update
 * method sets its columns on an UpdateBuilder, limits the update by id or owner_id, and reports
 * success as at least one changed row. Deleting first clears the user-map entries of the affected
 * groups, then either removes the group rows or sets their owner_id to 0.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupCategory;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class GroupDB extends DB {
    /**
     * Stays null until reset succeeds at least once; every method below dereferences it directly.
     */
    private Dao<Group, Long> groupDao;

    private GroupDB() {
        reset();
    }

    public static GroupDB getInstance() {
        // Calling reset here means a dirty flag set elsewhere is honoured before the caller uses
        // the DAO.
        return GroupDBHolder.INSTANCE.reset();
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, and class
     * initialization is thread-safe, so only one GroupDB is ever built.
     */
    private static class GroupDBHolder {
        private static final GroupDB INSTANCE = new GroupDB();
    }

    @Override
    public GroupDB reset() {
        if (isDirty) {
            try {
                groupDao = MainApplication.getContext().getHelper().getDao(Group.class);
                isDirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public boolean updateServerGroup(Group group) throws Exception {
        // Runs before any field is read, so whatever it changes on the group is part of the update
        // below.
        group.bindOwner();
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        // Column names are plain strings and must match the mapped column names; a mismatch
        // surfaces as an SQLException when update runs.
        ub.updateColumnValue("owner_id", group.owner);
        ub.updateColumnValue("avatar", group.getAvater());
        ub.updateColumnValue("bg_pic", group.bg_pic);
        ub.updateColumnValue("name", group.getName());
        ub.updateColumnValue("desc", group.getDesc());
        ub.updateColumnValue("level", group.level);
        ub.updateColumnValue("category", group.category);
        ub.updateColumnValue("member_num", group.member_num);
        ub.updateColumnValue("area_id", group.area_id);
        ub.updateColumnValue("is_private", group.isPrivate());
        ub.updateColumnValue("invite_rule", group.invite_rule);
        ub.updateColumnValue("join_rule", group.join_rule);
        ub.updateColumnValue("join_pwd", group.join_pwd);
        Where<Group, Long> where = ub.where();
        where.eq("id", group.getId());
        // update returns the number of rows changed, so false means no row has this id.
        return ub.update() > 0;
    }

    public boolean updateAdvateId(long gid, long fielId) throws SQLException {
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        ub.updateColumnValue("avatar", fielId);
        ub.where().eq("id", gid);
        return ub.update() > 0;
    }

    public boolean updateCategory(long gid, GroupCategory categroy)
            throws SQLException {
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        ub.updateColumnValue("category", categroy);
        ub.where().eq("id", gid);
        return ub.update() > 0;
    }

    public boolean updateArea(long gid, int areaId) throws SQLException {
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        ub.updateColumnValue("area_id", areaId);
        ub.where().eq("id", gid);
        return ub.update() > 0;
    }

    public boolean updateName(long gid, String name) throws SQLException {
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        ub.updateColumnValue("name", name);
        ub.where().eq("id", gid);
        return ub.update() > 0;
    }

    public boolean updateDesc(long gid, String desc) throws SQLException {
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        ub.updateColumnValue("desc", desc);
        ub.where().eq("id", gid);
        return ub.update() > 0;
    }

    public boolean updatePriSetting(long gid, boolean receivType) throws SQLException {
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        // Writes is_reci_msg, a different column from the is_private flag that updateSetting
        // writes.
        ub.updateColumnValue("is_reci_msg", receivType);
        ub.where().eq("id", gid);
        return ub.update() > 0;
    }


    public boolean updateSetting(Group g) throws SQLException {
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        ub.updateColumnValue("is_private", g.isPrivate());
        ub.updateColumnValue("invite_rule", g.invite_rule);
        ub.updateColumnValue("join_rule", g.join_rule);
        ub.updateColumnValue("join_pwd", g.join_pwd);
        ub.where().eq("id", g.getId());
        return ub.update() > 0;
    }

    public void save(Group group) throws Exception {
        // createOrUpdate inserts the row when its id is new, otherwise overwrites every mapped
        // column.
        groupDao.createOrUpdate(group);
    }

    public void saveGroups(List<Group> groups) {
        if (groups != null) {
            for (Group g : groups) {
                try {
                    // Rows that already exist go through updateServerGroup, which writes only its
                    // listed columns, so columns such as is_reci_msg and join_time keep their
                    // local values. A failure on one group is printed and the loop moves on; a
                    // null list does nothing.
                    if (!groupDao.idExists(g.getId())) {
                        save(g);
                    } else {
                        updateServerGroup(g);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public List<Group> getAllGroup(long uId) throws SQLException {
        QueryBuilder<Group, Long> qb = groupDao.queryBuilder();
        Where<Group, Long> where = qb.where();
        where.eq("owner_id", uId);
        // Ascending order, so the earliest join_time comes first.
        qb.orderBy("join_time", true);
        List<Group> list = qb.query();
        // A non-empty result is copied into a new ArrayList; an empty result is returned as is.
        if (list != null && list.size() > 0) {
            List<Group> temp = new ArrayList<Group>();
            for (Group s : list) {
                temp.add(s);
            }
            return temp;

        }
        return list;
    }


    public List<Long> getGroupIds(long uid) {
        // uid is a long, so concatenation yields a plain numeric literal.
        String sql = "select id from t_group where owner_id=" + uid;
        List<Long> ids = new ArrayList<Long>();
        GenericRawResults<Object[]> result = null;
        try {
            // Declaring DataType.LONG makes each row's first element a Long, which the cast below
            // depends on. On SQLException the list returned is empty or holds only the ids read so
            // far.
            result = groupDao.queryRaw(sql, new DataType[]{DataType.LONG});
            List<Object[]> list = result.getResults();
            for (Object[] os : list) {
                ids.add((Long) os[0]);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ids;
    }

    public Group getGroupbyGId(long gId) throws SQLException {
        return groupDao.queryForId(gId);
    }

    public boolean delete(Group g, boolean del) throws SQLException {
        UserMapDB.getInstance().deleteUserMaps(HostType.HOST_GROUP, g.getId());
        // With del true the row is removed; with false it is kept but detached through unbind.
        // Either way the user maps were already deleted.
        return del ? groupDao.deleteById(g.getId()) > 0 : unbind(g.getId());
    }


    private boolean unbind(long gid) throws SQLException {
        UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
        // After this, getAllGroup and getGroupIds no longer return the group for its former owner.
        ub.updateColumnValue("owner_id", 0);
        ub.where().eq("id", gid);
        return ub.update() > 0;
    }

    public boolean delete(long uid, boolean del) throws Exception {
        boolean isdone = true;
        List<Long> gids = getGroupIds(uid);
        // An owner with no groups returns false without touching user maps; an owner with three
        // groups has the maps for those three ids removed, then all three rows deleted or
        // detached.
        if (gids == null || gids.size() == 0)
            return false;
        UserMapDB.getInstance().deleteUserMaps(HostType.HOST_GROUP, gids);
        if (del) {
            DeleteBuilder<Group, Long> db = groupDao.deleteBuilder();
            Where<Group, Long> dwhere = db.where();
            dwhere.eq("owner_id", uid);
            if (db.delete() <= 0) {
                isdone = false;
            }
        } else {
            UpdateBuilder<Group, Long> ub = groupDao.updateBuilder();
            ub.updateColumnValue("owner_id", 0);
            ub.where().eq("owner_id", uid);
            if (ub.update() <= 0) {
                isdone = false;
            }
        }
        return isdone;
    }
}
