/*
 * Defines the SQLite schema of the recent-chat table. It holds one row per host user, role id and
 * role type, with the role's avatar, a time value and the last message.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * <br> 功能简述:最近聊天
 */
public class RecentTable extends TableBase{

    public static final String TABLE_NAME = "t_recent";

    /**
     * Stored under the column name uid, so the host id shares its column name with InviteTable's
     * COLUMN_UID.
     */
    public static final String COLUMN_HOSTID = "uid";
    public static final String COLUMN_ROLEID = "roleId";
    public static final String COLUMN_ROLE_TYPE = "type";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_LAST_MSG = "last_msg";
    public static final String COLUMN_AVATAR = "avatar";


    @Override
    public void createTable(SQLiteDatabase mDb) {
        // The unique constraint covers only uid, roleId and type, so a second row for the same
        // triple conflicts even when its time or last message differs. As with InviteTable, this
        // throws if the table already exists.
        mDb.execSQL("create table " + TABLE_NAME + "(id integer primary key,"
                        + COLUMN_HOSTID + " integer,"
                        + COLUMN_ROLEID + " integer, "
                        + COLUMN_ROLE_TYPE + " byte,"
                        + COLUMN_AVATAR + " integer, "
                        + COLUMN_TIME + " integer , "
                        + COLUMN_LAST_MSG + " string,"
                        + "CONSTRAINT UNI_KEY UNIQUE(" + COLUMN_HOSTID + "," + COLUMN_ROLEID + "," + COLUMN_ROLE_TYPE + ")"
                        + ")");
    }
}
