// Stand-in for the Baidu map SDK 2.x interface com.baidu.mapapi.map.MKOfflineMapListener:
// offline map events (type MKOfflineMap.TYPE_*, state a city id or a count).
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
