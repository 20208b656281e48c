// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKRoute: one route, as the
// points it passes through and its length in metres.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKRoute {
    public static final int ROUTE_TYPE_DRIVING = 1;
    public static final int ROUTE_TYPE_WALKING = 2;

    private final int routeType;
    private final ArrayList<GeoPoint> points;
    private final int distance;

    public MKRoute(int routeType, ArrayList<GeoPoint> points, int distance) {
        this.routeType = routeType;
        this.points = points;
        this.distance = distance;
    }

    public int getRouteType() {
        return routeType;
    }

    public GeoPoint getStart() {
        return points.isEmpty() ? null : points.get(0);
    }

    public GeoPoint getEnd() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    public int getDistance() {
        return distance;
    }
}
