/*
 * Holds two directory paths under external storage. A static initializer tries to create both the
 * first time the class is used, so reading either constant also triggers that attempt.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import android.os.Environment;

import java.io.File;

public class ImageConstant {

	public static final String FILE_CACHE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/pelbevik/SoftwareCenter/CacheRoot/";
	public static final String FILE_TEMP_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/pelbevik/SoftwareCenter/Temp_root/";

	static {
		File fileRoot = new File(FILE_CACHE_ROOT);
		if (!fileRoot.exists()) {
			fileRoot.mkdir();
			// mkdirs also creates any missing parent folders, which mkdir alone does not. Neither
			// result is checked.
			fileRoot.mkdirs();
		}

		File tempFileRoot = new File(FILE_TEMP_ROOT);
		if (!tempFileRoot.exists()) {
			tempFileRoot.mkdir();
			tempFileRoot.mkdirs();
		}
	}

}
