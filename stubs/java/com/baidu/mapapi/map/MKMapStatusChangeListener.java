// Stand-in for the Baidu map SDK 2.x interface com.baidu.mapapi.map.MKMapStatusChangeListener:
// told the map's status after each change of centre or zoom.
package com.baidu.mapapi.map;

public interface MKMapStatusChangeListener {
    void onMapStatusChange(MKMapStatus status);
}
