package com.pelbevik.tbulu.navgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * 坐标工具: GPS坐标与百度坐标的转换、距离、方位角,以及地图的可见范围
 * (范围用Rect表示: left/right为经度E6,top/bottom为纬度E6)
 */
public class LocationUtil {

	private static final double EARTH_RADIUS = 6378137.0;
	private static final double EE = 0.00669342162296594323;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** 有点要显示的中心和范围 */
	public static class CenterGeoPointModel {
		private final GeoPoint center;
		private final int spanLatDelta;
		private final int spanLngDelta;

		public CenterGeoPointModel(GeoPoint center, int spanLatDelta, int spanLngDelta) {
			this.center = center;
			this.spanLatDelta = spanLatDelta;
			this.spanLngDelta = spanLngDelta;
		}

		public GeoPoint getCenterGeoPoint() {
			return center;
		}

		public int getSpanLatDelta() {
			return spanLatDelta;
		}

		public int getSpanLngDelta() {
			return spanLngDelta;
		}
	}

	/** 地图上有坐标的点 */
	public interface GeoPointRender {
		GeoPoint getPoint();

		/** 是否是实际的点(连线时与非实际的点分开画) */
		boolean isRealNode();
	}

	public static boolean isValid(double lat, double lon) {
		return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180 && !(lat == 0 && lon == 0);
	}

	public static GeoPoint locationToGeoPoint(Location loc) {
		return new GeoPoint((int) (loc.getLatitude() * 1E6), (int) (loc.getLongitude() * 1E6));
	}

