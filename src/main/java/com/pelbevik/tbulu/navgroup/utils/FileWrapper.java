package com.pelbevik.tbulu.navgroup.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 由Uri(file://或媒体库的content://)得到的本地文件
 */
public class FileWrapper extends File {
	private static final long serialVersionUID = 1L;

	public FileWrapper(Context context, Uri uri) throws FileNotFoundException {
		super(resolve(context, uri));
	}

	private static String resolve(Context context, Uri uri) throws FileNotFoundException {
		String path = null;
		if (uri != null && "file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else if (uri != null) {
			Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (c != null) {
				try {
					if (c.moveToFirst())
						path = c.getString(0);
				} finally {
					c.close();
				}
			}
		}
		if (path == null || !new File(path).exists())
			throw new FileNotFoundException(String.valueOf(uri));
		return path;
	}
}
