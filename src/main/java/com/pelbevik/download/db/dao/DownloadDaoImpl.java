/*
 * Stores and reads download records in the download table through the shared
 * DownloadDatabaseHelper. Rows are inserted whole, and deleted or updated either by _id or by URL;
 * the status and progress updaters all go through updateADownload, which matches on URL. The two
 * quaryDownloadInfo lookups also check that a row whose status equals the complete constant still
 * has its file on disk. When the file is gone, they reset the status in both the returned object
 * and the table. Methods returning a Cursor leave closing it to the caller, while the others close
 * their own cursor.
 */
package com.pelbevik.download.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelbevik.download.constant.DownConstants;
import com.pelbevik.download.db.DownloadDatabaseHelper;
import com.pelbevik.download.db.DownloadTable;
import com.pelbevik.download.model.DownloadInfo;

import java.io.File;

/**
 * One shared instance per process, reached through getInstance or DaoFactory.
 */
public class DownloadDaoImpl {
    private static DownloadDaoImpl instance = null;
    /**
     * getInstance always goes through the context constructor, so the shared instance always has
     * this helper set.
     */
    private DownloadDatabaseHelper mHelper;

    private DownloadDaoImpl() {

    }

    private DownloadDaoImpl(Context ctx) {
        mHelper = DownloadDatabaseHelper.getInstance(ctx);
    }

    public static DownloadDaoImpl getInstance(Context ctx) {
        // Only the first call's context is passed on; later calls get the same object whatever
        // context they bring.
        if (instance == null) {
            instance = new DownloadDaoImpl(ctx);
        }
        return instance;
    }

    /**
     * 添加一条下载记录
     *
     * @param info 要添加的下载项
     * @return 新记录的行号,失败时为-1
     */
    public long addADownLoad(DownloadInfo info) {
        // Every column except _id is written, zero and null values included, so the new row
        // mirrors the info object; SQLite assigns _id itself.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DownloadTable.COLUMN_DOWN_NAME, info.getDownName());
        values.put(DownloadTable.COLUMN_DOWN_URL, info.getDownUrl());
        values.put(DownloadTable.COLUMN_DOWN_SAVE_PATH, info.getDownSavePath());
        values.put(DownloadTable.COLUMN_DOWN_STATUS, info.getDownStatus());
        values.put(DownloadTable.COLUMN_DOWN_TOTAL_BYTES, info.getDownTotalBytes());
        values.put(DownloadTable.COLUMN_DOWN_CURRENT_BYTES, info.getDownCurrentBytes());
        values.put(DownloadTable.COLUMN_DOWN_EXTEND1, info.getDownExtend1());
        values.put(DownloadTable.COLUMN_DOWN_EXTEND2, info.getDownExtend2());
        values.put(DownloadTable.COLUMN_DOWN_EXTEND3, info.getDownExtend3());
        values.put(DownloadTable.COLUMN_DOWN_EXTEND4, info.getDownExtend4());
        return db.insert(DownloadTable.TABLE_DOWNLOAD, null, values);
    }

