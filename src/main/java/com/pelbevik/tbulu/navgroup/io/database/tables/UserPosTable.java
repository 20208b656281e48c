/*
 * Defines the t_user_pos table and the position column constants that TrackTable also uses.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class UserPosTable extends TableBase{
	
	public static final String TABLE_NAME = "t_user_pos";
	
	public static final String COLUMN_LONGITUDE = "longitude";
	public static final String COLUMN_LATITUDE = "latitude";
	public static final String COLUMN_ALTITUDE = "altitude";
	public static final String COLUMN_SPEED = "speed";
	public static final String COLUMN_POS_TYPE = "pos_type";
	public static final String COLUMN_TIME = "time";

	@Override
	public void createTable(SQLiteDatabase database) {
		// Unlike TrackTable, t_user_pos has no user column and no unique key. TrackTable's
		// createTable overrides this one without calling it, so changes here do not alter t_track.
		String SQL_CREATE_TABLE = CREATE_TABLE + TABLE_NAME + " ("
								+ COLUMN_ID +" integer primary key,"
								+ COLUMN_LONGITUDE + " float,"
								+ COLUMN_LATITUDE + " float,"
								+ COLUMN_ALTITUDE + " float,"
								+ COLUMN_SPEED + " float,"
								+ COLUMN_POS_TYPE + " byte,"
								+ COLUMN_TIME + " integer"
								+ ")"
								;
		database.execSQL(SQL_CREATE_TABLE);
	}

}
