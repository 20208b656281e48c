/*
 * Hands callers the shared download DAO by passing the context straight to
 * DownloadDaoImpl.getInstance.
 */
package com.pelbevik.download.db;

import android.content.Context;

import com.pelbevik.download.db.dao.DownloadDaoImpl;

public class DaoFactory {
    private DaoFactory() {
    }

    public static DownloadDaoImpl getDownloaDao(Context ctx) {
        return DownloadDaoImpl.getInstance(ctx);
    }
}
