/*
 * Builds the app's local file paths under one root folder and creates each subfolder when a path
 * is requested, so a given id maps to a fixed file name. It starts camera, gallery and video
 * activities and turns their results back into files. It also renders views to PNG, reads package,
 * device and network details, and walks the img, voice, video, tmp and downCache folders to total
 * or delete cached files. The most recent temporary image file is kept in a static field shared by
 * all callers of getTemImgFile.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用工具: 文件目录、拍照/选图、设备和网络信息
 */
public class AppHelper {

	/** 从相册选图的请求码 */
	public static final int REQ_TAKE_IMG = 0x1001;
	/** 拍照的请求码 */
	public static final int REQ_CAPTURE_IMG = 0x1002;

	private static final String ROOT_NAME = "navgroup/";
	/**
	 * Set by every getTemImgFile call, so it holds the temporary image from whichever method asked
	 * last; it is null until the first call and is lost when the process ends.
	 */
	private static File lastTmpImgFile;

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
		// 15.5, which becomes 15.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 文件保存根目录(SD卡上本应用的目录,没有SD卡时在内部存储),以"/"结尾 */
	public static String getFileSaveRoot() {
		Context context = MainApplication.getContext();
		// getExternalFilesDir can return null even when storage is mounted, so that case also
		// falls back to internal storage.
		File ext = isSdcardExist() ? context.getExternalFilesDir(null) : null;
		File root = new File(ext != null ? ext : context.getFilesDir(), ROOT_NAME);
		root.mkdirs();
		return root.getAbsolutePath() + "/";
	}

	/**
	 * Every path getter goes through here, so asking for a path also creates its folder.
	 */
	private static File dir(String name) {
		File d = new File(getFileSaveRoot() + name);
		d.mkdirs();
		return d;
	}

	/** 文件服务器上的图片在本地的路径,isSample为缩略图(采样32) */
	public static String getAppFiledImg(long fileId, boolean isSample) {
		return getAppFiledImg(fileId, isSample ? 32 : 0);
	}

	/** 文件服务器上的图片按采样值sample(0为原图)在本地的路径 */
	public static String getAppFiledImg(long fileId, int sample) {
		// The name is the id plus an optional sample suffix: id 42 with sample 32 gives 42_32.png,
		// and with sample 0 gives 42.png.
		return new File(dir("img"), fileId + (sample > 0 ? "_" + sample : "") + ".png").getAbsolutePath();
	}

	public static String getAppFiledImg(long fileId) {
		return getAppFiledImg(fileId, false);
	}

	public static File getAppFiledImgFile(String name) {
		return new File(dir("img"), name);
	}

	public static File getAppFiledAmr(long fileId) {
		return new File(dir("voice"), fileId + ".amr");
	}

	public static File getAppFiledVideo(long fileId) {
		return new File(dir("video"), fileId + ".mp4");
	}

	public static File getAppFiledKml(long fileId) {
		return new File(dir("kml"), fileId + ".kml");
	}

	public static File getAppKml(String name) {
		return new File(dir("kml"), name);
	}

