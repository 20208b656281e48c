/*
 * Defines the t_snsuser table as column constants and a createTable that runs one CREATE TABLE IF
 * NOT EXISTS statement.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class SnsUserTable extends TableBase{
	
	public static final String TABLE_NAME = "t_snsuser";
	
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_USERID = "userId";
	public static final String COLUMN_SNSTYPE = "snsType";
	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_AVATAR_URL = "avatar_url";
	public static final String COLUMN_SINGATURE = "singature";
	public static final String COLUMN_NICKNAME = "nickName";
	public static final String COLUMN_SEX = "sex";
	public static final String COLUMN_NEEDCONFIRM = "needConfirm";
	public static final String COLUMN_IS_READ = "is_read";

	@Override
	public void createTable(SQLiteDatabase database) {
		// UNIQUE(uid, userId) allows one row per pair, but SQLite lets rows repeat a pair when
		// either value is NULL. The avatar column comes from TableBase.COLUMN_AVATAR. onUpgrade_3
		// also adds is_read, with default 1, to databases created before it.
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + "("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_UID + " integer,"
								+ COLUMN_USERID + " integer, "
								+ COLUMN_AVATAR +" integer,"
								+ COLUMN_USERNAME +" string,"
								+ COLUMN_AVATAR_URL +" string, "
								+ COLUMN_SINGATURE +" string, "
								+ COLUMN_NICKNAME +" string, "
								+ COLUMN_NEEDCONFIRM +" bool,"
								+ COLUMN_IS_READ +" bool,"
								+ COLUMN_SEX +" byte,"
								+ COLUMN_SNSTYPE +" byte,"
								+ "CONSTRAINT UNI_KEY UNIQUE(" + COLUMN_UID + "," + COLUMN_USERID + "))"
								;
		database.execSQL(SQL_CREATE_TABLE);
	}

}
