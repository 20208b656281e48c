// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.MKOfflineMap. There is no
// offline map server here, so the catalogue of cities is empty and nothing downloads: it keeps
// the download state of each city that was started, paused or removed, and reports each change
// to its listener.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_VER_UPDATE = 4;
    public static final int TYPE_NEW_OFFLINE = 6;

    private final LinkedHashMap<Integer, MKOLUpdateElement> elements = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private MKOfflineMapListener listener;

    public boolean init(MapController controller, MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** Imports offline packages copied onto the device; none are found here. */
    public int scan() {
        return 0;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>();
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<MKOLSearchRecord>();
    }

    public synchronized boolean start(int cityId) {
        MKOLUpdateElement e = elements.get(cityId);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityId;
            elements.put(cityId, e);
        }
        if (e.status != MKOLUpdateElement.FINISHED) e.status = MKOLUpdateElement.DOWNLOADING;
        report(cityId);
        return true;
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
            }
        });
    }
}
