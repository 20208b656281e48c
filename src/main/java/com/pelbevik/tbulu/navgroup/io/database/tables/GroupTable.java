/*
 * Defines the t_group table as column name constants and a createTable that builds and runs one
 * CREATE TABLE IF NOT EXISTS statement from them.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class GroupTable extends TableBase{
	
	public static final String TABLE_NAME = "t_group";
	
	/** 群名称 **/
	public static final String COLUMN_NAME = "name";
	/** 当前图片 **/
	public static final String COLUMN_AVATAR = "avatar";
	/** 封面图 **/
	public static final String COLUMN_BG_PIC = "bg_pic";
	/** 分类 **/
	public static final String COLUMN_CATEGORY = "category";
	/** 等级 **/
	public static final String COLUMN_LEVEL = "level";
	/** 地区ID **/
	public static final String COLUMN_AREA_ID = "area_id";
	/** 创建者ID **/
	public static final String COLUMN_CREATER_ID = "creater_id";
	/** 描述 **/
	public static final String COLUMN_DESC = "desc";
	/** 是否私有 **/
	public static final String COLUMN_IS_PRIVATE = "is_private";
	/** 邀请规则 **/
	public static final String COLUMN_INVITE_RULE = "invite_rule";
	/** 加入规则 **/
	public static final String COLUMN_JOIN_RULE = "join_rule";
	/** 加入群聊的密码 **/
	public static final String COLUMN_JOIN_PWD = "join_pwd";
	/** 是否接收群消息 **/
	public static final String COLUMN_IS_RECI_MSG = "is_reci_msg";
	/** 群成员人数  **/
	public static final String COLUMN_MEMBER_NUM = "member_num";
	/** 群主ID  **/
	public static final String COLUMN_OWNER_ID = "owner_id";
	/** 是否当前所在群组 **/
	public static final String COLUMN_IS_CURRENT_GROUP = "is_current_group";
	/** 加入时间戳  **/
	public static final String COLUMN_JOIN_TIME = "join_time";

	@Override
	public void createTable(SQLiteDatabase database) {
		// Only id is keyed, and no other column carries a uniqueness constraint, so the same group
		// data can sit in several rows under different ids. The bool and byte columns get numeric
		// affinity in SQLite.
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + "("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_NAME + " varchar(64),"
								+ COLUMN_AVATAR + " integer,"
								+ COLUMN_BG_PIC + " integer,"
								+ COLUMN_CATEGORY + " integer,"
								+ COLUMN_MEMBER_NUM + " integer,"
								+ COLUMN_LEVEL + " integer,"
								+ COLUMN_AREA_ID + " integer,"
								+ COLUMN_CREATER_ID + " integer,"
								+ COLUMN_DESC + " string,"
								+ COLUMN_IS_PRIVATE + " bool,"
								+ COLUMN_INVITE_RULE + " bool,"
								+ COLUMN_JOIN_RULE + " integer,"
								+ COLUMN_JOIN_PWD + " varchar(64),"
								+ COLUMN_IS_RECI_MSG + " bool,"
								+ COLUMN_OWNER_ID + " integer,"
								+ COLUMN_IS_CURRENT_GROUP + " byte,"
								+ COLUMN_JOIN_TIME + " integer)"
								;
		// None of the MigrationBase steps alters t_group, so an existing table keeps the columns
		// it was first created with. A changed column list here reaches only new databases unless
		// a matching onUpgrade_N step is added.
		database.execSQL(SQL_CREATE_TABLE);
	}

}
