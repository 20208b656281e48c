/*
 * Reads and writes User rows in the t_user table through an ORMLite DAO on one shared instance,
 * which getInstance refreshes through reset while isDirty is set. A write inserts a new row or,
 * for an existing id, runs one of two raw UPDATE statements: updateUserInfo rewrites the full
 * profile and updateSummaryUser only the summary columns. saveUsers groups many saveUser calls
 * into one batch, and getServerVerMap returns each row's id and version for UserCache.init.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.role.User;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class UserDB extends DB {

    private Dao<User, Long> userDao;

    private UserDB() {
        reset();
    }

    public static UserDB getInstance() {
        return UserDBHolder.INSTANCE.reset();
    }

    public UserDB reset() {
        if (isDirty) {
            try {
                this.userDao = MainApplication.getContext().getHelper().getDao(User.class);
                isDirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Checks for the id first, so callers may pass users whether or not they are stored; an
     * existing row is updated with full or summary columns according to summary.
     */
    public void saveUser(User user, boolean summary) throws SQLException {
        if (userDao.idExists(user.getId())) {
            if (!summary) {
                updateUserInfo(user);
            } else {
                updateSummaryUser(user);
            }
        } else {
            userDao.create(user);
        }
    }

    /**
     * Inserts without checking for an existing id, unlike saveUser.
     */
    public void save(User user) throws SQLException {
        userDao.create(user);
    }

    public void saveUsers(final List<User> users, final boolean summary) {
        if (users != null && users.size() != 0) {
            try {
                userDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (User user : users) {
                            try {
                                saveUser(user, summary);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean updateSummaryUser(User user) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE t_user SET avatar=?,nickname=?,sex=?,phone=?,");
        sb.append("bind_qq=?,bind_tencent=?,bind_sina=?,bind_wx=?,");
        sb.append("birthday=?,labels=?,version=? ");
        sb.append(" WHERE id=?");
        String sql = sb.toString();
        // The values bind to the placeholders in order, so the twelfth, the id, fills the WHERE
        // clause; numbers are turned into strings by concatenation. Returns true only when at
        // least one row changed.
        return userDao.updateRaw(sql, user.getAvater() + "", user.nickname, user.sex.getValue() + "",
                user.getPhone(), user.bindQQ(), user.bindTencent(), user.bindSina(), user.bindWeixin(),
                User.o2s(user.birthday), User.o2s(user.labels), user.version + "", user.getId() + "") > 0;
    }

    public User getUserById(long uid) throws SQLException {
        return userDao.queryForId(uid);
    }

    /**
     * 根据用户名查找本地用户
     *
     * @param userName
     * @param accountType
     * @return
     * @throws SQLException
     */
    User getUserByName(String userName, AccountType accountType) throws SQLException {
        // A null or empty name returns null without querying.
        if (TextUtils.isEmpty(userName)) {
            return null;
        }

        QueryBuilder<User, Long> queryBuilder = userDao.queryBuilder();
        queryBuilder.where().eq("username", userName).and().eq("account_type", accountType);
        return queryBuilder.queryForFirst();
    }

    List<User> getUserByIds(List<Long> ids) throws SQLException {
        QueryBuilder<User, Long> queryBuilder = userDao.queryBuilder();
        // Matches all listed ids in one IN query; ids with no row are simply absent from the
        // result.
        queryBuilder.where().in("id", ids);
        return queryBuilder.query();
    }

    public boolean updateUserInfo(User user) throws SQLException {
        StringBuilder sb = new StringBuilder();

        sb.append("UPDATE t_user SET username=?,avatar=?,back_pic=?,");
        sb.append("account_type=?,email=?,nickname=?,");
        sb.append("phone=?,sex=?,signature=?,version=?,");
        sb.append("local_version=?,level=?,stamina=?,");
        sb.append("coin=?,charm=?,interest=?,area_id=?,");
        sb.append("bind_qq=?,bind_tencent=?,bind_sina=?,bind_wx=?,");
        sb.append("is_phone_valid=?,is_email_valid=?,is_add_confirm=?,");
        sb.append("is_open_pos=?,is_open_active=?,is_open_space=?,");
        sb.append("gc_model=?,is_gc_receive_msg=?,");
        sb.append("albums=?,birthday=?,labels=?,treasures_num=?,");
        sb.append("py_name=? ");
        sb.append(" WHERE id=?");
        String sql = sb.toString();
        // The 34 SET values and then the id bind in column order; account_type is stored as the
        // enum's ordinal, the is_ flags go through User.b2y and gc_model through User.y2y.
        return userDao.updateRaw(sql, User.o2s(user.username), User.o2s(user.getAvater()), User.o2s(user.back_pic),
                User.o2s(user.accountType.ordinal()), User.o2s(user.email), User.o2s(user.nickname),
                User.o2s(user.phone), User.o2s(user.sex.getValue()), User.o2s(user.signature), User.o2s(user.version),
                User.o2s(user.local_version), User.o2s(user.levle), User.o2s(user.getStamina()),
                User.o2s(user.getCoin()), User.o2s(user.getCharm()), User.o2s(user.interest),
                User.o2s(user.area_id), User.o2s(user.bind_qq), User.o2s(user.bind_tencent),
                User.o2s(user.bind_sina), User.o2s(user.bind_wx), User.o2s(User.b2y(user.isBindPhone())),
                User.o2s(User.b2y(user.isBindEmail())), User.o2s(User.b2y(user.isAddConfirm())),
                User.o2s(User.b2y(user.isOpenPos())), User.o2s(User.b2y(user.isOpenActive())),
                User.o2s(User.b2y(user.isOpenSpace())), User.o2s(User.y2y(user.gc_model)),
                User.o2s(User.b2y(user.isGcReceiveMsg())), User.o2s(user.albums),
                User.o2s(user.birthday), User.o2s(user.labels), User.o2s(user.getTreasuresNum()),
                User.o2s(user.getPYName()), user.getId() + "") > 0;
    }

    public ConcurrentHashMap<Long, Long> getServerVerMap() {
        ConcurrentHashMap<Long, Long> result = new ConcurrentHashMap<Long, Long>();
        try {
            String sql = "select id,version from t_user";
            // Both columns are read as LONG, so each row's Object[] holds two Long values that are
            // cast straight into the map; a SQLException yields an empty map.
            GenericRawResults<Object[]> rawResults = userDao.queryRaw(sql, new DataType[] { DataType.LONG, DataType.LONG });
            List<Object[]> list = rawResults.getResults();
            for (Object one[] : list) {
                result.put((Long) one[0], (Long) one[1]);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static class UserDBHolder {
        private static final UserDB INSTANCE = new UserDB();
    }
}
