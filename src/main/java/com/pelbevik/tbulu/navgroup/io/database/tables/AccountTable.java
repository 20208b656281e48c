/*
 * Defines the t_account table as column name constants plus a createTable that builds one CREATE
 * TABLE IF NOT EXISTS statement from them and runs it.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class AccountTable extends TableBase{
	
	public static final String TABLE_NAME = "t_account";
	
	public static final String COLUMN_USERID = "userId";
	public static final String COLUMN_AUTHORIZE_TIME = "authorize_time";
	public static final String COLUMN_PASSWORD = "password";
	public static final String COLUMN_EXPIRE_IN = "expire_in";
	public static final String COLUMN_ACCESSTOKEN = "accesstoken";
	public static final String COLUMN_OPENID = "openId";
	/**
	 * The SQL column is named last_loggin_time, so queries should go through this constant rather
	 * than retyping the name.
	 */
	public static final String COLUMN_LAST_LOGIN_TIME = "last_loggin_time";
	public static final String COLUMN_LAST_UPDATE_TIME = "last_update_time";

	@Override
	public void createTable(SQLiteDatabase database) {
		// id is declared integer primary key, which in SQLite aliases the rowid and is assigned
		// automatically when an insert leaves it null. The varchar(64) and nvarchar(64) types give
		// text affinity, and SQLite does not enforce the 64 length.
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + "("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_USERID + " integer,"
								+ COLUMN_AUTHORIZE_TIME + " integer,"
								+ COLUMN_PASSWORD + " varchar(64),"//用密码登陆的情况
								+ COLUMN_EXPIRE_IN + " varchar(64),"//过期时间
								+ COLUMN_ACCESSTOKEN + " nvarchar(64),"//第三方accessToken
								+ COLUMN_OPENID + " nvarchar(64),"//第三方用户ID
								+ COLUMN_LAST_LOGIN_TIME + " integer,"
								+ COLUMN_LAST_UPDATE_TIME + " integer)"
								;
		database.execSQL(SQL_CREATE_TABLE);
	}

}
