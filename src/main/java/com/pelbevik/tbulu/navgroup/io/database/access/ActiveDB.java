/*
 * Stores and updates Active rows through an ORMLite Dao held by a single shared instance. The Dao
 * is fetched lazily from the application's database helper, and it is fetched again whenever the
 * dirty flag inherited from DB is set. Writes either save a whole object with createOrUpdate or
 * build an UPDATE that sets chosen columns on the row whose id matches, returning true when at
 * least one row changed. Deleting first removes the matching HOST_ACTIVE entries through
 * UserMapDB, then either deletes the Active rows or keeps them with owner_id set to 0.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveState;
import com.pelbevik.tbulu.navgroup.business.model.enums.AuditState;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.JoinRule;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动数据库管理类
 */
class ActiveDB extends DB {

    /**
     * Set by reset(); it stays null if the first fetch from the helper throws, and then every
     * query below fails until a later reset succeeds.
     */
    private Dao<Active, Long> activeDao;

    /**
     * isDirty starts true in DB's field initializer, which runs before this body, so this first
     * reset() loads the Dao.
     */
    private ActiveDB() {
        reset();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first use of this nested class, so creation is
     * lazy and happens once.
     */
    private static class ActiveDBHolder {
        private static final ActiveDB INSTANCE = new ActiveDB();
    }

    public static ActiveDB getInstance() {
        // Each caller passes through reset(), so a Dao dropped by DB.close() is reloaded before
        // use.
        return ActiveDBHolder.INSTANCE.reset();
    }
    public ActiveDB reset(){
        // The flag is cleared only after getDao succeeds, so a failed fetch is retried on the next
        // getInstance().
        if(isDirty){
            try {
                activeDao = MainApplication.getContext().getHelper().getDao(Active.class);
                isDirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public void save(Active group) throws Exception {
        activeDao.createOrUpdate(group);
    }

    /**
     * 保存服务器过来的活动列表
     *
     * @param groups
     */
    public void saveActives(List<Active> groups) {
        if (groups == null) {
            return;
        }
        // Each item has its own try, so one failing item is logged and the remaining items are
        // still saved.
        for (Active g : groups) {
            try {
                // New ids are written whole by createOrUpdate; known ids only get the server-side
                // columns, so columns missing from updateServerActive, such as is_recieve_msg and
                // audit_statu, keep their local values.
                if (!activeDao.idExists(g.getId())) {
                    save(g);
                } else {
                    updateServerActive(g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新服务器最新数据
     *
     * @param group
     * @throws Exception
     */
    public boolean updateServerActive(Active group) throws Exception {
        // bindOwner() runs before group.owner is read for the owner_id column.
        group.bindOwner();
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        builder.updateColumnValue("owner_id", group.owner);
        builder.updateColumnValue("avatar", group.getAvater());
        builder.updateColumnValue("name", group.getName());
        builder.updateColumnValue("group_id", group.group_id);
        builder.updateColumnValue("type", group.type);
        builder.updateColumnValue("member_num", group.member_num);
        builder.updateColumnValue("watch_num", group.watch_num);
        builder.updateColumnValue("member_limit", group.member_limit);
        builder.updateColumnValue("tags", group.tags);
        builder.updateColumnValue("is_watch", group.isWatch());
        builder.updateColumnValue("is_mask", group.is_mask);
        builder.updateColumnValue("start_addr", group.start_addr);
        builder.updateColumnValue("assembled_addrs", group.assembled_addrs);
        builder.updateColumnValue("dest_addr", group.dest_addr);
        builder.updateColumnValue("cost", group.cost);
        // Every "~" is stripped from the description and a null description is stored as an empty
        // string.
        builder.updateColumnValue("desc", group.desc != null ? group.desc.replaceAll("~","") : "");
        builder.updateColumnValue("statu", group.statu());
        builder.updateColumnValue("start_time", group.start_time);
        builder.updateColumnValue("end_time", group.end_time);
        builder.updateColumnValue("bz_layer", group.bz_layer);
        builder.updateColumnValue("open_type", group.open_type);
        builder.updateColumnValue("private_lelve", group.private_lelve);
        builder.updateColumnValue("range_lelve", group.range_lelve);
        builder.updateColumnValue("can_watch", group.can_watch);
        builder.updateColumnValue("can_playback", group.can_playback);
        builder.updateColumnValue("can_commnet", group.can_commnet);
        builder.updateColumnValue("invite_rule", group.invite_rule);
        builder.updateColumnValue("join_rule", group.join_rule);
        builder.updateColumnValue("join_pwd", group.join_pwd);
        builder.updateColumnValue("spread_url", group.spread_url);
        builder.where().eq("id", group.getId());
        // Returns false when no row has this id; no row is inserted in that case.
        return builder.update() > 0;
    }

    /**
     * Applies a partial edit: each attribute sets one column, so several attributes with the same
     * name leave the last value, and names not listed in the switch are ignored; a null attrs
     * array throws NullPointerException in the loop.
     */
    public boolean updateAttr(long gid, MulStringPart[] attrs) throws Exception {
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        for (MulStringPart attr : attrs) {
            String val = attr.getPropVal();
            switch (attr.getPropName()) {
                case PrivacyLevel:
                    builder.updateColumnValue("private_lelve", Active.s2y(val));
                    break;
                case CanBeWatch:
                    builder.updateColumnValue("can_watch", Active.s2b(val));
                    break;
                case InviteRule:
                    builder.updateColumnValue("invite_rule", Active.s2y(val));
                    break;
                case JoinRule:
                    builder.updateColumnValue("join_rule", JoinRule.toEnum(Active.s2y(val)));
                    break;
                case JoinPwd:
                    builder.updateColumnValue("join_pwd", val);
                    break;
                case IsComment:
                    builder.updateColumnValue("can_commnet", Active.s2b(val));
                    break;
                case IsAllowReplay:
                    builder.updateColumnValue("can_playback", Active.s2b(val));
                    break;
                case Theme:
                    builder.updateColumnValue("name", val);
                    break;
                case Pic_id:
                    // An unparsable picture id falls back to 0, and 0 is written.
                    builder.updateColumnValue("avatar", Utils.Long.tryParse(val, 0L));
                    break;
                case TopLimit:
                    // tryParse falls back to 0 and only positive limits are written, so "abc" or
                    // "-5" leaves member_limit unchanged while "30" sets it to 30.
                    int limit = Utils.Integer.tryParse(val, 0);
                    if (limit > 0) {
                        builder.updateColumnValue("member_limit", limit);
                    }
                    break;
                case Tags:
                    builder.updateColumnValue("tags", val);
                    break;
                case Start_addr:
                    builder.updateColumnValue("start_addr", val);
                    break;
                case Assembled_addrs:
                    builder.updateColumnValue("assembled_addrs", val);
                    break;
                case Destination_addr:
                    builder.updateColumnValue("dest_addr", val);
                    break;
                case Cost:
                    builder.updateColumnValue("cost", val);
                    break;
                case start_time:
                    // Same rule as TopLimit: a time that fails to parse or is not positive leaves
                    // the stored value as it is.
                    long startTime = Utils.Long.tryParse(val, 0L);
                    if (startTime > 0) {
                        builder.updateColumnValue("start_time", startTime);
                    }
                    break;
                case End_time:
                    long endTime = Utils.Long.tryParse(val, 0L);
                    if (endTime > 0) {
                        builder.updateColumnValue("end_time", endTime);
                    }
                    break;
                case Desc:
                    builder.updateColumnValue("desc", val);
                    break;
                default:
                    break;
            }
        }

        builder.where().eq("id", gid);
        return builder.update() > 0;
    }

    public boolean updatePriSetting(Active group) throws SQLException {
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        builder.updateColumnValue("is_recieve_msg", group.is_recieve_msg);
        builder.where().eq("id", group.getId());
        return builder.update() > 0;
    }

    /**
     * Sets private_lelve to 1 and clears group_id to 0 in a single UPDATE.
     */
    public boolean updatePrivate(long gid) throws SQLException {
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        builder.updateColumnValue("private_lelve", 1);
        builder.updateColumnValue("group_id", 0);
        builder.where().eq("id", gid);
        return builder.update() > 0;
    }

    public boolean updateStatu(long gid, ActiveState statu) throws SQLException {
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        builder.updateColumnValue("statu", statu);
        builder.where().eq("id", gid);
        return builder.update() > 0;
    }

    public boolean updateAuditStatu(long gid, AuditState statu) throws SQLException {
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        builder.updateColumnValue("audit_statu", statu);
        builder.where().eq("id", gid);
        return builder.update() > 0;
    }

    public boolean updateMask(long gid, byte mask) throws SQLException {
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        builder.updateColumnValue("is_mask", mask);
        builder.where().eq("id", gid);
        return builder.update() > 0;
    }

    public boolean updateDesc(long gid, String desc) throws SQLException {
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        builder.updateColumnValue("desc", desc);
        builder.where().eq("id", gid);
        return builder.update() > 0;
    }

    public List<Active> getMyActives(long uid) throws SQLException {
        QueryBuilder<Active, Long> builder = activeDao.queryBuilder();
        Where<Active, Long> where = builder.where();
        where.eq("owner_id", uid);
        return builder.query();
    }

    public List<Long> getGroupIds(long uid, Boolean watch) {
        // Builds the query from the numeric uid; a null watch adds no filter, otherwise false maps
        // to 0 and true to 1, so uid 42 with watch true yields "select id from t_active where
        // owner_id=42 and is_watch=1".
        String sql = "select id from t_active where owner_id=" + uid + (watch == null ? "" : (" and is_watch=" + (watch == false ? 0 : 1)));
        List<Long> ids = new ArrayList<Long>();
        try {
            // DataType.LONG makes column 0 come back as a Long, which is what the cast below
            // relies on.
            GenericRawResults<Object[]> result = activeDao.queryRaw(sql, new DataType[]{DataType.LONG});
            List<Object[]> list = result.getResults();
            for (Object[] os : list) {
                ids.add((Long) os[0]);
            }
        } catch (SQLException e) {
            // SQL errors are only logged, so callers get the ids gathered so far, which is an
            // empty list if the query itself failed.
            e.printStackTrace();
        }
        return ids;
    }

    List<Active> getActiveByIds(long uid, List<Long> ids) throws SQLException {
        QueryBuilder<Active, Long> builder = activeDao.queryBuilder();
        // Returns only rows whose id is in ids and whose owner_id is uid.
        builder.where().in("id", ids).and().eq("owner_id", uid);
        return builder.query();
    }

    public Active getActiveById(long gId) throws SQLException {
        return activeDao.queryForId(gId);
    }

    public boolean delete(Active g, boolean del) throws SQLException {
        // 同时需要删除UserMap表中的对应数据
        UserMapDB.getInstance().deleteUserMaps(HostType.HOST_ACTIVE, g.getId());
        // del true removes the row; del false keeps it and clears owner_id through unbind().
        return del ? activeDao.deleteById(g.getId()) > 0 : unbind(g.getId());
    }

    /**
     * 把对应组的组长去除
     *
     * @param gid
     * @return
     * @throws SQLException
     */
    private boolean unbind(long gid) throws SQLException {
        UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
        // owner_id 0 leaves the row in place with no owner.
        builder.updateColumnValue("owner_id", 0);
        builder.where().eq("id", gid);
        return builder.update() > 0;
    }

    /**
     * Works on every row owned by uid, narrowed by is_watch when watch is not null; returns false
     * when no ids were found or when no row was deleted or updated.
     */
    public boolean delete(long uid, boolean del, Boolean watch) throws Exception {
        boolean result = true;
        // The ids are collected with the same filter as the write below so that their user maps
        // can be removed before the rows change; since getGroupIds logs and swallows errors, a
        // failed query ends here with false.
        List<Long> gIds = getGroupIds(uid, watch);
        if (gIds == null || gIds.size() == 0) {// 当前用户在中没有数据，就不进行删除
            result = false;
        } else {
            UserMapDB.getInstance().deleteUserMaps(HostType.HOST_ACTIVE, gIds);
            if (del) {
                DeleteBuilder<Active, Long> builder = activeDao.deleteBuilder();
                Where<Active, Long> where = builder.where();
                where.eq("owner_id", uid);
                if (watch != null) {
                    where.and();
                    where.eq("is_watch", watch);
                }
                if (builder.delete() <= 0) {
                    result = false;
                }
            } else {
                UpdateBuilder<Active, Long> builder = activeDao.updateBuilder();
                builder.updateColumnValue("owner_id", 0);
                Where<Active, Long> where = builder.where();
                where.eq("owner_id", uid);
                if (watch != null) {
                    where.and();
                    where.eq("is_watch", watch);
                }
                if (builder.update() <= 0) {
                    result = false;
                }
            }
        }
        return result;
    }

}
