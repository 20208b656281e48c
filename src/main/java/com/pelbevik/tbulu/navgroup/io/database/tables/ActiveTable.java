/*
 * Defines the t_active table as a name constant per column, most with a one-line label, and a
 * createTable that joins them into a single CREATE TABLE IF NOT EXISTS statement. This column list
 * must stay in step with the ALTER TABLE steps in MigrationBase. Fresh databases get every column
 * from here, while upgraded ones receive the later columns only through those steps.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class ActiveTable extends TableBase{
	
	/**
	 * MigrationBase.dropTables uses this constant, while the migration steps name the table with
	 * the literal t_active.
	 */
	public static final String TABLE_NAME = "t_active";
	
	/** 活动名称 **/
	public static final String COLUMN_NAME = "name";
	/** 当前活动首页图片 **/
	public static final String COLUMN_AVATAR = "avatar";
	/** 创建者ID **/
	public static final String COLUMN_CREATER_ID = "creater_id";
	/** 群主ID **/
	public static final String COLUMN_OWNER_ID = "owner_id";
	/** 群组ID **/
	public static final String COLUMN_GROUP_ID = "group_id";
	/** 活动类型 **/
	public static final String COLUMN_TYPE = "type";
	/** 围观人数 **/
	public static final String COLUMN_WATCH_NUM = "watch_num";
	/** 描述 **/
	public static final String COLUMN_DESC = "desc";
	/** 状态 **/
	public static final String COLUMN_STATU = "statu";
	/** 审核状态 **/
	public static final String COLUMN_AUDIT_STATU = "audit_statu";
	/** 是否保密 **/
	public static final String COLUMN_IS_MASK = "is_mask";
	/** 开始时间 **/
	public static final String COLUMN_START_TIME = "start_time";
	/** 结束时间 **/
	public static final String COLUMN_END_TIME = "end_time";
	/** 层数 **/
	public static final String COLUMN_BZ_LAYER = "bz_layer";
	/** 开放类型 **/
	public static final String COLUMN_OPEN_TYPE = "open_type";
	/** 私有：权限等级 **/
	public static final String COLUMN_PRIVATE_LEVLE = "private_lelve";
	/** 私有：虚拟范围 **/
	public static final String COLUMN_RANGE_LEVLE = "range_lelve";
	/** 私有：可围观 **/
	public static final String COLUMN_CAN_WATCH = "can_watch";
	/** 私有：可评论 **/
	public static final String COLUMN_CAN_COMMENT = "can_commnet";
	/** 私有：可回放 **/
	public static final String COLUMN_CAN_PLAYBACK = "can_playback";
	/** 加入规则 **/
	public static final String COLUMN_JOIN_RULE = "join_rule";
	/** 邀请规则 **/
	public static final String COLUMN_INVITE_RULE = "invite_rule";
	/** 加入密码 **/
	public static final String COLUMN_JOIN_PWD = "join_pwd";
	/** 加入时间 **/
	public static final String COLUMN_JOIN_TIME = "join_time";
	/** 成员人数 **/
	public static final String COLUMN_MEMBER_NUM = "member_num";
	/** 成员人数限制 **/
	public static final String COLUMN_MEMBER_LIMIT = "member_limit";
	/** 标签 **/
	public static final String COLUMN_TAGS = "tags";
	/** 是否围观 **/
	public static final String COLUMN_IS_WATCH = "is_watch";
	/** 出发地 **/
	public static final String COLUMN_START_ADDR = "start_addr";
	/** 经过地 **/
	public static final String COLUMN_ASSEMBLED_ADDRS = "assembled_addrs";
	/** 目标地 **/
	public static final String COLUMN_DEST_ADDR = "dest_addr";
	/** 消费额度 **/
	public static final String COLUMN_COST = "cost";
	/** 是否接收消息 **/
	public static final String COLUMN_IS_RECIEVE_MSG = "is_recieve_msg";
	/** 推广 **/
	public static final String COLUMN_SPREAD_URL = "spread_url";
	

	/**
	 * audit_statu, bz_layer, open_type and spread_url appear here and are also added by
	 * onUpgrade_2, onUpgrade_5 and onUpgrade_6. Any new column needs both a line here and a new
	 * onUpgrade_N step, or one of the two kinds of database will lack it.
	 */
	@Override
	public void createTable(SQLiteDatabase database) {
		// Type names such as byte and string are not SQLite types, so SQLite gives them numeric
		// affinity by its type-name rules, and a byte column enforces no one-byte range. The
		// column order differs from the constant order above; inserts that name their columns are
		// unaffected.
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + "("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_NAME + " varchar(64),"
								+ COLUMN_AVATAR + " integer,"
								+ COLUMN_CREATER_ID + " integer,"
								+ COLUMN_OWNER_ID + " integer,"
								+ COLUMN_GROUP_ID + " integer,"
								+ COLUMN_TYPE + " integer,"
								+ COLUMN_WATCH_NUM + " integer,"
								+ COLUMN_MEMBER_NUM + " integer,"
								+ COLUMN_MEMBER_LIMIT + " integer,"
								+ COLUMN_TAGS + " string,"
								+ COLUMN_IS_WATCH + " byte,"
								+ COLUMN_START_ADDR + " string,"
								+ COLUMN_ASSEMBLED_ADDRS + " string,"
								+ COLUMN_DEST_ADDR + " string,"
								+ COLUMN_COST + " string,"
								+ COLUMN_DESC + " string,"
								+ COLUMN_STATU + " integer,"
								+ COLUMN_AUDIT_STATU + " integer,"
								+ COLUMN_IS_MASK + " byte,"
								+ COLUMN_START_TIME + " integer,"
								+ COLUMN_END_TIME + " integer,"
								+ COLUMN_BZ_LAYER + " integer,"
								+ COLUMN_OPEN_TYPE + " byte,"
								+ COLUMN_PRIVATE_LEVLE + " byte,"
								+ COLUMN_RANGE_LEVLE + " byte,"
								+ COLUMN_CAN_WATCH + " byte,"
								+ COLUMN_CAN_COMMENT + " byte,"
								+ COLUMN_CAN_PLAYBACK + " byte,"
								+ COLUMN_INVITE_RULE + " byte,"
								+ COLUMN_JOIN_RULE + " integer,"
								+ COLUMN_JOIN_PWD + " text,"
								+ COLUMN_IS_RECIEVE_MSG + " byte,"
								+ COLUMN_SPREAD_URL + " string,"
								+ COLUMN_JOIN_TIME + " integer)"
								;
		// Because of IF NOT EXISTS, running this on a database that already has t_active changes
		// nothing, including its columns.
		database.execSQL(SQL_CREATE_TABLE);
	}

}
