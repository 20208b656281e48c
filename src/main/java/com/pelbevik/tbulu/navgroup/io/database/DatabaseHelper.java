/*
 * Opens the app's SQLite database through OrmLite and hands schema creation, upgrade and downgrade
 * to MigrationBase. checkDB is meant to run before the helper opens the file. It probes the
 * existing file read-only and deletes it when opening throws, so the next open goes through
 * onCreate and builds a fresh schema.
 */
package com.pelbevik.tbulu.navgroup.io.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.io.database.migrations.MigrationBase;

import java.io.File;

/**
 * 数据库: 建表和升级都交给MigrationBase;模型通过getDao读写
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String DATABASE_NAME = "navgroup.db";
	/**
	 * Raising this number makes the helper call onUpgrade on existing installs.
	 */
	public static final int DATABASE_VERSION = 12;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		MigrationBase.createTables(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		MigrationBase.onUpgrade(database, newVersion, oldVersion);
	}

	@Override
	public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		MigrationBase.onDowngrade(database, newVersion, oldVersion);
	}

	/** 打开前检查数据库文件: 不能打开的(损坏的)文件被删除,打开时重新建库 */
	public static void checkDB() {
		File file = MainApplication.getContext().getDatabasePath(DATABASE_NAME);
		if (!file.exists())
			return;
		SQLiteDatabase db = null;
		try {
			// A read-only open is enough to detect an unreadable file without changing it.
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			Logger.f("--->database unreadable, recreate: " + e);
			// Deletes the database together with its journal and related files, losing all local
			// data.
			SQLiteDatabase.deleteDatabase(file);
		} finally {
			// The handle is closed in every case so that the helper can reopen the file.
			if (db != null)
				db.close();
		}
	}
}