	private static boolean outOfChina(double lat, double lon) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	/** WGS-84坐标转百度坐标(经GCJ-02),返回{纬度,经度} */
	private static double[] wgsToBd(double lat, double lon) {
		double gLat = lat, gLon = lon;
		if (!outOfChina(lat, lon)) {
			double dLat = transformLat(lon - 105.0, lat - 35.0);
			double dLon = transformLon(lon - 105.0, lat - 35.0);
			double radLat = lat / 180.0 * Math.PI;
			double magic = Math.sin(radLat);
			magic = 1 - EE * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			dLat = (dLat * 180.0) / ((EARTH_RADIUS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
			dLon = (dLon * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * Math.PI);
			gLat = lat + dLat;
			gLon = lon + dLon;
		}
		double z = Math.sqrt(gLon * gLon + gLat * gLat) + 0.00002 * Math.sin(gLat * X_PI);
		double theta = Math.atan2(gLat, gLon) + 0.000003 * Math.cos(gLon * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}

	/** GPS坐标转百度坐标 */
	public static GeoPoint gps2Baidu(GeoPoint gps) {
		if (gps == null)
			return null;
		double[] bd = wgsToBd(gps.getLatitudeE6() / 1E6, gps.getLongitudeE6() / 1E6);
		return new GeoPoint((int) Math.round(bd[0] * 1E6), (int) Math.round(bd[1] * 1E6));
	}

	/** 百度坐标转GPS坐标(迭代求gps2Baidu的逆) */
	public static Location baidu2Gps2(GeoPoint bd) {
		double bLat = bd.getLatitudeE6() / 1E6, bLon = bd.getLongitudeE6() / 1E6;
		double lat = bLat, lon = bLon;
		for (int i = 0; i < 10; i++) {
			double[] t = wgsToBd(lat, lon);
			lat += bLat - t[0];
			lon += bLon - t[1];
		}
		Location loc = new Location("gps");
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		return loc;
	}

	/** 两点间的距离(米) */
	public static double gps2m(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1), radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2, b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	public static float getDistance(double lat1, double lon1, double lat2, double lon2) {
		return (float) gps2m(lat1, lon1, lat2, lon2);
	}

	public static float getDistance(GeoPoint p1, GeoPoint p2) {
		return getDistance(p1.getLatitudeE6() / 1E6, p1.getLongitudeE6() / 1E6, p2.getLatitudeE6() / 1E6,
				p2.getLongitudeE6() / 1E6);
	}

	/** 距离的显示文本,如 800米、1.5公里 */
	public static String getDistanceStr(float meters) {
		if (meters < 1000)
			return (int) meters + "米";
		return String.format(java.util.Locale.US, "%.1f公里", meters / 1000);
	}

	public static String getDistanceStr(double lat1, double lon1, double lat2, double lon2) {
		return getDistanceStr(getDistance(lat1, lon1, lat2, lon2));
	}

	/** 距离文本,如 500米、2.0公里 */
	public static String getDistanceStr2(float meters) {
		return getDistanceStr(meters);
	}

	/** 从第一点看第二点的方位角(度,正北为0,顺时针) */
	public static double computeAzimuth(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1), radLat2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(radLat2);
		double x = Math.cos(radLat1) * Math.sin(radLat2) - Math.sin(radLat1) * Math.cos(radLat2) * Math.cos(dLon);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** 以一点为中心、半边为meters米的经纬度范围: left/right为纬度,top/bottom为经度 */
	public static RectF getLocDistanceSpan(float lat, float lon, int meters) {
		float dLat = (float) Math.toDegrees(meters / EARTH_RADIUS);
		float dLon = (float) Math.toDegrees(meters / (EARTH_RADIUS * Math.cos(Math.toRadians(lat))));
		return new RectF(lat - dLat, lon - dLon, lat + dLat, lon + dLon);
	}

	private static Rect rect(GeoPoint center, int latSpan, int lonSpan) {
		return new Rect(center.getLongitudeE6() - lonSpan / 2, center.getLatitudeE6() - latSpan / 2,
				center.getLongitudeE6() + lonSpan / 2, center.getLatitudeE6() + latSpan / 2);
	}

	/** 地图中间70%的范围 */
	public static Rect getMapViewRect70PC(MapView mapView) {
		return rect(mapView.getMapCenter(), (int) (mapView.getLatitudeSpan() * 0.7),
				(int) (mapView.getLongitudeSpan() * 0.7));
	}

	/** 以一点为中心、半边为radius像素的范围 */
	public static Rect getGpointViewRect(MapView mapView, GeoPoint point, int radius) {
		int w = Math.max(1, mapView.getWidth()), h = Math.max(1, mapView.getHeight());
		int latSpan = (int) ((long) mapView.getLatitudeSpan() * radius * 2 / h);
		int lonSpan = (int) ((long) mapView.getLongitudeSpan() * radius * 2 / w);
		return rect(point, latSpan, lonSpan);
	}

	public static boolean isVisibleIn(Rect rect, GeoPoint gp) {
		return gp != null && gp.getLongitudeE6() >= rect.left && gp.getLongitudeE6() <= rect.right
				&& gp.getLatitudeE6() >= rect.top && gp.getLatitudeE6() <= rect.bottom;
	}

	/** 点是否在地图的可见范围内 */
	public static boolean isVisibleIn(MapView mapView, GeoPoint gp) {
		return isVisibleIn(rect(mapView.getMapCenter(), mapView.getLatitudeSpan(), mapView.getLongitudeSpan()), gp);
	}

	/** 所有的点是否都在地图的可见范围内 */
	public static boolean isVisibleIn(MapView mapView, List<GeoPoint> points) {
		for (GeoPoint p : points)
			if (p != null && !isVisibleIn(mapView, p))
				return false;
		return true;
	}

	/** 包含所有点的中心和范围(留出20%的边),没有点时为null */
	private static CenterGeoPointModel center(List<GeoPoint> points) {
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			if (p == null)
				continue;
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
		}
		if (minLat > maxLat)
			return null;
		return new CenterGeoPointModel(new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2),
				(int) ((maxLat - minLat) * 1.2), (int) ((maxLon - minLon) * 1.2));
	}

	/** 移动和缩放地图以显示所有的点;animate为true时动画移动 */
	public static void centerPoints(MapView mapView, List<GeoPoint> points, boolean animate) {
		CenterGeoPointModel m = center(points);
		if (m == null)
			return;
		mapView.getController().zoomToSpan(m.getSpanLatDelta(), m.getSpanLngDelta());
		moveTo(mapView, m.getCenterGeoPoint(), animate, true);
	}

	/** 计算显示所有点的中心和范围,交给handler(what为1,obj为CenterGeoPointModel) */
	public static void centerPoints(MapView mapView, List<GeoPoint> points, Handler handler) {
		CenterGeoPointModel m = center(points);
		if (m != null)
			handler.sendMessage(Message.obtain(handler, 1, m));
	}

	public static void moveTo(MapView mapView, GeoPoint gp, boolean animate, boolean refresh) {
		if (gp == null)
			return;
		if (animate)
			mapView.getController().animateTo(gp);
		else
			mapView.getController().setCenter(gp);
		if (refresh)
			mapView.refresh();
	}

	public static boolean isGpsEnable(Context context) {
		return AppHelper.isGpsEnable(context);
	}

	/** 是否打开了模拟位置 */
	@SuppressWarnings("deprecation")
	public static boolean isMockGpsEnable(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
	}

	public static void openGpsSetting(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
