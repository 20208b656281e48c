// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKSearch. Answers reach the
// listener on the main thread, computed from the request: addresses and places come from
// Android's Geocoder when it knows them (a reverse geocode otherwise gives an address made of
// the point's coordinates); a walking or driving route is the straight line between the two
// points with its haversine length; transit needs line data that is not here, so it finds none.
package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MKSearch {
    /** Error passed to the listener when nothing was found. */
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    public static final int TYPE_POI_LIST = 11;

    private MKSearchListener listener;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        this.context = manager == null ? null : manager.getContext();
        return true;
    }

    public void destory() {
        listener = null;
    }

    public int reverseGeocode(final GeoPoint point) {
        if (point == null) return -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MKAddrInfo info = new MKAddrInfo();
                info.type = MKAddrInfo.MK_REVERSEGEOCODE;
                info.geoPt = point;
                double lat = point.getLatitudeE6() / 1E6, lon = point.getLongitudeE6() / 1E6;
                List<Address> found = lookup(lat, lon);
                if (!found.isEmpty()) {
                    fill(info, found.get(0));
                } else {
                    info.strAddr = String.format(Locale.US, "%.6f, %.6f", lat, lon);
                }
                if (listener != null) listener.onGetAddrResult(info, 0);
            }
        });
        return 0;
    }

    public int poiSearchInCity(final String city, final String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
                for (Address a : lookup(join(city, key))) {
                    if (!a.hasLatitude() || !a.hasLongitude()) continue;
                    MKPoiInfo poi = new MKPoiInfo();
                    poi.name = a.getFeatureName() != null ? a.getFeatureName() : key;
                    poi.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                    poi.city = a.getLocality() != null ? a.getLocality() : city;
                    poi.pt = new GeoPoint((int) (a.getLatitude() * 1E6), (int) (a.getLongitude() * 1E6));
                    pois.add(poi);
                }
                if (listener != null) {
                    listener.onGetPoiResult(pois.isEmpty() ? null : new MKPoiResult(pois), TYPE_POI_LIST,
                            pois.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0);
                }
            }
        });
        return 0;
    }

    public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        if (start == null || end == null) return -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<MKRoutePlan> plans = straightPlan(MKRoute.ROUTE_TYPE_WALKING, start, end);
                if (listener != null) listener.onGetWalkingRouteResult(plans.isEmpty() ? null
                        : new MKWalkingRouteResult(start, end, plans), plans.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0);
            }
        });
        return 0;
    }

    public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        if (start == null || end == null) return -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<MKRoutePlan> plans = straightPlan(MKRoute.ROUTE_TYPE_DRIVING, start, end);
                if (listener != null) listener.onGetDrivingRouteResult(plans.isEmpty() ? null
                        : new MKDrivingRouteResult(start, end, plans), plans.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0);
            }
        });
        return 0;
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        if (start == null || end == null) return -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
            }
        });
        return 0;
    }

    private static ArrayList<MKRoutePlan> straightPlan(int type, MKPlanNode start, MKPlanNode end) {
        ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
        // A node given only by name, with pt null, yields no plan here, so the listener gets null
        // and ERROR_RESULT_NOT_FOUND. The startCity and endCity arguments of walkingSearch and
        // drivingSearch are ignored too. The Baidu SDK instead resolves a named MKPlanNode within
        // the given city before routing.
        if (start.pt == null || end.pt == null) return plans;
        ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
        points.add(start.pt);
        points.add(end.pt);
        ArrayList<MKRoute> routes = new ArrayList<MKRoute>();
        routes.add(new MKRoute(type, points, (int) Math.round(DistanceUtil.getDistance(start.pt, end.pt))));
        plans.add(new MKRoutePlan(routes));
        return plans;
    }

    private static String join(String city, String text) {
        return (city == null ? "" : city) + (text == null ? "" : text);
    }

    private List<Address> lookup(double lat, double lon) {
        try {
            if (context != null && Geocoder.isPresent()) {
                List<Address> r = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
                if (r != null) return r;
            }
        } catch (Exception e) {
            // no geocoder answer: the caller falls back
        }
        return new ArrayList<Address>();
    }

    private List<Address> lookup(String name) {
        try {
            if (context != null && Geocoder.isPresent() && name.length() > 0) {
                List<Address> r = new Geocoder(context, Locale.getDefault()).getFromLocationName(name, 10);
                if (r != null) return r;
            }
        } catch (Exception e) {
            // no geocoder answer: nothing found
        }
        return new ArrayList<Address>();
    }

    private static void fill(MKAddrInfo info, Address a) {
        MKGeocoderAddressComponent c = info.addressComponents;
        c.province = nz(a.getAdminArea());
        c.city = nz(a.getLocality());
        c.district = nz(a.getSubLocality());
        c.street = nz(a.getThoroughfare());
        c.streetNumber = nz(a.getSubThoroughfare());
        info.strAddr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0)
                : c.province + c.city + c.district + c.street + c.streetNumber;
        if (info.geoPt == null && a.hasLatitude() && a.hasLongitude()) {
            info.geoPt = new GeoPoint((int) (a.getLatitude() * 1E6), (int) (a.getLongitude() * 1E6));
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
