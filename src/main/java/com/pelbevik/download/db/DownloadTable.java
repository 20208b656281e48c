/*
 * Holds the download table's name, its column names and the SQL that creates the table. The DAO
 * builds every insert, query and where clause from these constants, so a renamed column must
 * change here and in the DAO together. Because the helper drops the table on upgrade, a new column
 * reaches existing databases only by raising the helper's version, and that wipes the stored rows.
 */
package com.pelbevik.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class DownloadTable implements BaseColumns
{
	public static final String TABLE_DOWNLOAD = "download";
	private static DownloadTable instance = new DownloadTable();

	private DownloadTable()
	{
	}

	public static DownloadTable getInstance()
	{
		return instance;
	}

	/**
	 * Same text as BaseColumns._ID, so cursors over this table carry the _id column that Android
	 * cursor adapters expect.
	 */
	public static final String COLUMN_ID = "_id";

	/**
	 * 下载的文件名:
	 */
	public static final String COLUMN_DOWN_NAME = "down_name";

	/**
	 * 下载地址
	 */
	public static final String COLUMN_DOWN_URL = "down_url";

	/**
	 * 保存路径
	 */
	public static final String COLUMN_DOWN_SAVE_PATH = "down_save_path";

	/**
	 * 下载状态:
	 */
	public static final String COLUMN_DOWN_STATUS = "down_status";

	/**
	 * 下载文件大小:
	 */
	public static final String COLUMN_DOWN_TOTAL_BYTES = "down_total_bytes";

	/**
	 * 当前下载大小
	 */
	public static final String COLUMN_DOWN_CURRENT_BYTES = "down_current_bytes";

	/*************************** 4个扩展字段 *******************************/
	// 扩展字段1
	public static final String COLUMN_DOWN_EXTEND1 = "down_extend1";
	// 扩展字段2
	public static final String COLUMN_DOWN_EXTEND2 = "down_extend2";
	// 扩展字段3
	public static final String COLUMN_DOWN_EXTEND3 = "down_extend3";
	// 扩展字段4
	public static final String COLUMN_DOWN_EXTEND4 = "down_extend4";

	/**
	 * Issues one CREATE TABLE IF NOT EXISTS, so running it on a database that already has the
	 * table changes nothing, even if the column list here has changed.
	 */
	public void createTable(SQLiteDatabase db)
	{

		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE  IF NOT EXISTS ");
		sb.append(TABLE_DOWNLOAD);
		sb.append("( ");
		sb.append(COLUMN_ID);
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append(COLUMN_DOWN_NAME);
		sb.append(" TEXT,");
		sb.append(COLUMN_DOWN_URL);
		sb.append(" TEXT,");
		sb.append(COLUMN_DOWN_SAVE_PATH);
		sb.append(" TEXT,");
		sb.append(COLUMN_DOWN_STATUS);
		sb.append(" Integer,");
		sb.append(COLUMN_DOWN_TOTAL_BYTES);
		// BIGINT gets SQLite integer affinity, which holds the 64-bit long byte counts the DAO
		// writes.
		sb.append(" BIGINT,");
		sb.append(COLUMN_DOWN_CURRENT_BYTES);
		sb.append(" BIGINT,");
		sb.append(COLUMN_DOWN_EXTEND1);
		sb.append(" TEXT,");
		sb.append(COLUMN_DOWN_EXTEND2);
		sb.append(" TEXT,");
		sb.append(COLUMN_DOWN_EXTEND3);
		sb.append(" Integer,");
		sb.append(COLUMN_DOWN_EXTEND4);
		sb.append(" Integer");
		sb.append(");");

		db.execSQL(sb.toString());
	}
}
