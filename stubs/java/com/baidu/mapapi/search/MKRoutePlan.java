// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKRoutePlan: a walking or
// driving plan made of routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRoutePlan {
    private final ArrayList<MKRoute> routes;

    public MKRoutePlan(ArrayList<MKRoute> routes) {
        this.routes = routes;
    }

    public int getNumRoutes() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
