// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient. Fixes come from
// Android's LocationManager (GPS when the option opens it, and the network provider): while
// started it listens to the enabled providers at the option's interval and hands each fix, as a
// BDLocation, to the registered listeners on the main thread; start() and requestLocation() also
// hand on the newest last-known fix, or a TypeCriteriaException answer when there is none.
// Coordinates are passed on as the provider gives them, whatever the option's coordinate type.
// The address, when asked for, comes from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only the option's GPS switch, scan span and address type change what this stub does; priority,
 * time-out, cache, product name and notify settings are stored but have no effect here, unlike the
 * SDK, which applies them. Updates and listener calls run on the main looper, and a fix that comes
 * while no listener is registered is dropped.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBD(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
        if (started) {
            stopUpdates();
            startUpdates();
        }
    }

    public LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        startUpdates();
        requestLocation();
    }

    public void stop() {
        if (!started) return;
        started = false;
        stopUpdates();
    }

    /** Asks for a fix now: 0 when asked, 1 when the client is not started, 2 without a listener. */
    public int requestLocation() {
        // Only the answers 0, 1 and 2 exist here: the SDK also answers 6 when two requests come
        // less than 1000 ms apart, but this stub posts a fix for every call.
        if (!started) return 1;
        if (listeners.isEmpty()) return 2;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Location last = lastKnown();
                if (last != null) {
                    deliver(toBD(last));
                } else {
                    BDLocation none = new BDLocation();
                    none.setLocType(BDLocation.TypeCriteriaException);
                    none.setTime(format(System.currentTimeMillis()));
                    deliver(none);
                }
            }
        });
        return 0;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> out = new ArrayList<String>();
        LocationManager lm = manager();
        if (lm == null) return out;
        for (String p : lm.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(p) && !option.isOpenGps()) continue;
            if (LocationManager.PASSIVE_PROVIDER.equals(p)) continue;
            out.add(p);
        }
        return out;
    }

    private void startUpdates() {
        if (option.getScanSpan() < 1000) return;
        for (String p : providers()) {
            try {
                manager().requestLocationUpdates(p, option.getScanSpan(), 0f, androidListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: no fixes from it
            }
        }
    }

    private void stopUpdates() {
        LocationManager lm = manager();
        if (lm != null) lm.removeUpdates(androidListener);
    }

    private Location lastKnown() {
        Location best = null;
        for (String p : providers()) {
            try {
                Location l = manager().getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider
            }
        }
        return best;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener l : listeners) l.onReceiveLocation(location);
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    private BDLocation toBD(Location l) {
        BDLocation bd = new BDLocation();
        bd.setLatitude(l.getLatitude());
        bd.setLongitude(l.getLongitude());
        if (l.hasAccuracy()) bd.setRadius(l.getAccuracy());
        if (l.hasSpeed()) bd.setSpeed(l.getSpeed() * 3.6f);
        if (l.hasBearing()) bd.setDirection(l.getBearing());
        if (l.hasAltitude()) bd.setAltitude(l.getAltitude());
        bd.setTime(format(l.getTime() > 0 ? l.getTime() : System.currentTimeMillis()));
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation);
        if ("all".equals(option.getAddrType())) addAddress(bd);
        return bd;
    }

    private void addAddress(BDLocation bd) {
        try {
            if (!Geocoder.isPresent()) return;
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(bd.getLatitude(), bd.getLongitude(), 1);
            if (found == null || found.isEmpty()) return;
            Address a = found.get(0);
            bd.setProvince(a.getAdminArea());
            bd.setCity(a.getLocality());
            bd.setDistrict(a.getSubLocality());
            bd.setStreet(a.getThoroughfare());
            bd.setStreetNumber(a.getSubThoroughfare());
            bd.setAddrStr(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        } catch (Exception e) {
            // no address for this fix
        }
    }
}
