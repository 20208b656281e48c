/*
 * Runs the app's update flow as one shared instance. It fetches the release description, decides
 * whether it is newer than the installed version, starts the APK download and reports its
 * progress. Progress arrives as broadcasts to mDownReceiver, registered by startDownService and
 * unregistered by stopDownService. Progress is shown in the UpdateDialog while it is visible, or
 * otherwise in a running notification. mUpdate, mDialog, isUpdating and isUpdateable are shared by
 * the check calls, the dialog listener and the receiver, and broadcasts are ignored until mUpdate
 * is set.
 */
package com.pelbevik.tbulu.navgroup.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelbevik.download.constant.DownConstants;
import com.pelbevik.download.service.DownloadManager;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.ui.SplashActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.dialog.DialogShowActivity;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.MyNotificationManager;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

    private static UpdateManager instance;
    private Context mContext;
    private Update mUpdate;
    private UpdateDialog mDialog;

    /**
     * Only ever set to true, by checkUpdateable, so once an update has been found it stays
     * reported for the life of the instance.
     */
    private boolean isUpdateable;
    private boolean isUpdating;

    private BroadcastReceiver mDownReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelbevik.download.action_broadcast_download")) {
                int type = intent.getIntExtra("broadcast_type", -1);
                String url = intent.getStringExtra("broadcast_url");
                // Broadcasts for other downloads, or any arriving before an update is known, are
                // ignored.
                if (null == mUpdate || !url.equals(mUpdate.getDownloadUrl())) {
                    return;
                }
                if (type == DownConstants.BROADCAST_DOWN_PROGRESS) {
                    // 下载中
                    long cur = intent.getLongExtra("broadcast_current_bytes", 0);
                    long total = intent.getLongExtra("broadcast_totol_bytes", 1);
                    // Adding 1 to total avoids dividing by zero; with cur 50 and total 100 the
                    // ratio is 5000 / 101 = 49.
                    int ratio = (int) ((100 * cur) / (total + 1L));
                    isUpdating = true;
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.updateDownView(ratio);
                    } else {
                        // With the dialog closed, for example after runback, progress moves to the
                        // notification instead.
                        showNotify(ratio, true, false);
                    }
                } else if (type == DownConstants.BROADCAST_DOWN_COMPLETE) {
                    // 下载完成
                    isUpdating = false;
                    // Unregisters this receiver, so no further broadcasts arrive until
                    // startDownService runs again.
                    stopDownService();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Uses the same id as showNotify, so this removes its progress or failure
                    // notification.
                    MyNotificationManager.cancelNotification(mContext, 8952067);
                } else if (type == DownConstants.BROADCAST_DOWN_FAIL) {
                    // 下载失败
                    stopDownService();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.updateDownErrorView();
                    } else {
                        showNotify(0, true, true);
                    }
                }
            }
        }
    };

    private UpdateManager(Context context) {
        this.mContext = context;
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            // Created on first use with the MainApplication context, so the instance is not tied
            // to any one screen.
            instance = new UpdateManager(MainApplication.getContext());
        }
        return instance;
    }

    public void startDownService(String url) {
        IntentFilter iflrt = new IntentFilter();
        iflrt.addAction("com.pelbevik.download.action_broadcast_download");
        // Each call registers the receiver again; stopDownService is the matching unregister.
        mContext.registerReceiver(mDownReceiver, iflrt);
        SystemService.startTopLevle(mContext);
        DownloadManager.getInstance(mContext).startADownLoad(url, null);
        isUpdating = true;
    }

    private void stopDownService() {
        isUpdating = false;
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // catching it lets the services below still be stopped when no download is active.
            mContext.unregisterReceiver(mDownReceiver);
        } catch (Exception e) {
        }
        SystemService.stopTopLevle(mContext);
        DownloadManager.getInstance(mContext).stopManagIfNone();
    }

    public void destory() {
        stopDownService();
        mUpdate = null;
    }

    private long lastCheckTime;

    public UpdateDialog checkUpdate(final Context activity, boolean reCheck, final NotifyListener<Update> listener) {
        // With reCheck false and an Activity, no request is made: the dialog is shown for the
        // update already held, and startUpdate returns null if there is none.
        if (!reCheck && activity instanceof Activity) {
            Log.e("", "===== isUpdating");
            mDialog = startUpdate((Activity) activity, mUpdate, true);
            return mDialog;
        }
        Log.e("", "===== checkUpdate");
        ThreadHelper.executeWithCallback(new Executable<Update>() {
            @Override
            public Update execute() throws Exception {
                String url = UpgradeConfig.generateUpdateUrl(activity);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.connect();
                return Update.parse(conn.getInputStream());
            }
        }, new UINotifyListener<Update>() {
            @Override
            protected void onSucceed(Update result) {
                // checkUpdateable runs before mUpdate is replaced, and it also stamps
                // lastCheckTime, which throttles checkUpdateAuto.
                checkUpdateable(result, activity);
                mUpdate = result;
                if (listener != null) {
                    listener.notify(result, true);
                }
            }

            @Override
            protected void onError(Object object) {
                if (listener != null) {
                    listener.notify(null, false);
                }
            }
        });
        // On this path the fetched result reaches the caller only through listener, and the method
        // itself returns null.
        return null;
    }

    public void checkUpdateAuto(final Context context) {
        // 12 * 60 * 60 * 1000 is 43,200,000 ms, twelve hours. lastCheckTime starts at 0, so the
        // first call always checks, and it only advances when a check succeeds.
        if (System.currentTimeMillis() - lastCheckTime < 12 * 60 * 60 * 1000) {
            return;
        }
        Log.e("", "===== checkUpdate auto");
        ThreadHelper.executeWithCallback(new Executable<Update>() {
            @Override
            public Update execute() throws Exception {
                String url = UpgradeConfig.generateUpdateUrl(context);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.connect();
                return Update.parse(conn.getInputStream());
            }
        }, new UINotifyListener<Update>() {
            @Override
            protected void onSucceed(Update result) {
                checkUpdateable(result, context);
                MainApplication.getContext().setFristNewApp(isUpdateable);
            }
        });
    }

    private void checkUpdateable(Update update, Context activity) {
        lastCheckTime = System.currentTimeMillis();
        // An update counts only when its full download URL ends in "apk" and its version code
        // exceeds the installed one, e.g. server 12 against installed 11.
        if (update == null || !update.getDownloadUrl().endsWith("apk"))
            return;
        if (update.getServerVersion() > AppHelper.getVerCode(activity)) {
            isUpdateable = true;
        }
    }

    public boolean isUpdateable() {
        return isUpdateable;
    }

    public UpdateDialog startUpdate(final Activity activity, final Update update, boolean showable) {
        if (update == null) {
            return null;
        }

        // Starts a download only when none is running, then optionally shows the dialog, passing
        // the current isUpdating so the dialog opens in the matching state.
        DownloadManager.getInstance(mContext).startManage();
        mUpdate = update;
        if (!isUpdating && update != null) {
            startDownService(update.getDownloadUrl());
        }
        if (showable) {
            mDialog = UpdateDialog.builder(activity, isUpdating, new UpdateDialog.UpdateListener() {
                @Override
                public void cancel() {
                    doHide(true);
                }

                @Override
                public void runback() {
                    doHide(false);

                }

                @Override
                public void start() {
                    startDown();
                }

                private void doHide(boolean isStop) {
                    // Enforced updates cannot be skipped: stop and runback both finish the
                    // activity, and the download is not cancelled on this path.
                    if (update.getEnforce() > 0) {
                        activity.finish();
                    } else {
                        if (isStop) {
                            // Stopping an optional update cancels the download and unregisters the
                            // receiver before a SplashActivity goes on to autoLogin.
                            DownloadManager.getInstance(mContext).cancelADownLoad(update.getDownloadUrl(), null);
                            stopDownService();
                        }
                        if (activity instanceof SplashActivity) {
                            ((SplashActivity) activity).autoLogin();
                        }
                    }
                }
            });

            mDialog.show();
        }
        return mDialog;
    }

    private void startDown() {
        if (mUpdate == null) {
            // With no update known yet, it is fetched first and the download is started inside
            // execute; otherwise the held URL is downloaded at once.
            ThreadHelper.executeWithCallback(new Executable<Update>() {
                @Override
                public Update execute() throws Exception {
                    String url = UpgradeConfig.generateUpdateUrl(mContext);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.connect();
                    mUpdate = Update.parse(conn.getInputStream());
                    isUpdating = true;
                    startDownService(mUpdate.getDownloadUrl());
                    return mUpdate;
                }
            }, null);

        } else {
            isUpdating = true;
            startDownService(mUpdate.getDownloadUrl());
        }
    }

    void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkfile = new File(apkPath);
        // Returns without starting the installer when the file does not exist.
        if (apkfile == null || !apkfile.exists()) {
            return;
        }
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private void showNotify(int progress, boolean startable, boolean isFailed) {
        // Rebuilt on every call, showing failure text when isFailed; tapping it opens
        // DialogShowActivity with DIALOG_APP_UPDATEING.
        RemoteViews mContentView = new RemoteViews(mContext.getPackageName(), R.layout.view_backrun_notify);
        mContentView.setTextViewText(R.id.tx_username, isFailed ? "下载失败" : "更新下载");
        mContentView.setTextViewText(R.id.tx_time, DateUtil.getTimeFormat(System.currentTimeMillis()));
        mContentView.setTextViewText(R.id.tx_content, "下载进度: " + progress + "%");
        Intent it = DialogShowActivity.getStartActivity(DialogShowActivity.DIALOG_APP_UPDATEING);
        MyNotificationManager.showRunningNotification(mContext, 8952067, android.R.drawable.stat_sys_download, isFailed ? "更新失败" : "后台更新", it, mContentView, false, null);
    }
}
