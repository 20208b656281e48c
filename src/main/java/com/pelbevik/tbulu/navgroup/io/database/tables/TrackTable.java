/*
 * Defines t_track by extending UserPosTable to reuse its position column constants. Its own
 * TABLE_NAME hides the parent's, and its createTable replaces the parent's. It creates t_track
 * with userId, type and UNIQUE(userId, time), so each user has at most one point per time value.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class TrackTable extends UserPosTable{
	
	public static final String TABLE_NAME = "t_track";
	
	public static final String COLUMN_USERID = "userId";
	public static final String COLUMN_TYPE = "type";

	@Override
	public void createTable(SQLiteDatabase database) {
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + " ("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_USERID + " integer,"
								+ COLUMN_TYPE + " byte,"
								+ COLUMN_LONGITUDE + " float,"
								+ COLUMN_LATITUDE + " float,"
								+ COLUMN_ALTITUDE + " float,"
								+ COLUMN_SPEED + " float,"
								+ COLUMN_POS_TYPE + " byte,"
								+ COLUMN_TIME + " integer,"
								+ "CONSTRAINT UNI_KEY UNIQUE(" + COLUMN_USERID + "," + COLUMN_TIME + "))"
								;
		database.execSQL(SQL_CREATE_TABLE);
	}

}
