/*
 * Defines the t_msg message table and a rebuild of it. The public createTable delegates to a
 * private overload that can create the same schema under any table name. transfData uses that
 * overload to build t_msg_1, copy the kept rows into it, drop t_msg and rename the copy back.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class MsgTable extends TableBase{
	
	public static final String TABLE_NAME = "t_msg";
	
	/** 消息KEY **/
	public static final String COLUMN_UID = "uid";
	/** 消息时间 **/
	public static final String COLUMN_TIME = "time";
	/** 消息类型 */
	public static final String COLUMN_MSG_TYPE = "msg_type";
	/** 聊天频道 */
	public static final String COLUMN_CHAT_TYPE = "chat_type";
	/** 消息状态 */
	public static final String COLUMN_MSG_STATU = "msg_statu";
	/** 消息文件状态 */
	public static final String COLUMN_FILE_STATU = "file_statu";
	/** 发送者名称 **/
	public static final String COLUMN_SEND_NAME = "send_name";
	/** 发送者ID **/
	public static final String COLUMN_SEND_ID = "send_uid";
	/** 接收者ID **/
	public static final String COLUMN_RECI_ID = "reci_uid";
	/** 消息内容 **/
	public static final String COLUMN_CONTENT = "content";
	/** 是否已读 */
	public static final String COLUMN_IS_READ = "is_read";
	/** 是否已听 */
	public static final String COLUMN_IS_LISTEN = "is_listen";
	/** 扩展字段，语音的时间等 */
	public static final String COLUMN_EXTRA = "extra";
	/** 消息关键字 */
	public static final String COLUMN_MSG_KEY = "msg_key";
	/** 关键字状态 */
	public static final String COLUMN_KEY_STATE = "key_state";
	/** 经度 */
	public static final String COLUMN_LON = "lon";
	/** 纬度 **/
	public static final String COLUMN_LAT = "lat";
	/** 序列化消息对象**/
	public static final String COLUMN_SERIAL_OBJ = "serial_obj";

	@Override
	public void createTable(SQLiteDatabase database) {
		// Passing TABLE_NAME lets the normal table and the rebuild copy share one schema
		// definition.
		createTable(database, TABLE_NAME);
	}
	
	private void createTable(SQLiteDatabase database, String tableName){
		// UNIQUE(time, uid) lets only one row hold each pair, so an insert repeating a pair fails
		// unless the caller picks another conflict rule. The literal prefix is the same text as
		// CREATE_TABLE.
		String SQL_CREATE_TABLE = "create table if not exists " + tableName + "("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_TIME + " integer,"
								+ COLUMN_UID + " integer,"
								+ COLUMN_MSG_TYPE + " byte,"
								+ COLUMN_CHAT_TYPE + " byte,"
								+ COLUMN_MSG_STATU + " byte,"
								+ COLUMN_FILE_STATU + " byte,"
								+ COLUMN_SEND_NAME + " varchar(64)," 
								+ COLUMN_SEND_ID + " integer,"
								+ COLUMN_RECI_ID + " integer,"
								+ COLUMN_CONTENT + " string,"
								+ COLUMN_IS_READ + " bool,"
								+ COLUMN_IS_LISTEN + " bool,"
								+ COLUMN_EXTRA + " long,"
								+ COLUMN_MSG_KEY + " int,"
								+ COLUMN_KEY_STATE + " int,"
								+ COLUMN_LON + " float,"
								+ COLUMN_LAT + " float,"
								+ COLUMN_SERIAL_OBJ + " blob,"
								+ "CONSTRAINT UNI_KEY UNIQUE(" + COLUMN_TIME + "," + COLUMN_UID + "))"
								;
		database.execSQL(SQL_CREATE_TABLE);
	}
	
	/** 把类型不超过6的消息迁移到新表，再替换旧表 **/
	public void transfData(SQLiteDatabase database){
		String tableNameNew = TABLE_NAME + "_1";
		// IF NOT EXISTS reuses a t_msg_1 that is already there, rows included. Copying a row whose
		// id or (time, uid) it already holds then fails.
		createTable(database, tableNameNew);
		// Only 14 columns are copied; msg_key, key_state, lon, lat and serial_obj end up NULL in
		// the rebuilt table. A row with msg_type 6 is kept, one with 7 is left behind, and so is a
		// row whose msg_type is NULL, since NULL <= 6 is not true.
		String transferSql = "INSERT INTO " + tableNameNew 
			+ " ("+COLUMN_ID+","+COLUMN_TIME+","+COLUMN_UID+","+COLUMN_MSG_TYPE+","+COLUMN_CHAT_TYPE+","
			+COLUMN_MSG_STATU+","+COLUMN_FILE_STATU+","+COLUMN_SEND_NAME+","+COLUMN_SEND_ID+","+COLUMN_RECI_ID+","
			+COLUMN_CONTENT+","+COLUMN_IS_READ+","+COLUMN_IS_LISTEN+","+COLUMN_EXTRA+") " 
			+" SELECT " 
			+COLUMN_ID+","+COLUMN_TIME+","+COLUMN_UID+","+COLUMN_MSG_TYPE+","+COLUMN_CHAT_TYPE+","
			+COLUMN_MSG_STATU+","+COLUMN_FILE_STATU+","+COLUMN_SEND_NAME+","+COLUMN_SEND_ID+","+COLUMN_RECI_ID+","
			+COLUMN_CONTENT+","+COLUMN_IS_READ+","+COLUMN_IS_LISTEN+","+COLUMN_EXTRA
			+" FROM " + TABLE_NAME + " where "+COLUMN_MSG_TYPE +"<=6";
		database.execSQL(transferSql);
		// This method opens no transaction itself. If the INSERT or DROP throws, the later
		// statements do not run. After the rename, t_msg has the schema built by createTable.
		String drop = "DROP TABLE " + TABLE_NAME;
		database.execSQL(drop);
		String rename = "ALTER TABLE " + tableNameNew + " RENAME TO " + TABLE_NAME;
		database.execSQL(rename);
	}

}
