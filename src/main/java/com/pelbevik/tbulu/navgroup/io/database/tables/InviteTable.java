/*
 * Defines the SQLite schema of the invite table, which has a row id plus three integer ids (uid,
 * gid and user_id) whose combination must be unique.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * <br> 功能简述:邀请表
 */
public class InviteTable extends TableBase {

    public static final String TABLE_NAME = "t_invite";

    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_GID = "gid";
    public static final String COLUMN_USERID = "user_id";

    @Override
    public void createTable(SQLiteDatabase mDb) {
        // The statement is a plain create table without if not exists, so running it where the
        // table already exists throws. Inserting a uid/gid/user_id triple that is already stored
        // breaks UNI_KEY.
        mDb.execSQL("create table " + TABLE_NAME + "(id integer primary key,"
                + COLUMN_UID + " integer,"
                + COLUMN_GID + " integer,"
                + COLUMN_USERID + " integer,"
                + "CONSTRAINT UNI_KEY UNIQUE(" + COLUMN_UID + "," + COLUMN_GID + "," + COLUMN_USERID + ")"
                + ")");
    }
}
