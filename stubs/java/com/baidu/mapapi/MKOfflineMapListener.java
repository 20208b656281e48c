// Stand-in for the Baidu map SDK 1.x interface com.baidu.mapapi.MKOfflineMapListener:
// offline map events (type MKOfflineMap.TYPE_*, state a city id or a count).
package com.baidu.mapapi;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
