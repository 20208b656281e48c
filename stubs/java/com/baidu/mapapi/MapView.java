// Stand-in for the Baidu map SDK 1.x view com.baidu.mapapi.MapView. No renderer: the view draws
// only its background. It keeps its overlays, centre, integer zoom and layers, projects points
// to pixels with Web Mercator, lays out child views at their map points and reports a tap to its
// overlays.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.map.Mercator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ViewGroup {
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 12;
    private boolean satellite, traffic, builtInZoomControls;
    private MKMapViewListener listener;

    private final Projection projection = new Projection() {
        @Override
        public Point toPixels(GeoPoint point, Point out) {
            if (out == null) out = new Point();
            if (point == null) return out;
            out.x = (int) Math.round(Mercator.lonToX(point.getLongitudeE6(), zoom)
                    - Mercator.lonToX(center.getLongitudeE6(), zoom) + getWidth() / 2.0);
            out.y = (int) Math.round(Mercator.latToY(point.getLatitudeE6(), zoom)
                    - Mercator.latToY(center.getLatitudeE6(), zoom) + getHeight() / 2.0);
            return out;
        }

        @Override
        public GeoPoint fromPixels(int x, int y) {
            double wx = Mercator.lonToX(center.getLongitudeE6(), zoom) + x - getWidth() / 2.0;
            double wy = Mercator.latToY(center.getLatitudeE6(), zoom) + y - getHeight() / 2.0;
            return new GeoPoint(Mercator.yToLatE6(wy, zoom), Mercator.xToLonE6(wx, zoom));
        }

        @Override
        public float metersToEquatorPixels(float meters) {
            return Mercator.metersToEquatorPixels(meters, zoom);
        }
    };

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
    }

    public int getZoomLevel() {
        return zoom;
    }

    public int getMaxZoomLevel() {
        return 18;
    }

    public void setSatellite(boolean on) {
        satellite = on;
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setTraffic(boolean on) {
        traffic = on;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    void moveTo(GeoPoint point, int newZoom) {
        newZoom = Math.max(3, Math.min(getMaxZoomLevel(), newZoom));
        boolean moved = !center.equals(point);
        center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
        zoom = newZoom;
        requestLayout();
        invalidate();
        if (moved && listener != null) listener.onMapMoveFinish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            GeoPoint p = projection.fromPixels(Math.round(event.getX()), Math.round(event.getY()));
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(p, this)) break;
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Point p = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (lp.point != null) {
                projection.toPixels(lp.point, p);
                p.offset(lp.x, lp.y);
            } else {
                p.set(lp.x, lp.y);
            }
            int hg = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK, vg = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            int left = hg == Gravity.RIGHT ? p.x - w : hg == Gravity.CENTER_HORIZONTAL ? p.x - w / 2 : p.x;
            int top = vg == Gravity.BOTTOM ? p.y - h : vg == Gravity.CENTER_VERTICAL ? p.y - h / 2 : p.y;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, LayoutParams.TOP_LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, 0, 0, LayoutParams.TOP_LEFT);
    }

    /** Places a child at a map point (or, without one, at view pixels x, y), offset and aligned. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int LEFT = Gravity.LEFT;
        public static final int RIGHT = Gravity.RIGHT;
        public static final int TOP = Gravity.TOP;
        public static final int BOTTOM = Gravity.BOTTOM;
        public static final int CENTER_VERTICAL = Gravity.CENTER_VERTICAL;
        public static final int CENTER_HORIZONTAL = Gravity.CENTER_HORIZONTAL;
        public static final int CENTER = Gravity.CENTER;
        public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            this(width, height, point, 0, 0, alignment);
        }

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
