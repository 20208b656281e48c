/*
 * Defines the t_user_map table, which keeps one row per (type, hostId, userId), as constants and a
 * createTable that runs one CREATE TABLE IF NOT EXISTS statement.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class UserMapTable extends TableBase{
	
	public static final String TABLE_NAME = "t_user_map";
	
	public static final String COLUMN_USERID = "userId";
	public static final String COLUMN_HOSTID = "hostId";
	/** 管理级别 **/
	public static final String COLUMN_MANAGE_LEVEL = "manage_level";
	/**  是否分享位置  **/
	public static final String COLUMN_IS_SHARE_POS = "is_share_pos";
	/**  是否允许修改名片 **/
	public static final String COLUMN_IS_ALLOW_MODIFY_CARD = "is_allow_modify_card";
	/** 备注 **/
	public static final String COLUMN_REMARK = "remark";
	/** 类型 **/
	public static final String COLUMN_HOST_TYPE = "type";

	@Override
	public void createTable(SQLiteDatabase database) {
		// The unique key spans type, hostId and userId, so a user may have one row per host and
		// host type. For example, (1, 5, 9) and (2, 5, 9) can coexist, but a second (1, 5, 9)
		// insert fails under the default conflict rule. COLUMN_HOST_TYPE is stored in SQL as type.
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + "("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_HOST_TYPE + " byte,"
								+ COLUMN_HOSTID + " integer,"
								+ COLUMN_USERID + " integer,"
								+ COLUMN_MANAGE_LEVEL + " byte,"
								+ COLUMN_IS_SHARE_POS +" byte,"
								+ COLUMN_IS_ALLOW_MODIFY_CARD + " byte,"
								+ COLUMN_REMARK +" string,"
								+ "CONSTRAINT UNI_KEY UNIQUE(" + COLUMN_HOST_TYPE + "," + COLUMN_HOSTID + "," + COLUMN_USERID + "))"
								;
		database.execSQL(SQL_CREATE_TABLE);
	}

}
