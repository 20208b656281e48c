// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.MKOfflineMap. The catalogue is the
// app's own area list (assets/city_0, as ConfigManager reads it), read through the MapView's
// Context: a province (city 0) with its child cities, or a city; the asset gives no sizes, so
// each size is 0. The asset marks no hot city: the hot list is its top-level cities (those under
// no province). There is no offline map server: start() advances a city's ratio by 10 every
// half second on a Handler, reporting TYPE_DOWNLOAD_UPDATE to the listener each step until 100
// (FINISHED); pause stops it, remove deletes the city's state. The states are kept for the
// process, as the SDK keeps them on the device; a download still running when the manager is
// destroyed is left paused.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Scanner;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_VER_UPDATE = 4;
    public static final int TYPE_NEW_OFFLINE = 6;

    private static final LinkedHashMap<Integer, MKOLUpdateElement> elements = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };
    private Context context;
    private MKOfflineMapListener listener;

    public boolean init(MapController controller, MKOfflineMapListener listener) {
        this.context = controller.mapView.getContext();
        this.listener = listener;
        return true;
    }

    public synchronized void destroy() {
        listener = null;
        handler.removeCallbacks(step);
        for (MKOLUpdateElement e : elements.values()) {
            if (e.status == MKOLUpdateElement.DOWNLOADING) e.status = MKOLUpdateElement.SUSPENDED;
        }
    }

    /** Imports offline packages copied onto the device; none are found here. */
    public int scan() {
        return 0;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
        try {
            InputStream in = context.getAssets().open("city_0");
            JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            for (int i = 0; i < all.length(); i++) list.add(record(all.getJSONObject(i)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static MKOLSearchRecord record(JSONObject o) throws Exception {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = o.getInt("id");
        r.cityName = o.getString("name");
        r.cityType = o.optInt("city") != 0 ? 2 : 1;
        JSONArray children = o.optJSONArray("children");
        if (children != null) {
            r.childCities = new ArrayList<MKOLSearchRecord>();
            for (int i = 0; i < children.length(); i++) r.childCities.add(record(children.getJSONObject(i)));
        }
        return r;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> hot = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord r : getOfflineCityList()) {
            if (r.cityType == 2) hot.add(r);
        }
        return hot;
    }

    public synchronized boolean start(int cityId) {
        MKOLUpdateElement e = elements.get(cityId);
        if (e == null) {
            MKOLSearchRecord r = find(getOfflineCityList(), cityId);
            if (r == null) return false;
            e = new MKOLUpdateElement();
            e.cityID = cityId;
            e.cityName = r.cityName;
            e.serversize = r.size;
            elements.put(cityId, e);
        }
        if (e.status != MKOLUpdateElement.FINISHED) e.status = MKOLUpdateElement.DOWNLOADING;
        report(cityId);
        handler.removeCallbacks(step);
        handler.postDelayed(step, 500);
        return true;
    }

    private static MKOLSearchRecord find(ArrayList<MKOLSearchRecord> list, int cityId) {
        for (MKOLSearchRecord r : list) {
            MKOLSearchRecord found = r.cityID == cityId ? r : r.childCities != null ? find(r.childCities, cityId) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** One step of every running download. */
    private synchronized void advance() {
        boolean running = false;
        for (MKOLUpdateElement e : elements.values()) {
            if (e.status != MKOLUpdateElement.DOWNLOADING) continue;
            e.ratio = Math.min(100, e.ratio + 10);
            e.size = (int) ((long) e.serversize * e.ratio / 100);
            if (e.ratio == 100) e.status = MKOLUpdateElement.FINISHED;
            else running = true;
            report(e.cityID);
        }
        if (running) handler.postDelayed(step, 500);
    }

    public synchronized boolean pause(int cityId) {
        MKOLUpdateElement e = elements.get(cityId);
        if (e == null || e.status == MKOLUpdateElement.FINISHED) return false;
        e.status = MKOLUpdateElement.SUSPENDED;
        report(cityId);
        return true;
    }

    public synchronized boolean remove(int cityId) {
        if (elements.remove(cityId) == null) return false;
        report(cityId);
        return true;
    }

    public synchronized MKOLUpdateElement getUpdateInfo(int cityId) {
        return elements.get(cityId);
    }

    public synchronized ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<MKOLUpdateElement>(elements.values());
    }

    private void report(final int cityId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
            }
        });
    }
}
