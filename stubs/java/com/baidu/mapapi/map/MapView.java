// Stand-in for the Baidu map SDK 2.x view com.baidu.mapapi.map.MapView. No renderer: the view
// draws only its background. It keeps its overlays, centre, zoom, layers and listeners, projects
// points to pixels with Web Mercator, lays out child views at their map points, pans on drag and
// reports taps on the map to its overlays and touch listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Mercator;
import com.baidu.platform.comapi.map.Projection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ViewGroup {
    private static final float MAX_ZOOM = 19f;
    private static final float MIN_ZOOM = 3f;

    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private float zoom = 12f;
    private boolean satellite;
    private boolean traffic;
    private boolean builtInZoomControls;
    private boolean loaded;
    private MKMapViewListener viewListener;
    private MKMapStatusChangeListener statusListener;
    private MKMapTouchListener touchListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float downX, downY, lastX, lastY;
    private boolean dragging;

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

    /** Re-places the child views after overlays or points changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
    }

    public float getZoomLevel() {
        return zoom;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** Height of the view in micro-degrees of latitude. */
    public int getLatitudeSpan() {
        return Math.abs(projection.fromPixels(0, 0).getLatitudeE6() - projection.fromPixels(0, getHeight()).getLatitudeE6());
    }

    /** Width of the view in micro-degrees of longitude. */
    public int getLongitudeSpan() {
        return Math.abs(projection.fromPixels(getWidth(), 0).getLongitudeE6() - projection.fromPixels(0, 0).getLongitudeE6());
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

    /**
     * Only stores the flag in this stub; the SDK's MapView shows or hides its own zoom buttons
     * here.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    /**
     * Empty in this stub, while the SDK's MapView resumes its map rendering here when the activity
     * resumes.
     */
    public void onResume() {
    }

    /**
     * Empty in this stub, while the SDK's MapView pauses its map rendering here when the activity
     * pauses.
     */
    public void onPause() {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
        viewListener = null;
        statusListener = null;
        touchListener = null;
    }

    public void onSaveInstanceState(Bundle state) {
        if (state == null) return;
        state.putInt("map_center_lat", center.getLatitudeE6());
        state.putInt("map_center_lon", center.getLongitudeE6());
        state.putFloat("map_zoom", zoom);
        state.putBoolean("map_satellite", satellite);
        state.putBoolean("map_traffic", traffic);
    }

    public void onRestoreInstanceState(Bundle state) {
        if (state == null || !state.containsKey("map_zoom")) return;
        satellite = state.getBoolean("map_satellite");
        traffic = state.getBoolean("map_traffic");
        moveTo(new GeoPoint(state.getInt("map_center_lat"), state.getInt("map_center_lon")), state.getFloat("map_zoom"));
    }

    /** Asks for a snapshot of the view, handed to the view listener's onGetCurrentMap. */
    public boolean getCurrentMap() {
        if (viewListener == null || getWidth() <= 0 || getHeight() <= 0) return false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewListener == null || getWidth() <= 0 || getHeight() <= 0) return;
                Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                draw(new Canvas(bmp));
                viewListener.onGetCurrentMap(bmp);
            }
        });
        return true;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        viewListener = listener;
        if (loaded && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewListener != null) viewListener.onMapLoadFinish();
                }
            });
        }
    }

    public void regMapStatusChangeListener(MKMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void regMapTouchListner(MKMapTouchListener listener) {
        touchListener = listener;
    }

    void moveTo(GeoPoint point, float newZoom) {
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        boolean moved = !center.equals(point);
        boolean zoomed = newZoom != zoom;
        center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
        zoom = newZoom;
        if (moved || zoomed) {
            refresh();
            final MKMapStatus status = new MKMapStatus();
            status.zoom = zoom;
            status.targetGeo = getMapCenter();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) statusListener.onMapStatusChange(status);
                }
            });
        }
        if (moved) moveFinished();
    }

    private void moveFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewListener != null) viewListener.onMapMoveFinish();
            }
        });
    }

    void animationFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewListener != null) viewListener.onMapAnimationFinish();
            }
        });
    }

    void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        moveTo(center, Mercator.zoomForSpan(latSpanE6, lonSpanE6, center.getLatitudeE6(), w, h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) dragging = true;
                if (dragging) {
                    center = projection.fromPixels(Math.round(getWidth() / 2f - (event.getX() - lastX)),
                            Math.round(getHeight() / 2f - (event.getY() - lastY)));
                    lastX = event.getX();
                    lastY = event.getY();
                    refresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveFinished();
                } else {
                    GeoPoint p = projection.fromPixels(Math.round(event.getX()), Math.round(event.getY()));
                    boolean used = false;
                    for (int i = overlays.size() - 1; i >= 0 && !used; i--) {
                        used = overlays.get(i).onTap(p, this);
                    }
                    if (touchListener != null) {
                        if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                            touchListener.onMapLongClick(p);
                        } else {
                            touchListener.onMapClick(p);
                        }
                    }
                    performClick();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            if (viewListener != null) viewListener.onMapLoadFinish();
        }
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
                p.x += lp.x;
                p.y += lp.y;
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

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(getContext(), attrs);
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
