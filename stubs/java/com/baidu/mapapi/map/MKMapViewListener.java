// Stand-in for the Baidu map SDK 2.x interface com.baidu.mapapi.map.MKMapViewListener: map
// events that the stand-in MapView reports (move, load, snapshot, animation).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
    void onMapMoveFinish();

    void onClickMapPoi(MapPoi poi);

    void onGetCurrentMap(Bitmap bitmap);

    void onMapAnimationFinish();

    void onMapLoadFinish();
}
