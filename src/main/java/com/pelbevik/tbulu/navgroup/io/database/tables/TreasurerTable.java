/*
 * Defines the t_treasureuser table as column constants and a createTable that runs one CREATE
 * TABLE IF NOT EXISTS statement.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class TreasurerTable extends TableBase{
	
	public static final String TABLE_NAME = "t_treasureuser";
	
	/** 被藏宝人ID **/
	public static final String COLUMN_USERID = "userId";
	/** 被藏宝人名称 **/
	public static final String COLUMN_USERNAME = "username";
	/** 被藏宝人头像 **/
	public static final String COLUMN_AVATAR_URL = "avatar_url";
	/** 被藏宝人类型 **/
	public static final String COLUMN_SNSTYPE = "snsType";

	/** 参与人ID **/
	public static final String COLUMN_UID = "uid";
	/** 参与人昵称 **/
	public static final String COLUMN_NICKNAME = "nickName";
	/** 评论内容 **/
	public static final String COLUMN_COMMENT = "comment";
	/** 通知 **/
	public static final String COLUMN_NOTICE = "notice";
	/** 参与人性别 **/
	public static final String COLUMN_SEX = "sex";
	/** 时间戳 **/
	public static final String COLUMN_TIME = "time";
	/** 是否已读 **/
	public static final String COLUMN_IS_READ = "is_read";
	
	/** 对象ID **/
	public static final String COLUMN_OBJECTID = "objectid";
	/** 对象类型 **/
	public static final String COLUMN_OBJECTTYPE = "objecttype";
	/** 藏宝地ID **/
	public static final String COLUMN_TARGETID = "targetid";
	/** 藏宝地名称 **/
	public static final String COLUMN_TARGETNAME = "targetname";

	@Override
	public void createTable(SQLiteDatabase database) {
		// Only id is keyed and there is no unique constraint, so the same record can be stored
		// twice under different ids. The avatar column comes from TableBase.COLUMN_AVATAR.
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + "("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_UID + " integer,"
								+ COLUMN_USERID + " integer, "
								+ COLUMN_AVATAR +" integer,"
								+ COLUMN_USERNAME +" string,"
								+ COLUMN_AVATAR_URL +" string, "
								+ COLUMN_NICKNAME +" string, "
								+ COLUMN_NOTICE +" string, "
								+ COLUMN_COMMENT +" string, "
								+ COLUMN_TIME + " integer,"
								+ COLUMN_OBJECTID + " integer,"
								+ COLUMN_OBJECTTYPE + " integer,"
								+ COLUMN_TARGETID + " integer,"
								+ COLUMN_TARGETNAME + " string,"
								+ COLUMN_IS_READ +" bool,"
								+ COLUMN_SEX +" byte,"
								+ COLUMN_SNSTYPE +" byte)"
								;
		// Both MigrationBase.onUpgrade_11 and createTables call this. IF NOT EXISTS makes any call
		// after the first a no-op, so a changed column list here reaches only databases that do
		// not yet have the table.
		database.execSQL(SQL_CREATE_TABLE);
	}

}
