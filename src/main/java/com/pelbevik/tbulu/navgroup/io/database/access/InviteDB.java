/*
 * Stores and looks up Inviter rows through an ORMLite DAO taken once from the application's
 * database helper, behind a lazily created shared instance. save inserts a batch, isInviter finds
 * the first row matching the uid, gid and user_id columns, and deleteInviter removes a row by id.
 * SQL errors are printed instead of thrown.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.common.Inviter;

import java.sql.SQLException;
import java.util.List;

public class InviteDB {
    private static InviteDB instance;

    private Dao<Inviter,Long> inviterDao;

    private InviteDB() {
        try {
            inviterDao = MainApplication.getContext().getHelper().getDao(Inviter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static InviteDB getInstance() {
        if (instance == null) {
            instance = new InviteDB();
        }
        return instance;
    }

    /**
     * 保存邀请信息
     *
     */
    public void save(List<Inviter> inviters) {
        // Null or empty lists return without touching the database.
        if (inviters == null || inviters.size() == 0)
            return;
        try {
            for (Inviter one : inviters) {
                // Each insert has its own catch, so a row that fails, such as one already present,
                // is logged and the loop goes on to the next.
                try {
                    inviterDao.create(one);
                } catch (Exception e) {
                    Log.w("save Inviter", "--> exist Inviter ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否属于用户出组的邀请者
     *
     **/
    public Inviter isInviter(long uid,long gid,long userId) {
        QueryBuilder<Inviter, Long>  builder = inviterDao.queryBuilder();
        Inviter inviter=null;
        try {
            builder.where().eq("uid", uid).and().eq("gid", gid).and().eq("user_id", userId);
            // Stays null when no row matches or the query throws.
            inviter = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return inviter;
    }

    public void deleteInviter(long id){
        try {
            inviterDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
