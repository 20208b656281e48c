/*
 * Looks up and stores State rows through an ORMLite DAO held by one shared instance. getInstance
 * always calls reset, which fetches the DAO from the application's database helper only while
 * isDirty is set and clears the flag on success, so a failed fetch is tried again on the next
 * getInstance call. get builds its where clause through build and returns the first match, or null
 * when nothing matches or the query throws.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.common.State;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.StateType;

import java.sql.SQLException;

/**
 * 请求状态缓存
 *
 */
public class StateDB extends DB {

    private Dao<State, Long> stateDao;

    private StateDB() {
        reset();
    }

    public static StateDB getInstance() {
        return StateDBHolder.INSTANCE.reset();
    }

    public StateDB reset() {
        if (isDirty) {
            try {
                this.stateDao = MainApplication.getContext().getHelper().getDao(State.class);
                isDirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    /**
     * Returns false for null input or when create throws; the exception is printed, not rethrown.
     */
    public boolean save(State one) {
        boolean isSuccess = false;
        if (one != null) {
            try {
                stateDao.create(one);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    public State get(long uid, HostType t, long hostId, StateType state, int attr) {
        QueryBuilder<State, Long> builder = stateDao.queryBuilder();
        Where<State, Long> where = builder.where();
        State one = null;
        try {
            build(where, uid, t, hostId, state, attr);
            one = builder.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return one;
    }

    /**
     * Always matches uid, state and attr, and adds type and hostId only when t is non-null, so a
     * null t matches any host type and ignores hostId. Example: get(5, null, 9, s, 1) filters on
     * uid=5, state=s, attr=1 only.
     */
    private Where<State, Long> build(Where<State, Long> where, long uid, HostType t, long hostId, StateType state, int attr) throws SQLException {
        where.eq("uid", uid);
        if (t != null) {
            where.and().eq("type", t).and().eq("hostId", hostId);
        }
        where.and().eq("state", state).and().eq("attr", attr);
        return where;
    }

    private static class StateDBHolder {
        private static final StateDB INSTANCE = new StateDB();
    }
}