    /**
     * 根据记录的COLUMN_ID删除此条数据
     *
     * @param id 记录的COLUMN_ID
     * @return 删除的行数
     */
    public int deleteADownLoad(int id) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The int id is joined straight into the clause; an id with no matching row deletes
        // nothing and returns 0.
        String where = DownloadTable.COLUMN_ID + "=" + id;
        return db.delete(DownloadTable.TABLE_DOWNLOAD, where, null);
    }

    /**
     * 根据记录的COLUMN_DOWN_URL删除此条数据
     *
     * @param url 下载地址
     * @return 删除的行数
     */
    public int deleteADownLoad(String url) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String where = DownloadTable.COLUMN_DOWN_URL + "=?";
        // Every row with this URL is deleted, not just one. String.valueOf turns a null url into
        // the text "null", so a null argument matches only rows whose URL is that literal text.
        return db.delete(DownloadTable.TABLE_DOWNLOAD, where,
                new String[]{String.valueOf(url)});
    }

    /**
     * 进行更新，以COLUMN_ID为准，如果没有设置COLUMN_ID,那就以COLUMN_DOWN_URL为准
     *
     * @param info 要更新的下载项
     * @return 更新的行数
     */
    public int updateADDownload(DownloadInfo info) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String where = null;
        String[] whereArgs = null;

        // A positive id wins, e.g. id 7 with a URL set updates only row 7 and rewrites its URL
        // column. An id of 0 or below falls back to matching every row with that URL.
        if (info.getDownloadId() > 0) {
            where = DownloadTable.COLUMN_ID + "=" + info.getDownloadId();
        } else if (info.getDownUrl() == null) {
            // With no id and no URL there is nothing to match, so nothing is written and 0 is
            // returned.
            return 0;
        } else {
            where = DownloadTable.COLUMN_DOWN_URL + "=?";
            whereArgs = new String[]{info.getDownUrl()};
        }

        // Only fields carrying a value are written: null strings and ints or longs at zero or
        // below are skipped. So this method can never set a column back to 0 or null;
        // updateADownload with explicit ContentValues does that. Name and save path are never
        // written here.
        ContentValues values = new ContentValues();

        if (info.getDownUrl() != null) {
            values.put(DownloadTable.COLUMN_DOWN_URL, info.getDownUrl());
        }
        if (info.getDownStatus() > 0) {
            values.put(DownloadTable.COLUMN_DOWN_STATUS, info.getDownStatus());
        }
        if (info.getDownTotalBytes() > 0) {
            values.put(DownloadTable.COLUMN_DOWN_TOTAL_BYTES, info.getDownTotalBytes());
        }
        if (info.getDownCurrentBytes() > 0) {
            values.put(DownloadTable.COLUMN_DOWN_CURRENT_BYTES, info.getDownCurrentBytes());
        }
        if (info.getDownExtend1() != null) {
            values.put(DownloadTable.COLUMN_DOWN_EXTEND1, info.getDownExtend1());
        }
        if (info.getDownExtend2() != null) {
            values.put(DownloadTable.COLUMN_DOWN_EXTEND2, info.getDownExtend2());
        }
        if (info.getDownExtend3() > 0) {
            values.put(DownloadTable.COLUMN_DOWN_EXTEND3, info.getDownExtend3());
        }
        if (info.getDownExtend4() > 0) {
            values.put(DownloadTable.COLUMN_DOWN_EXTEND4, info.getDownExtend4());
        }

        // Returns the number of rows changed; with a URL match, every row sharing that URL is
        // changed.
        return db.update(DownloadTable.TABLE_DOWNLOAD, values, where, whereArgs);
    }

    /**
     * @param downUrl 要更新的url对应的下载项
     * @param values  要更新的数据列内容
     * @return 更新的行数,url为空时为0
     */
    public int updateADownload(String downUrl, ContentValues values) {
        int result = 0;
        // TextUtils.isEmpty is true for both null and "", and in that case the database is not
        // even opened.
        if (!TextUtils.isEmpty(downUrl)) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            String where = DownloadTable.COLUMN_DOWN_URL + "=?";
            result = db.update(DownloadTable.TABLE_DOWNLOAD, values,
                    where, new String[]{downUrl});
        }
        return result;
    }

    /**
     * @param downUrl  要更新的对应的下载项
     * @param downStue 更新的状态值
     * @return 更新的行数
     */
    public int updateADownloadStatus(String downUrl, int downStue) {

        ContentValues values = new ContentValues();
        // Replaces only the status column, on every row with this URL; an empty or null URL gives
        // 0 through updateADownload.
        values.put(DownloadTable.COLUMN_DOWN_STATUS, downStue);
        return updateADownload(downUrl, values);
    }

    /**
     * @param downUrl     要更新的对应的下载项
     * @param downCurSize 更新已下载的进度
     * @param downTolSize 更新下载的总进度
     * @return 更新的行数
     */
    public int updateDownloadProgress(String downUrl, long downCurSize,
                                      long downTolSize) {
        ContentValues values = new ContentValues();
        // Both byte counts are written as given, even 0, whereas updateADDownload would skip
        // zeros. For example, (url, 0, 1048576) sets progress back to zero against a total of
        // 1048576 bytes.
        values.put(DownloadTable.COLUMN_DOWN_CURRENT_BYTES, downCurSize);
        values.put(DownloadTable.COLUMN_DOWN_TOTAL_BYTES, downTolSize);
        return updateADownload(downUrl, values);
    }

    /**
     * 根据记录的COLUMN_ID,查询获得对应的数据库的对象,方便进行后续的操作
     *
     * @param id 记录的COLUMN_ID
     * @return 对应的下载项,没有时为null
     */
    public DownloadInfo quaryDownloadInfo(int id) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String where = DownloadTable.COLUMN_ID + "=" + id;
        DownloadInfo downinfo = null;
        Cursor cursor = db.query(DownloadTable.TABLE_DOWNLOAD, null, where,
                null, null, null, null);
        if (cursor != null) {
            int n = cursor.getCount();
            if (n > 0) {
                // Only the first row is read; _id is the primary key, so at most one row can
                // match.
                cursor.moveToFirst();
                downinfo = new DownloadInfo();
                // Name, URL, path and status must be set before the file check below, which reads
                // them back from the object. The _id column is never copied into the result.
                downinfo.setDownName(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_NAME)));
                downinfo.setDownUrl(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_URL)));
                downinfo.setDownSavePath(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_SAVE_PATH)));
                downinfo.setDownStatus(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_STATUS)));

                // 如果这个文件在数据库已经标记为下载完成了,那还需要判断文件是否真的存在（可能用户删除了）
                if (downinfo.getDownStatus() == DownConstants.STATUS_DOWN_DOWNCOMPLETE) {
                    // Starts false, so an exception while building the path, such as new File
                    // throwing on a null name, counts as a missing file.
                    boolean isFileExist = false;
                    try {
                        File destfile = new File(
                                downinfo.getDownSavePath(),
                                downinfo.getDownName());
                        isFileExist =destfile.exists();
                    } catch (Exception e) {

                    }
                    // 文件已删除或丢失,把状态重置为0
                    if (!isFileExist) {
                        // The reset is written by URL, so every row sharing this URL gets the
                        // unknown status, not just the row with this _id.
                        downinfo
                                .setDownStatus(DownConstants.STATUS_DOWN_UNKNOWN);
                        updateADownloadStatus(downinfo.getDownUrl(),
                                DownConstants.STATUS_DOWN_UNKNOWN);
                    }
                }

                // The remaining columns are copied after the check, which changes only the status.
                downinfo.setDownTotalBytes(cursor.getLong(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_TOTAL_BYTES)));
                downinfo.setDownCurrentBytes(cursor.getLong(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_CURRENT_BYTES)));
                downinfo.setDownExtend1(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND1)));
                downinfo.setDownExtend2(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND2)));
                downinfo.setDownExtend3(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND3)));
                downinfo.setDownExtend4(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND4)));
            }
        }
        // Closed whether or not a row matched; the returned DownloadInfo holds copied values, not
        // the cursor.
        if (cursor != null) {
            cursor.close();
        }
        return downinfo;
    }

    /**
     * 根据记录的COLUMN_DOWN_URL,查询获得对应的数据库的对象,方便进行后续的操作
     *
     * @param url 下载地址
     * @return 对应的下载项,没有时为null
     */
    public DownloadInfo quaryDownloadInfo(String url) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String where = DownloadTable.COLUMN_DOWN_URL + "=?";
        DownloadInfo downinfo = null;
        // String.valueOf turns a null url into the text "null", so a null argument searches for
        // that literal text.
        Cursor cursor = db.query(DownloadTable.TABLE_DOWNLOAD, null, where,
                new String[]{String.valueOf(url)}, null, null, null);
        if (cursor != null) {
            int n = cursor.getCount();
            if (n > 0) {
                // When several rows share this URL, only the first one returned is read, and with
                // no ORDER BY SQLite decides which one that is.
                cursor.moveToFirst();
                downinfo = new DownloadInfo();
                // As in the id lookup, these four fields must be set before the file check, and
                // _id is not copied.
                downinfo.setDownName(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_NAME)));
                downinfo.setDownUrl(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_URL)));
                downinfo.setDownSavePath(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_SAVE_PATH)));
                downinfo.setDownStatus(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_STATUS)));

                // 如果这个文件在数据库已经标记为下载完成了,那还需要判断文件是否真的存在（可能用户删除了）
                if (downinfo.getDownStatus() == DownConstants.STATUS_DOWN_DOWNCOMPLETE) {
                    // Same file check as the id lookup; the reset by URL also touches rows with
                    // this URL that this lookup did not read.
                    boolean isFileExist = false;
                    try {
                        File destfile = new File(
                                downinfo.getDownSavePath(),
                                downinfo.getDownName());
                        isFileExist = destfile.exists();
                    } catch (Exception e) {

                    }
                    // 文件已删除或丢失,把状态重置为0
                    if (!isFileExist) {
                        downinfo
                                .setDownStatus(DownConstants.STATUS_DOWN_UNKNOWN);
                        updateADownloadStatus(downinfo.getDownUrl(),
                                DownConstants.STATUS_DOWN_UNKNOWN);
                    }
                }

                downinfo.setDownTotalBytes(cursor.getLong(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_TOTAL_BYTES)));
                downinfo.setDownCurrentBytes(cursor.getLong(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_CURRENT_BYTES)));
                downinfo.setDownExtend1(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND1)));
                downinfo.setDownExtend2(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND2)));
                downinfo.setDownExtend3(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND3)));
                downinfo.setDownExtend4(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND4)));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return downinfo;
    }


    /**
     * 获取第一条状态为1(准备下载)的记录
     *
     * @return 对应的下载项,没有时为null
     */
    public DownloadInfo getAReadyDownloadInfo() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Matches status 1 only; with no ORDER BY, which matching row comes first is left to
        // SQLite.
        String where = DownloadTable.COLUMN_DOWN_STATUS + "=1";
        Cursor cursor = db.query(DownloadTable.TABLE_DOWNLOAD, null, where,
                null, null, null, null);
        DownloadInfo downinfo = null;
        if (cursor != null) {
            int n = cursor.getCount();
            if (n > 0) {
                cursor.moveToFirst();
                downinfo = new DownloadInfo();
                // Unlike the two quaryDownloadInfo lookups, this one makes no on-disk file check
                // and sends no status reset, and again _id is not copied.
                downinfo.setDownName(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_NAME)));
                downinfo.setDownUrl(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_URL)));
                downinfo.setDownSavePath(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_SAVE_PATH)));
                downinfo.setDownStatus(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_STATUS)));
                downinfo.setDownTotalBytes(cursor.getLong(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_TOTAL_BYTES)));
                downinfo.setDownCurrentBytes(cursor.getLong(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_CURRENT_BYTES)));
                downinfo.setDownExtend1(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND1)));
                downinfo.setDownExtend2(cursor.getString(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND2)));
                downinfo.setDownExtend3(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND3)));
                downinfo.setDownExtend4(cursor.getInt(cursor
                        .getColumnIndex(DownloadTable.COLUMN_DOWN_EXTEND4)));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return downinfo;
    }

    /**
     * 获取所有的下载列表
     */
    public Cursor getAllList() {
        // The caller owns the returned cursor and must close it; rows come in no set order, since
        // no ORDER BY is given.
        SQLiteDatabase db = mHelper.getReadableDatabase();
        return db.query(DownloadTable.TABLE_DOWNLOAD, null, null, null, null,
                null, null);
    }

    /**
     * 获取准备下载的列表
     */
    public Cursor getReadyList() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Same status 1 filter as getAReadyDownloadInfo, but every matching row is returned
        // instead of just the first.
        String where = DownloadTable.COLUMN_DOWN_STATUS + "=1";
        return db.query(DownloadTable.TABLE_DOWNLOAD, null, where, null, null,
                null, null);
    }

    /**
     * 获取未完成下载的列表
     */
    public Cursor getUnCompleteList() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Of the values 1 to 4, only 3 is left out; rows with any other status, such as 0, are
        // left out as well.
        String where = DownloadTable.COLUMN_DOWN_STATUS + "=1 OR "
                + DownloadTable.COLUMN_DOWN_STATUS + "=2 OR "
                + DownloadTable.COLUMN_DOWN_STATUS + "=4";

        return db.query(DownloadTable.TABLE_DOWNLOAD, null, where, null, null,
                null, null);
    }

    /**
     * 获取准备下载和正在下载的列表
     */
    public Cursor getReadyAndDownloadingList() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // A subset of getUnCompleteList that leaves out the status 4 rows.
        String where = DownloadTable.COLUMN_DOWN_STATUS + "=1 OR "
                + DownloadTable.COLUMN_DOWN_STATUS + "=2";
        return db.query(DownloadTable.TABLE_DOWNLOAD, null, where, null, null,
                null, null);
    }

    /**
     * 获取下载暂停的列表
     */
    public Cursor getDownloadPausedList() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // The status 4 rows that getUnCompleteList includes but getReadyAndDownloadingList leaves
        // out.
        String where = DownloadTable.COLUMN_DOWN_STATUS + "=4";
        return db.query(DownloadTable.TABLE_DOWNLOAD, null, where, null, null,
                null, null);
    }

    /**
     * 获取下载完成的列表
     */
    public Cursor getDownloadCompleteList() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // The only filter here on status 3; rows listed here get no on-disk file check, unlike the
        // quaryDownloadInfo lookups.
        String where = DownloadTable.COLUMN_DOWN_STATUS + "=3";
        return db.query(DownloadTable.TABLE_DOWNLOAD, null, where, null, null,
                null, null);
    }

    /**
     * 判断这个url 是否已经下载或在下载
     *
     * @param url 下载地址
     * @return 表中有此url的记录时为true
     */
    public boolean isTheUrlHaveDown(String url) {
        boolean isHaveDown = false;
        // Any row with this URL counts, whatever its status; a null url searches for the text
        // "null".
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String where = DownloadTable.COLUMN_DOWN_URL + "=?";
        Cursor cursor = db.query(DownloadTable.TABLE_DOWNLOAD, null, where,
                new String[]{String.valueOf(url)}, null, null, null);
        if (cursor != null) {
            int n = cursor.getCount();
            if (n > 0) {
                isHaveDown = true;// 有记录
            }
        }
        if (cursor != null)
            cursor.close();
        return isHaveDown;
    }

}
