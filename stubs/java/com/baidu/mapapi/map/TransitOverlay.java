// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.TransitOverlay: keeps the
// transit plan set on it; nothing is drawn.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
    private final MapView mapView;
    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(MKTransitRoutePlan plan) {
        this.plan = plan;
    }

    public MKTransitRoutePlan getPlan() {
        return plan;
    }

    public void removeAll() {
        plan = null;
    }
}
