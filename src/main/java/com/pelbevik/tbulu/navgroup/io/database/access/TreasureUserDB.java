/*
 * Keeps TreasureUser rows for each uid in the local database through an ORMLite DAO on one shared
 * instance, which getInstance refreshes through reset while isDirty is set. Reads return lists or
 * counts filtered by uid. Writes that change rows post EVENT_MSG_TREASURE_ACTION on the message
 * bus through notifySnsChanged so listeners can reload. Saving also hands the entry to MsgCache,
 * and deleting a single entry decrements the new-friend history counter in UserMapCache.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureUser;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 验证消息缓存
 *
 */
public class TreasureUserDB extends DB {

    private Dao<TreasureUser, Long> treasureDao;

    private TreasureUserDB() {
        reset();
    }

    public static TreasureUserDB getInstance() {
        return TreasireUserDBHolder.INSTANCE.reset();
    }

    public TreasureUserDB reset() {
        if (isDirty) {
            try {
                this.treasureDao = MainApplication.getContext().getHelper().getDao(TreasureUser.class);
                isDirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    //获取宝藏
    public List<TreasureUser> getList(long uid) {
        // Stays null, not an empty list, when the query throws.
        List<TreasureUser> tus = null;
        try {
            QueryBuilder<TreasureUser, Long> qb = treasureDao.queryBuilder();
            qb.where().eq("uid", uid);
            tus = qb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tus;
    }

    //获取宝藏数量
    public int getCount(long uid, boolean onlyUnRead) {
        int count = 0;
        try {
            QueryBuilder<TreasureUser, Long> qb = treasureDao.queryBuilder();
            Where<TreasureUser, Long> where = qb.where();
            where.eq("uid", uid);
            if (onlyUnRead) {
                where.and().eq("is_read", false);
            }
            // countOf runs a COUNT query with the same where clause; it runs twice, once for the
            // log line and once for the result, and any exception leaves count at 0.
            qb.setCountOf(true);
            Logger.d("-->getCount treasure!" + (int) qb.countOf());
            count = (int) qb.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    //保存宝藏
    public void save(TreasureUser ts) {
        // A failed create, such as an already stored entry, is only logged, and then neither
        // MsgCache nor the listeners are told.
        try {
            treasureDao.create(ts);
            MsgCache.getInstance().addTreasurer(ts);
            notifySnsChanged();
        } catch (Exception e) {
            Logger.d("-->exist treasure!" + e);
        }
    }

    public void save(final List<TreasureUser> users) {
        if (users != null && users.size() != 0) {
            try {
                // All creates run as one batch; a row that fails is logged and skipped so the
                // remaining rows still go in.
                treasureDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (TreasureUser one : users) {
                            try {
                                treasureDao.create(one);
                            } catch (Exception e1) {
                                Logger.d("-->exist treasure!");
                            }
                        }
                        // Only the first list element is handed to MsgCache, and listeners are
                        // notified once, even if every create failed.
                        MsgCache.getInstance().addTreasurer(users.get(0));
                        notifySnsChanged();
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void wait(long uid, long userId) {
        try {
            UpdateBuilder<TreasureUser, Long> ub = treasureDao.updateBuilder();
            // Sets the avatar column to -1 for rows matching uid and userId; listeners hear of it
            // only when at least one row changed.
            ub.updateColumnValue("avatar", -1);
            ub.where().eq("uid", uid).and().eq("userId", userId);
            boolean isSuccess = ub.update() > 0;
            if (isSuccess) {
                notifySnsChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void readAll(long uid) {
        try {
            UpdateBuilder<TreasureUser, Long> ub = treasureDao.updateBuilder();
            ub.updateColumnValue("is_read", true);
            // Filtering on is_read=false makes the update count zero when nothing is unread, so no
            // event is sent in that case.
            ub.where().eq("uid", uid).and().eq("is_read", false);
            boolean isSuccess = ub.update() > 0;
            if (isSuccess) {
                notifySnsChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(long uid, long userId) {
        try {
            DeleteBuilder<TreasureUser, Long> mdb = treasureDao.deleteBuilder();
            mdb.where().eq("uid", uid).and().eq("userId", userId);
            // The counter is decremented and the event sent only when a row was actually removed.
            boolean isSuccess = mdb.delete() > 0;
            if (isSuccess) {
                UserMapCache.getInstance().decNewFriendHistory();
                notifySnsChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear(long uid) {
        try {
            DeleteBuilder<TreasureUser, Long> mdb = treasureDao.deleteBuilder();
            mdb.where().eq("uid", uid);
            // Unlike delete, the event is sent whether or not any row matched.
            mdb.delete();
            notifySnsChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifySnsChanged() {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_TREASURE_ACTION);
    }

    private static class TreasireUserDBHolder {
        private static final TreasureUserDB INSTANCE = new TreasureUserDB();
    }
}
