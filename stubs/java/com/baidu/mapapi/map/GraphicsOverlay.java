// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.GraphicsOverlay: keeps the
// graphics (lines, circles) set on it, each under an id; nothing is drawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GraphicsOverlay extends Overlay {
    private final LinkedHashMap<Long, Graphic> graphics = new LinkedHashMap<Long, Graphic>();
    private long nextId = 1;
    protected final MapView mMapView;

    public GraphicsOverlay(MapView mapView) {
        this.mMapView = mapView;
    }

    /** Adds a graphic; returns its id (0 for none). */
    public synchronized long setData(Graphic graphic) {
        if (graphic == null) return 0;
        long id = nextId++;
        graphics.put(id, graphic);
        return id;
    }

    public synchronized void removeGraphic(long id) {
        graphics.remove(id);
    }

    public synchronized void removeAll() {
        graphics.clear();
    }

    public synchronized List<Graphic> getAllGraphics() {
        return new ArrayList<Graphic>(graphics.values());
    }
}
