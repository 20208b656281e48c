// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.OverlayItem: a marker at a
// point, with title, snippet, marker drawable and anchor.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_TOP = 2;
    public static final int ALIGN_BOTTOM = 3;

    protected GeoPoint mPoint;
    protected String mTitle;
    protected String mSnippet;
    private Drawable marker;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.mPoint = point;
        this.mTitle = title;
        this.mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public void setGeoPoint(GeoPoint point) {
        this.mPoint = point;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public Drawable getMarker() {
        return marker;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    /** Anchor as fractions of the marker's width and height (0,0 is its top left). */
    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    /** Anchor by one of the ALIGN_ constants. */
    public void setAnchor(int align) {
        anchorX = 0.5f;
        anchorY = align == ALIGN_CENTER ? 0.5f : align == ALIGN_TOP ? 0f : 1f;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
