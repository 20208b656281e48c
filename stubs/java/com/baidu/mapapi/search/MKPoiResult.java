// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKPoiResult: the places a
// search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois;

    public MKPoiResult(ArrayList<MKPoiInfo> pois) {
        this.pois = pois;
    }

    public int getNumPois() {
        return pois.size();
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }
}
