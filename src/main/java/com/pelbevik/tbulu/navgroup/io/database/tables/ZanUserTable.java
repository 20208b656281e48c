/*
 * Declares the t_zanuser table and its column names and creates it with one CREATE TABLE IF NOT
 * EXISTS statement. The layout matches VisitTable's column for column and differs only in the
 * table name. An existing table is left untouched, so column changes made here do not reach
 * databases that already have it.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class ZanUserTable extends TableBase {
	public static final String TABLE_NAME 	= "t_zanuser";
	/** 列名 用户id */
	public static final String COLUMN_USERID 	= "userId";
	/** 列名 用户名*/
	public static final String COLUMN_USERNAME 	= "username";
	/** 列名 头像*/
	public static final String COLUMN_AVATAR_URL = "avatar_url";
	/** 列名 签名*/
	public static final String COLUMN_SINGATURE = "singature";
	/** 列名 用户nickName*/
	public static final String COLUMN_NICKNAME = "nickName";
	/**列名 是否需要确认*/
	public static final String COLUMN_NEEDCONFIRM = "needConfirm";
	/**列名 是否已经读取 */
	public static final String COLUMN_IS_READ = "is_read";
	/**列名 性别*/
	public static final String COLUMN_SEX = "sex";
	/**列名 第三方类型*/
	public static final String COLUMN_SNSTYPE = "snsType";
	/**列名 赞的日期*/
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_UID = "uid";
	
	@Override
	public void createTable(SQLiteDatabase db){
		// id is an integer primary key, so SQLite assigns it when a row is inserted without one;
		// uid and userId are separate integer columns.
		db.execSQL("create table if not exists "+TABLE_NAME +
				"(id integer primary key,"
				+COLUMN_UID+" integer,"
				+COLUMN_USERID+" integer, "
				+"avatar integer,"
				+COLUMN_USERNAME+" string,"
				+COLUMN_AVATAR_URL+" string, "
				+COLUMN_SINGATURE+" string, "
				+COLUMN_NICKNAME+" string, "
				+COLUMN_NEEDCONFIRM+" bool,"
				+COLUMN_IS_READ+" bool,"
				+COLUMN_SEX+" byte,"
				+COLUMN_SNSTYPE+" byte,"
				+COLUMN_TIME+" integer"
				+")");
	}
}
