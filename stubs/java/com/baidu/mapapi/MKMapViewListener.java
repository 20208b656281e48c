// Stand-in for the Baidu map SDK 1.x interface com.baidu.mapapi.MKMapViewListener: told when the
// map stops moving.
package com.baidu.mapapi;

public interface MKMapViewListener {
    void onMapMoveFinish();
}
