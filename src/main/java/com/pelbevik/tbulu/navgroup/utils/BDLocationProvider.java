/*
 * Wraps the Baidu location client and map engine in one lazily built singleton. onFix checks each
 * fix from the client, stores it as the latest location and, when it carries a city, as the latest
 * address, then passes it to the account, screen and keep listeners. Screen tracking switches the
 * scan interval between FAST_SPAN and BACK_SPAN. The client is stopped only when the keep listener
 * is cleared while no screen listener is set. Reverse geocoding converts GPS points to Baidu
 * coordinates and reports through BaseManager.callback.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

/**
 * 百度定位和地图引擎: 定位结果(GPS坐标)交给三个监听者——界面的(real)、持续定位的(keep)和账号的(my);
 * 没有界面监听者时按后台的间隔定位
 */
public class BDLocationProvider {

	/** 界面打开时的定位间隔(毫秒) */
	private static final int FAST_SPAN = 5000;
	/** 后台的定位间隔(毫秒) */
	private static final int BACK_SPAN = 60000;

	private static BDLocationProvider instance;

	private final Context context;
	private LocationClient mLocClient;
	private BMapManager mBMapManager;
	private Location myLocation;
	private MKAddrInfo myAddrInfo;
	private OnLocationListener realListener;
	private OnLocationListener keepListener;
	private MyLocationListener myListener;

	public interface OnLocationListener {
		void onLocation(Location loc);

		void onGetAddr(MKAddrInfo addr);

		void onError();
	}

	public interface MyLocationListener {
		void onLocation(Location loc);
	}

