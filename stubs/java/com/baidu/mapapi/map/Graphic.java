// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.Graphic: a Geometry with the
// Symbol it is painted with.
package com.baidu.mapapi.map;

public class Graphic {
    private final Geometry geometry;
    private final Symbol symbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }
}
