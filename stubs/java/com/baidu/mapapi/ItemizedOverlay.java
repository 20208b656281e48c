// Stand-in for the Baidu map SDK 1.x class com.baidu.mapapi.ItemizedOverlay: the subclass makes
// its items (createItem/size); populate() reads them in, setFocus keeps the focused one, and a tap
// is matched to the item whose marker bounds (as bound by boundCenter/boundCenterBottom) hold the
// tapped pixel.
package com.baidu.mapapi;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final ArrayList<Item> items = new ArrayList<Item>();
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the subclass's items in again. */
    protected final void populate() {
        synchronized (items) {
            items.clear();
            for (int i = 0; i < size(); i++) items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        synchronized (items) {
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }
    }

    public void setFocus(Item item) {
        focus = item;
    }

    public Item getFocus() {
        return focus;
    }

    /** Puts the drawable's bounds so that its bottom centre is on the point. */
    protected static Drawable boundCenterBottom(Drawable d) {
        if (d != null) {
            int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            d.setBounds(-w / 2, -h, w - w / 2, 0);
        }
        return d;
    }

    /** Puts the drawable's bounds so that its centre is on the point. */
    protected static Drawable boundCenter(Drawable d) {
        if (d != null) {
            int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        }
        return d;
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        if (point == null || mapView == null) return false;
        Point tap = mapView.getProjection().toPixels(point, null);
        Point p = new Point();
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0; i--) {
                Item item = items.get(i);
                if (item == null || item.getPoint() == null) continue;
                Drawable d = item.getMarker(0) != null ? item.getMarker(0) : defaultMarker;
                if (d == null) continue;
                mapView.getProjection().toPixels(item.getPoint(), p);
                Rect r = new Rect(d.getBounds());
                r.offset(p.x, p.y);
                if (r.contains(tap.x, tap.y)) {
                    focus = item;
                    return onTap(i);
                }
            }
        }
        return false;
    }
}
