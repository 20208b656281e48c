// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.Geometry: the shape of a
// Graphic (a polyline or a circle), kept as given.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
    public static final int TYPE_POLYLINE = 2;
    public static final int TYPE_CIRCLE = 4;

    private int type;
    private GeoPoint[] points = new GeoPoint[0];
    private int radius;

    public void setPolyLine(GeoPoint[] points) {
        type = TYPE_POLYLINE;
        this.points = points == null ? new GeoPoint[0] : points.clone();
    }

    /** A circle around a point, radius in metres. */
    public void setCircle(GeoPoint center, int radius) {
        type = TYPE_CIRCLE;
        this.points = new GeoPoint[]{center};
        this.radius = radius;
    }

    public int getType() {
        return type;
    }

    public GeoPoint[] getPoints() {
        return points.clone();
    }

    public int getRadius() {
        return radius;
    }
}
