/*
 * Opens the download.db SQLite file through one process-wide SQLiteOpenHelper, which builds the
 * download table through DownloadTable when the file is first created.
 */
package com.pelbevik.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper
{

	private static DownloadDatabaseHelper instance = null;
	private static final String DATABASE_NAME = "download.db";
	private static final int DATABASE_VERSION = 3;

	private DownloadDatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static DownloadDatabaseHelper getInstance(Context ctx)
	{
		// Only the first caller's context reaches the helper; every later call returns that same
		// instance and ignores its own context.
		if (instance == null)
		{
			instance = new DownloadDatabaseHelper(ctx);
		}
		return instance;
	}

	/**
	 * 创建所有表
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		DownloadTable.getInstance().createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// A rise in DATABASE_VERSION drops the table with every stored download row, then rebuilds
		// it empty through onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + DownloadTable.TABLE_DOWNLOAD);
		onCreate(db);
	}

}
