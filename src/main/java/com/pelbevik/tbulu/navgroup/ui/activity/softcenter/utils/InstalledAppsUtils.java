/*
 * Keeps a static, concurrently readable map of non-system installed packages keyed by package
 * name. getUserInstalledAppInfos scans the package manager on a ThreadHelper background thread and
 * reports to the listener. isInstalled and getInstalledAppInfo read the map and give false or null
 * until a scan has stored the package. appDeleted removes a single entry. appAdded runs a full
 * rescan, which adds or overwrites entries but does not remove packages that are gone.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model.InstalledAppInfo;
import com.pelbevik.utils.threadhelper.Executable;
import com.pelbevik.utils.threadhelper.NotifyListener;
import com.pelbevik.utils.threadhelper.ThreadHelper;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存用户已安装的应用的相关信息。
 */
public class InstalledAppsUtils {
    /**
     * A ConcurrentHashMap lets UI code query the map while a background scan writes to it.
     */
    private static ConcurrentHashMap<String, InstalledAppInfo> installedApps = new ConcurrentHashMap<String, InstalledAppInfo>();

    /** 获取已经安装的非系统应用的信息 */
    public static void getUserInstalledAppInfos(final Context context, NotifyListener<Boolean> listener) {
        ThreadHelper.executeWithCallback(new Executable<Boolean>() {

            @Override
            public Boolean execute() throws Exception {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packs = pm.getInstalledPackages(0);
                for (int i = 0; i < packs.size(); i++) {
                    PackageInfo pInfo = packs.get(i);
                    // Any package carrying the FLAG_SYSTEM bit is skipped, and updated system apps
                    // keep that bit.
                    if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        // put replaces an existing entry, so a rescan refreshes the label and
                        // version of already known packages.
                        installedApps.put(pInfo.packageName, new InstalledAppInfo(pInfo.applicationInfo.loadLabel(pm).toString(), pInfo.packageName, pInfo.versionName, pInfo.versionCode));
                    }
                }

                return true;
            }},
                listener);
    }

    public static boolean isInstalled(String pkgName) {
        return installedApps.containsKey(pkgName);
    }

    public static InstalledAppInfo getInstalledAppInfo(String pkg) {
        return installedApps.get(pkg);
    }

    public static void appDeleted(String packageName) {
        installedApps.remove(packageName);
    }

    /**
     * Rescans every package rather than adding just the new one.
     */
    public static void appAdded(Context context, NotifyListener<Boolean> listener) {
        getUserInstalledAppInfos(context, listener);
    }

}
