/*
 * Defines the t_user table's name and column-name constants and builds its SQLite schema. The
 * public COLUMN_ constants name the columns of the schema built here. createTable passes
 * TABLE_NAME to a private overload, which issues one CREATE TABLE IF NOT EXISTS statement. That
 * statement does nothing when the table already exists, so column changes made here never reach a
 * database that already has t_user.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class UserTable extends TableBase {
	/**
	 * Name handed to the private createTable by the public override; changing it creates a
	 * different table and leaves any rows in the old one behind.
	 */
	public static final String TABLE_NAME 	= "t_user";
	/** 列名 用户名 */
	public static final String COLUMN_USERNAME 	= "username";
	/**列名 用户等级*/
	public static final String COLUMN_LEVEL = "level";
	/**列名 用户体力值*/
	public static final String COLUMN_STAMINA = "stamina";
	/**列名 用户账号类型*/
	public static final String COLUMN_TYPE = "account_type";
	/**列名 用户coin*/
	public static final String COLUMN_COIN = "coin";
	/** 列名 用户昵称 */
	public static final String COLUMN_NICKNAME = "nickname";
	/** 列名 邮箱*/
	public static final String COLUMN_EMAIL = "email";
	/** 列名 版本号*/
	public static final String COLUMN_VERSION = "version";
	/** 列名 本地的版本号*/
	public static final String COLUMN_LOCAL_VERSION = "local_version";
	/** 列名 签名 */
	public static final String COLUMN_SIGNATURE = "signature";
	/**列名 性别*/
	public static final String COLUMN_SEX = "sex";
	/**列名 电话*/
	public static final String COLUMN_PHONE = "phone";
	/**列名 魅力值 */
	public static final String COLUMN_CHARM = "charm";
	/** 列名 赞数量*/
	public static final String COLUMN_ZAN = "zan";
	/** 列名 兴趣 */
	public static final String COLUMN_INTEREST = "interest";
	/** 列名  地区 */
	public static final String COLUMN_AREA_ID = "area_id";
	
	/** 列名  绑定qq */
	public static final String COLUMN_BIND_QQ = "bind_qq";
	/** 列名  绑定tencent */
	public static final String COLUMN_BIND_TENCENT = "bind_tencent";
	/** 列名  绑定sina */
	public static final String COLUMN_BIND_SINA = "bind_sina";
	/** 列名  绑定wx */
	public static final String COLUMN_BIND_WX = "bind_wx";
	/** 列名  是否验证过电子邮箱 */
	public static final String COLUMN_IS_EMAIL_VALID = "is_email_valid";
	/** 列名  是否验证过手机号*/
	public static final String COLUMN_IS_PHONE_VALID = "is_phone_valid";
	/** 列名  是否需要确认 */
	public static final String COLUMN_IS_ADD_CONFIRM = "is_add_confirm";
	/**列名  _标注是否开启地理位置*/
	public static final String COLUMN_IS_OPEN_POS = "is_open_pos";
	/**列名  _标注是否开启活动*/
	public static final String COLUMN_IS_OPEN_ACTIVE = "is_open_active";
	/**列名  _标注是否开启社区空间*/
	public static final String COLUMN_IS_OPEN_SPACE = "is_open_space";
	/**列名  _标注车队内消息接收*/
	public static final String COLUMN_GC_MODEL = "gc_model";
	/**列名  _标注是否接收车队内消息*/
	public static final String COLUMN_ID_GC_RECEIVE_MSG = "is_gc_receive_msg";
	/** 列名   开启相册（空间）的用户 */
	public static final String COLUMN_ALBUMS = "albums";
	
	/**列名  体力值恢复时间*/
	public static final String COLUMN_STAMINA_TIME = "stamina_time";
    /** 列名 用户背景图片*/
	public static final String COLUMN_BACK_PIC = "back_pic";
	/**列名 用户生日*/
	public static final String COLUMN_BIRTHDAY = "birthday";
	/**标签 */
	public static final String COLUMN_LABELS = "labels";
	/**我的宝藏个数 */
	public static final String COLUMN_MY_TREASURES = "treasures_num";
	/**列名  拼音*/
	public static final String COLUMN_PY_NAME = "py_name";
	
	/**
	 * Implements TableBase's createTable for this table; the database must be writable, because
	 * execSQL runs a DDL statement.
	 */
	@Override
	public void createTable(SQLiteDatabase db){
		createTable(db,TABLE_NAME);
	}


	
	/**
	 * Takes the name as a parameter, so the same column layout can be built under another table
	 * name; the name is joined into the SQL unquoted, so it must be a valid SQL identifier.
	 */
	private void createTable(SQLiteDatabase db,String tableName) {
		// SQLite maps these declared types by its affinity rules: varchar(n) gets TEXT affinity
		// and the length is not enforced, integer gets INTEGER, and byte, long, bool and string
		// match no rule and get NUMERIC. Because id is an integer primary key, it aliases the
		// rowid and is assigned automatically when a row is inserted without it. The avatar column
		// has no COLUMN_ constant.
		String SQL_CREATE_TABLE = "create table if not exists " + tableName
				+ "("
				+ "id integer primary key,"
				+ COLUMN_TYPE + " byte,"
				+ COLUMN_USERNAME + " varchar(128),"
				+ COLUMN_NICKNAME + " varchar(64),"
				+ "avatar long,"
				+ COLUMN_BACK_PIC + " long,"
				+ COLUMN_VERSION + " long,"
				+ COLUMN_LOCAL_VERSION + " long,"
				+ COLUMN_SIGNATURE + " varchar(128),"
				+ COLUMN_SEX + " byte,"
				+ COLUMN_EMAIL + " varchar(128),"
				+ COLUMN_PHONE + " varchar(64),"
				+ COLUMN_LEVEL + " integer,"
				+ COLUMN_STAMINA + " integer,"
				+ COLUMN_COIN + " integer,"
				+ COLUMN_CHARM + " integer,"
				+ COLUMN_ZAN + " integer,"
				+ COLUMN_INTEREST + " varchar(128),"
				+ COLUMN_AREA_ID + " integer,"
				+ COLUMN_BIND_QQ + " string,"
				+ COLUMN_BIND_TENCENT + " string,"
				+ COLUMN_BIND_SINA + " string,"
				+ COLUMN_BIND_WX + " string,"
				+ COLUMN_IS_PHONE_VALID + " bool,"
				+ COLUMN_IS_EMAIL_VALID + " bool,"
				+ COLUMN_IS_ADD_CONFIRM + " bool,"
				+ COLUMN_IS_OPEN_POS + " bool,"
				+ COLUMN_IS_OPEN_ACTIVE + " bool,"
				+ COLUMN_IS_OPEN_SPACE + " bool,"
				+ COLUMN_GC_MODEL + " byte,"
				+ COLUMN_ID_GC_RECEIVE_MSG + " bool,"
				+ COLUMN_ALBUMS + " string,"
				+ COLUMN_STAMINA_TIME + " integer,"
				+ COLUMN_BIRTHDAY + " integer,"
				+ COLUMN_LABELS + " string,"
				+ COLUMN_MY_TREASURES+ " integer,"
				+ COLUMN_PY_NAME+" varchar(20)"
				+")";
		// Throws android.database.SQLException if the statement is invalid; an existing table is
		// left as it is, even if its layout differs.
		db.execSQL(SQL_CREATE_TABLE);
	}
}