	/** 只需要其中部分结果的检索监听 */
	public static abstract class BaseSearchListenerImpl implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}
	}

	private BDLocationProvider(Context context) {
		// The application context is held when available, so the singleton does not keep an
		// Activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized BDLocationProvider getInstance() {
		if (instance == null)
			instance = new BDLocationProvider(MainApplication.getContext());
		return instance;
	}

	/**
	 * The argument is ignored; the singleton is always built from MainApplication's context.
	 */
	public static BDLocationProvider getInstace(Context context) {
		return getInstance();
	}

	/** 创建定位客户端 */
	public synchronized void init() {
		// The map engine is created first so that searches have an engine; the location client is
		// then built only once.
		initBd();
		if (mLocClient != null)
			return;
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				onFix(location);
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		// A new client starts at the background interval until adjustLocType changes it.
		option.setScanSpan(BACK_SPAN);
		mLocClient.setLocOption(option);
	}

	/** 创建地图引擎 */
	public synchronized void initBd() {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
			mBMapManager.init(null, new MKGeneralListener() {
				@Override
				public void onGetNetworkState(int error) {
				}

				@Override
				public void onGetPermissionState(int error) {
				}
			});
		}
	}

	public BMapManager getBMapManager() {
		initBd();
		return mBMapManager;
	}

	public void startBdMap() {
		getBMapManager().start();
	}

	public void stopBdMap() {
		if (mBMapManager != null)
			mBMapManager.stop();
	}

	/** 开始定位,并立即请求一次 */
	public void startLocation() {
		init();
		if (!mLocClient.isStarted())
			mLocClient.start();
		// requestLocation asks for a fix now instead of waiting a full interval.
		mLocClient.requestLocation();
	}

	/** fast为true时按界面的间隔定位,否则按后台的间隔 */
	public void adjustLocType(boolean fast) {
		init();
		// Copying the current option keeps the GPS and address settings, so only the interval
		// changes, for example to 5000 ms when fast.
		LocationClientOption option = new LocationClientOption(mLocClient.getLocOption());
		option.setScanSpan(fast ? FAST_SPAN : BACK_SPAN);
		mLocClient.setLocOption(option);
	}

	/** 进入后台: 只按后台的间隔定位 */
	public void setBackLoc() {
		realListener = null;
		adjustLocType(false);
	}

	public void startMyLocation(OnLocationListener listener) {
		// The listener is set before starting, so the immediate fix requested by startLocation
		// reaches it.
		setRealOnLocationListener(listener);
		adjustLocType(true);
		startLocation();
	}

	public void stopMyLocation() {
		// The client keeps running at the background interval; only setKeepOnLocationListener with
		// null stops it.
		setRealOnLocationListener(null);
		adjustLocType(false);
	}

	public void setRealOnLocationListener(OnLocationListener listener) {
		realListener = listener;
	}

	/** 持续定位的监听者;设置时开始定位,清除时停止定位 */
	public void setKeepOnLocationListener(OnLocationListener listener) {
		keepListener = listener;
		// Clearing stops the client only when no screen listener remains; the account listener is
		// not considered.
		if (listener != null)
			startLocation();
		else if (mLocClient != null && realListener == null)
			mLocClient.stop();
	}

	public void setMyLocationListener(MyLocationListener listener) {
		myListener = listener;
	}

	/** 最近一次定位的结果(GPS坐标),还没有时为null */
	public Location getMyLoation() {
		return myLocation;
	}

	public MKAddrInfo getMyAddrInfo() {
		return myAddrInfo;
	}

	public String getMyCity() {
		// Null until a fix that carries a city, or a successful address query, has been stored.
		return myAddrInfo != null ? myAddrInfo.addressComponents.city : null;
	}

	/** 查询当前位置的地址,结果交给监听者的onGetAddr */
	public void startGetMyAddr() {
		// Without a stored location this only starts locating, and no onGetAddr follows for this
		// call, so it must be called again after a fix.
		if (myLocation == null) {
			startLocation();
			return;
		}
		reverAddress2(myLocation.getLatitude(), myLocation.getLongitude(), true, new NotifyListener<MKAddrInfo>() {
			@Override
			protected void onSucceed(MKAddrInfo addr) {
				myAddrInfo = addr;
				OnLocationListener l = realListener;
				if (l != null)
					l.onGetAddr(addr);
				if (keepListener != null)
					keepListener.onGetAddr(addr);
			}
		});
	}

	private void onFix(BDLocation bd) {
		// Both listeners are read once, so this fix goes to the same pair even if they are
		// replaced in the meantime.
		OnLocationListener real = realListener, keep = keepListener;
		int type = bd.getLocType();
		// Only GPS, network, cache and offline fixes count; any other type is reported as an error
		// to the screen and keep listeners, but not to the account listener.
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
				&& type != BDLocation.TypeCacheLocation && type != BDLocation.TypeOffLineLocation) {
			Logger.d("--->location error " + type);
			if (real != null)
				real.onError();
			if (keep != null)
				keep.onError();
			return;
		}
		Location loc = new Location("bd");
		loc.setLatitude(bd.getLatitude());
		loc.setLongitude(bd.getLongitude());
		loc.setAccuracy(bd.getRadius());
		// The time is the device time of the callback, not of the fix.
		loc.setTime(System.currentTimeMillis());
		myLocation = loc;
		// An address is built only when the fix includes a city; otherwise the previous address
		// stays.
		if (bd.getCity() != null) {
			MKAddrInfo addr = new MKAddrInfo();
			addr.type = MKAddrInfo.MK_REVERSEGEOCODE;
			addr.strAddr = bd.getAddrStr();
			// The point is treated as GPS and converted, so the stored address point is in Baidu
			// coordinates.
			addr.geoPt = LocationUtil.gps2Baidu(LocationUtil.locationToGeoPoint(loc));
			addr.addressComponents.province = bd.getProvince();
			addr.addressComponents.city = bd.getCity();
			addr.addressComponents.district = bd.getDistrict();
			addr.addressComponents.street = bd.getStreet();
			addr.addressComponents.streetNumber = bd.getStreetNumber();
			myAddrInfo = addr;
		}
		if (myListener != null)
			myListener.onLocation(loc);
		if (real != null)
			real.onLocation(loc);
		// The keep listener is skipped when it is the same object as the screen listener, so no
		// listener gets a fix twice.
		if (keep != null && keep != real)
			keep.onLocation(loc);
	}

	/**
	 * 坐标的地址;isGps为true时坐标是GPS坐标,否则已是百度坐标。结果交给listener
	 */
	public void reverAddress2(double lat, double lon, boolean isGps, final NotifyListener<MKAddrInfo> listener) {
		// Degrees become millionths and are truncated: 39.9151234 gives 39915123.
		GeoPoint gp = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		if (isGps)
			gp = LocationUtil.gps2Baidu(gp);
		final MKSearch search = new MKSearch();
		search.init(getBMapManager(), new BaseSearchListenerImpl() {
			@Override
			public void onGetAddrResult(MKAddrInfo result, int error) {
				// The search is destroyed once its single result arrives, and also when the
				// request could not be sent.
				search.destory();
				BaseManager.callback(error == 0 && result != null ? BaseManager.MSG_NOTIFY_ON_SUCCEED
						: BaseManager.MSG_NOTIFY_ON_ERROR, listener, error == 0 ? result : "无法获取地址");
			}
		});
		// A nonzero return means the request was not sent, so the error is reported at once.
		if (search.reverseGeocode(gp) != 0) {
			search.destory();
			BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, "无法获取地址");
		}
	}

	/** GPS坐标的地址 */
	public static void reverAddress2(double lat, double lon, NotifyListener<MKAddrInfo> listener) {
		getInstance().reverAddress2(lat, lon, true, listener);
	}

	public synchronized void destroy() {
		// The map engine is kept; only the listeners and the location client are dropped, and init
		// will build a new client.
		realListener = null;
		keepListener = null;
		myListener = null;
		if (mLocClient != null)
			mLocClient.stop();
		mLocClient = null;
	}
}