	/**
	 * 把本地图片复制到图片缓存中,返回本地临时编号(>0),失败时返回0
	 */
	public static long getLocalFiledImg(String path) {
		if (path == null || !new File(path).exists())
			return 0;
		// The current time in milliseconds serves as the local id, so the copy lands at
		// getAppFiledImg(fd), where mvFiledImg can later move it to the server id.
		long fd = System.currentTimeMillis();
		try {
			FileUtil.asSaveFile(path, getAppFiledImg(fd), true);
			return fd;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 上传成功后把本地图片改为服务器文件编号的路径,返回新的路径 */
	public static String mvFiledImg(String path, long fileId) {
		String dest = getAppFiledImg(fileId);
		// Nothing moves when path already equals the target; dest is returned whether or not
		// renameTo succeeds, and a null path simply yields dest.
		if (path != null && !path.equals(dest))
			new File(path).renameTo(new File(dest));
		return dest;
	}

	/**
	 * 配置文件 prefix+version;version小于0时返回已有的版本最高的文件(没有时为null)
	 */
	public static File getConfigFile(int version, String prefix) {
		File d = dir("config");
		if (version >= 0)
			return new File(d, prefix + version);
		File best = null;
		int bestVer = -1;
		// Only a negative version scans the folder: names must start with prefix and end in an
		// integer, compared as numbers, so with prefix cfg the files cfg3, cfg10 and cfgx yield
		// cfg10, while cfgx and a bare cfg fail to parse and are skipped.
		File[] fs = d.listFiles();
		if (fs != null)
			for (File f : fs) {
				if (!f.getName().startsWith(prefix))
					continue;
				try {
					int v = Integer.parseInt(f.getName().substring(prefix.length()));
					if (v > bestVer) {
						bestVer = v;
						best = f;
					}
				} catch (NumberFormatException e) {
				}
			}
		return best;
	}

	public static File getTemImgFile() {
		lastTmpImgFile = new File(dir("tmp"), System.currentTimeMillis() + ".png");
		return lastTmpImgFile;
	}

	public static File getLastTmpImgFile() {
		return lastTmpImgFile;
	}

	public static File getExportImgFile() {
		return new File(dir("export"), System.currentTimeMillis() + ".png");
	}

	public static File getRoleQrcode(Role role) {
		// The same role key always gives the same file name.
		return new File(dir("qrcode"), role.getRoleKey() + ".png");
	}

	public static File getAppTrafficLog() {
		return new File(dir("log"), "traffic.log");
	}

	public static File getAppTrafficBackLog() {
		return new File(dir("log"), "traffic.bak");
	}

	public static File getAppLog() {
		return new File(dir("log"), "app.log");
	}

	/** 拍照,结果由captureImgOnActivityResult取得 */
	public static File captureImg(Activity activity) {
		return captureImg(activity, REQ_CAPTURE_IMG);
	}

	public static File captureImg(Activity activity, int requestCode) {
		// The camera app writes the photo to this file through EXTRA_OUTPUT; the caller must keep
		// the returned File and pass it to captureImgOnActivityResult.
		File file = getTemImgFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
		return file;
	}

	public static File captureImgCrop(Activity activity, int requestCode) {
		return captureImg(activity, requestCode);
	}

	/** 拍照结果: 成功时返回照片文件 */
	public static File captureImgOnActivityResult(Activity activity, int resultCode, Intent data, File file) {
		// The order of checks matters: a cancelled result gives null, the requested output file
		// wins when it exists, then the data URI is tried, and if that fails too the original file
		// is returned even though it may not exist.
		if (resultCode != Activity.RESULT_OK)
			return null;
		if (file != null && file.exists())
			return file;
		File f = takeFileOnActivityResult(activity, resultCode, data);
		return f != null ? f : file;
	}

	/** 从相册选图 */
	public static void takeImg(Activity activity) {
		takeImg(activity, REQ_TAKE_IMG);
	}

	public static void takeImg(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选图并裁剪,裁剪结果写入返回的文件 */
	public static File takeImgCrop(Activity activity, int requestCode) {
		File file = getTemImgFile();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
		return file;
	}

	/**
	 * 裁剪图片: mode为1时拍照,否则从相册选取;裁剪结果写入返回的文件
	 */
	public static File cropImage(Activity activity, int mode, Point size) {
		File file = getTemImgFile();
		// Mode 1 opens the camera with REQ_CAPTURE_IMG; any other value opens the image picker
		// with REQ_TAKE_IMG, so onActivityResult tells the two apart by these codes.
		Intent intent = mode == 1 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE) : new Intent(Intent.ACTION_GET_CONTENT);
		if (mode != 1)
			intent.setType("image/*");
		intent.putExtra("crop", "true");
		// size sets both the aspect ratio and the output pixels: Point(200, 100) asks for a 2:1
		// crop saved at 200 by 100.
		intent.putExtra("aspectX", size.x);
		intent.putExtra("aspectY", size.y);
		intent.putExtra("outputX", size.x);
		intent.putExtra("outputY", size.y);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, mode == 1 ? REQ_CAPTURE_IMG : REQ_TAKE_IMG);
		return file;
	}

	/** 选取文件的结果: 返回所选的本地文件 */
	public static File takeFileOnActivityResult(Activity activity, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return null;
		Uri uri = data.getData();
		// A file URI already carries the path; other URIs are resolved through the MediaStore DATA
		// column.
		if ("file".equals(uri.getScheme()))
			return new File(uri.getPath());
		Cursor c = activity.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (c == null)
			return null;
		try {
			// Null results when the query has no row or the column is empty; the finally block
			// closes the cursor on every path.
			if (c.moveToFirst() && c.getString(0) != null)
				return new File(c.getString(0));
		} finally {
			c.close();
		}
		return null;
	}

	public static void takeVedio(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		activity.startActivityForResult(intent, requestCode);
	}

	public static void captureVideo(Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Quality 0 asks the camera for its low-quality setting.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void viewVedio(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
		// NEW_TASK lets this start from a context that is not an Activity, such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Bitmap convertViewToBitmap2(View view) {
		int w = view.getWidth(), h = view.getHeight();
		// A view that has not been laid out has zero size, so it is measured unconstrained and
		// laid out at its measured size; if that is still zero there is nothing to draw and null
		// is returned.
		if (w <= 0 || h <= 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			w = view.getMeasuredWidth();
			h = view.getMeasuredHeight();
			view.layout(0, 0, w, h);
		}
		if (w <= 0 || h <= 0)
			return null;
		// ARGB_8888 takes four bytes per pixel, so a 500 by 400 view costs 800000 bytes.
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp;
	}

	/**
	 * 截取视图保存为PNG(path为空时存到临时文件),成功时通知文件路径;tmp为true时截图后回收位图
	 */
	public static void viewImgShot(ActivityBaser activity, final View view, final boolean tmp, final String path,
			final NotifyListener<String> listener) {
		// The bitmap is drawn on the calling thread before the work is handed off; only
		// compressing and writing run inside the Executable.
		final Bitmap bmp = convertViewToBitmap2(view);
		ThreadHelper.executeWithCallback(new Executable<String>() {
			@Override
			public String execute() throws Exception {
				if (bmp == null)
					throw new Exception("截图失败");
				String file = path != null ? path : getTemImgFile().getAbsolutePath();
				boolean ok = ImageUtil.saveImag(file, bmp, Bitmap.CompressFormat.PNG);
				// With tmp true the bitmap is recycled right after saving and before the result is
				// checked, so it is freed even when saving failed; with tmp false it is left to
				// the garbage collector.
				if (tmp)
					bmp.recycle();
				if (!ok)
					throw new Exception("截图失败");
				return file;
			}
		}, listener);
	}

	/** 应用是否可用: 0为已安装且版本够,大于0为版本太低,小于0为没有安装 */
	public static int appAvaliable(Context context, String packageName, int minVerCode) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			// An installed versionCode of 5 gives 0 for minVerCode 3 and 1 for minVerCode 7; a
			// package that is not installed throws and gives -1.
			return pi.versionCode >= minVerCode ? 0 : 1;
		} catch (Exception e) {
			return -1;
		}
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			// A null id and any exception, such as a missing phone-state permission, both give an
			// empty string, so callers never see null.
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getSubscriberId();
			// Same contract as getIMEI, applied to the subscriber id.
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** 渠道(manifest的meta-data UMENG_CHANNEL) */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A numeric meta-data value comes back as a number rather than a String, hence
			// toString; a missing key or any failure gives an empty string.
			if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null)
				return ai.metaData.get("UMENG_CHANNEL").toString();
		} catch (Exception e) {
		}
		return "";
	}

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVerCodeName(Context context) {
		try {
			// Failure gives an empty string, but a package with no versionName returns null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	public static boolean isNetAvaliable() {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that is still connecting counts as unavailable.
		return ni != null && ni.isConnected();
	}

	/** 网络类型名(WIFI/MOBILE),无网络时为"NONE" */
	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni == null ? "NONE" : ni.getTypeName();
	}

	public static boolean isGpsEnable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network location being on does not count.
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isInMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	private static File[] cacheDirs() {
		// Calling dir creates these folders; kml, config, export, qrcode and log files lie outside
		// this list and survive a cache clear.
		return new File[] { dir("img"), dir("voice"), dir("video"), dir("tmp"), dir("downCache") };
	}

	private static void walk(File f, NotifyListener<File> l, AtomicBoolean cancel) {
		// Cancellation is checked only on entering a directory, so once it is set the files
		// already listed in the current directory are still handed over, but no further directory
		// is entered.
		if (cancel != null && cancel.get())
			return;
		File[] fs = f.listFiles();
		if (fs == null)
			return;
		for (File c : fs) {
			// Only non-directories reach the listener, through notify with true.
			if (c.isDirectory())
				walk(c, l, cancel);
			else
				l.notify(c, true);
		}
	}

	/** 统计缓存文件: 通知{总字节数,文件数} */
	public static void getCacheFilesInfo(final NotifyListener<long[]> listener, final AtomicBoolean cancel) {
		ThreadHelper.executeWithCallback(new Executable<long[]>() {
			@Override
			public long[] execute() throws Exception {
				// info[0] sums bytes and info[1] counts files: files of 100 and 250 bytes give
				// {350, 2}; a cancelled walk returns the partial totals.
				final long[] info = new long[2];
				for (File d : cacheDirs())
					walk(d, new NotifyListener<File>() {
						@Override
						protected void onSucceed(File f) {
							info[0] += f.length();
							info[1]++;
						}
					}, cancel);
				return info;
			}
		}, listener);
	}

	/** 删除缓存文件,每删除一个文件通知一次它的长度 */
	public static void delCacheFiles(final NotifyListener<Long> listener, AtomicBoolean cancel) {
		// This runs on the calling thread, unlike getCacheFilesInfo, and the folders themselves
		// are kept.
		for (File d : cacheDirs())
			walk(d, new NotifyListener<File>() {
				@Override
				protected void onSucceed(File f) {
					// The length is read before delete because a deleted file reports 0; a file
					// that fails to delete is skipped without a callback.
					long len = f.length();
					if (f.delete())
						BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, len);
				}
			}, cancel);
	}

	/** 创建桌面快捷方式(不重复创建) */
	public static void checkShortCut(Activity activity) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		// duplicate false asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setComponent(new ComponentName(activity, activity.getClass()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon));
		activity.sendBroadcast(shortcut);
	}

	/** 用百度地图导航,没有安装百度地图时返回false */
	public static boolean callBaiduNav(Activity activity, GeoPoint start, GeoPoint end) {
		// A minimum version of 0 accepts any installed version.
		if (appAvaliable(activity, "com.baidu.BaiduMap", 0) != 0)
			return false;
		// GeoPoint stores degrees times one million, so 39915000 becomes 39.915; the points are
		// passed as given, with no coordinate conversion here.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bdapp://map/direction?origin="
				+ start.getLatitudeE6() / 1E6 + "," + start.getLongitudeE6() / 1E6 + "&destination="
				+ end.getLatitudeE6() / 1E6 + "," + end.getLongitudeE6() / 1E6 + "&mode=driving"));
		activity.startActivity(intent);
		return true;
	}

	/** 通过蓝牙发送本应用的安装包 */
	public static void sendAppByBt(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.getApplicationInfo().sourceDir)));
		// The Bluetooth package is targeted only when the device has an adapter; otherwise the
		// chooser lists every app that accepts the file.
		if (BluetoothAdapter.getDefaultAdapter() != null)
			intent.setPackage("com.android.bluetooth");
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/** 释放视图树中的图片 */
	public static void unbindDrawables(View view) {
		if (view == null)
			return;
		Drawable bg = view.getBackground();
		if (bg != null)
			bg.setCallback(null);
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++)
				unbindDrawables(g.getChildAt(i));
			// Children are handled before removal; AdapterView does not support removeAllViews, so
			// its children stay attached.
			if (!(view instanceof android.widget.AdapterView))
				g.removeAllViews();
		}
	}
}
