/*
 * Static helpers that each start a system intent from any Context, or return the package name;
 * none of them keeps state.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Starts an installed application, hands a downloaded apk to the system installer and names this
 * application's package.
 */
public class ApkUtil {

	public static void launchApk(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// The launch intent is null when the package is not installed or has no launcher activity,
		// and the call then does nothing.
		if (intent != null) {
			// NEW_TASK is required because the context passed in may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void onInstallApk(Context context, String apkPath) {
		File file = new File(apkPath);
		// A missing file is ignored without any message.
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The apk MIME type makes the system offer its package installer for this file URI.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}
}
