/*
 * Defines the t_state table as column constants and a createTable that runs one CREATE TABLE IF
 * NOT EXISTS statement.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class StateTable extends TableBase{
	
	public static final String TABLE_NAME = "t_state";
	
	public static final String COLUMN_UID = "uid";
	/** 类型 **/
	public static final String COLUMN_HOST_TYPE = "type";
	public static final String COLUMN_HOSTID = "hostId";
	public static final String COLUMN_USERID = "userId";
	/** 参与状态 **/
	public static final String COLUMN_STATE = "state";
	/** 属性 **/
	public static final String COLUMN_ATTR = "attr";
	public static final String COLUMN_VALUE = "value";

	@Override
	public void createTable(SQLiteDatabase database) {
		// Unlike the other tables here, t_state has no id column and no unique constraint, so
		// identical rows can be inserted repeatedly. Rows can be told apart only by their column
		// values or by SQLite's implicit rowid.
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + "("
								+ COLUMN_UID + " integer,"
								+ COLUMN_HOST_TYPE + " byte,"
								+ COLUMN_HOSTID + " integer,"
								+ COLUMN_USERID + " integer,"
								+ COLUMN_STATE + " byte,"
								+ COLUMN_ATTR +" integer,"
								+ COLUMN_VALUE + " string)"
								;
		database.execSQL(SQL_CREATE_TABLE);
	}

}
