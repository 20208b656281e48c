// Part of the Baidu map SDK stand-in (not a Baidu class): the geo arithmetic shared by both
// generations of the stand-in MapView and by DistanceUtil. Web Mercator on 256-pixel tiles,
// haversine distances on a sphere of the WGS84 equatorial radius.
package com.baidu.platform.comapi.map;

public final class Mercator {
    public static final double EARTH_RADIUS = 6378137.0;
    public static final double MAX_LAT = 85.05112878;

    private Mercator() {
    }

    /** Size in pixels of the whole world at a zoom level. */
    public static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    public static double lonToX(double lonE6, float zoom) {
        return (lonE6 / 1E6 + 180.0) / 360.0 * worldSize(zoom);
    }

    public static double latToY(double latE6, float zoom) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latE6 / 1E6));
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize(zoom);
    }

    public static int xToLonE6(double x, float zoom) {
        return (int) Math.round((x / worldSize(zoom) * 360.0 - 180.0) * 1E6);
    }

    public static int yToLatE6(double y, float zoom) {
        double n = Math.PI - 2.0 * Math.PI * y / worldSize(zoom);
        return (int) Math.round(Math.toDegrees(Math.atan(Math.sinh(n))) * 1E6);
    }

    /** Pixels one metre takes on the equator at a zoom level. */
    public static float metersToEquatorPixels(float meters, float zoom) {
        return (float) (meters * worldSize(zoom) / (2 * Math.PI * EARTH_RADIUS));
    }

    /** Great-circle distance in metres between two points given in micro-degrees. */
    public static double distance(int lat1E6, int lon1E6, int lat2E6, int lon2E6) {
        double lat1 = Math.toRadians(lat1E6 / 1E6), lat2 = Math.toRadians(lat2E6 / 1E6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((lon2E6 - lon1E6) / 1E6);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** The zoom level at which a span of micro-degrees around a latitude fits w x h pixels. */
    public static float zoomForSpan(int latSpanE6, int lonSpanE6, int centerLatE6, int w, int h) {
        float best = 3f;
        for (float z = 19f; z >= 3f; z -= 1f) {
            double dx = lonToX(lonSpanE6, z) - lonToX(0, z);
            double dy = Math.abs(latToY(centerLatE6 + latSpanE6 / 2.0, z) - latToY(centerLatE6 - latSpanE6 / 2.0, z));
            if (dx <= w && dy <= h) {
                best = z;
                break;
            }
        }
        return best;
    }
}
