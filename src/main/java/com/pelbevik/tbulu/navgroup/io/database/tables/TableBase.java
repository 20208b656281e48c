/*
 * Base type for the table definitions: it holds the shared CREATE prefix and the id and avatar
 * column names, and declares the createTable method that each subclass implements.
 */
package com.pelbevik.tbulu.navgroup.io.database.tables;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableBase {
	
	public static final String CREATE_TABLE = "create table if not exists ";
	
	public static final String COLUMN_ID = "id";
	
	public static final String COLUMN_AVATAR = "avatar";
	
	public abstract void createTable(SQLiteDatabase database);
	
}
