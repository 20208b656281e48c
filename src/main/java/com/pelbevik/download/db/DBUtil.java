/*
 * Static helpers that each read one typed value from a Cursor's current row by column name. Every
 * call looks the index up again with getColumnIndex. The column must be in the cursor's
 * projection, and the cursor must be placed on a row before any getter is called.
 */
package com.pelbevik.download.db;

import android.database.Cursor;

public class DBUtil {
    public static int getInt(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        return c.getInt(index);
    }

    public static long getLong(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        return c.getLong(index);
    }

    public static float getFloat(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        return c.getFloat(index);
    }

    public static double getDouble(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        return c.getDouble(index);
    }

    public static boolean getBoolean(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        int tmp = c.getInt(index);
        // Any nonzero stored int counts as true, so 2 or -1 both give true and only 0 gives false.
        return tmp == 0 ? false : true;
    }

    public static String getString(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        return c.getString(index);
    }
}
