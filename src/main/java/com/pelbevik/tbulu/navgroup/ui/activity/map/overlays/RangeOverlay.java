/*
 * Draws a filled circle of a given radius in metres around a point, in one of two styles, on a
 * graphics overlay that attaches itself to the map when built. Only the most recent circle is
 * remembered, so onResume can restore it after onPause has removed every graphic.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 绘制范围圆的覆盖物
 */
public class RangeOverlay extends GraphicsOverlay {
    private MapView mapView;
    /**
     * Holds the circle that was added last. onResume restores it, so earlier circles are not
     * restored.
     */
    private Graphic circleGraphic;

    public RangeOverlay(MapView mapView) {
        super(mapView);
        this.mapView = mapView;
        mapView.getOverlays().add(this);
    }

    /**
     * 添加圆环
     *
     * @param geoPoint
     * @param radis    半径:米
     */
    public void addCicire(GeoPoint geoPoint, int radis) {
        Geometry circleGeometry = new Geometry();
        // 设置圆中心点坐标和半径
        circleGeometry.setCircle(geoPoint, radis);
        // 设置样式
        Symbol circleSymbol = new Symbol();
        // The fill colour is set channel by channel. It differs from the outline, which is given
        // as a packed colour integer.
        Symbol.Color circleColor = circleSymbol.new Color();
        circleColor.red = 44;
        circleColor.green = 202;
        circleColor.blue = 255;
        circleColor.alpha = 91;
        // Along with the fill colour, the surface is given the outline built here with a width of
        // 3.
        circleSymbol.setSurface(circleColor, 1, 3,
                new Symbol.Stroke(3, circleSymbol.new Color(0xff2ccaff)));
        circleGraphic = new Graphic(circleGeometry, circleSymbol);
        setData(circleGraphic);
    }

    /**
     * Builds the same circle as addCicire with its own colour values and an outline of width 1.
     */
    public void addCicireRed(GeoPoint geoPoint, int radis) {
        Geometry circleGeometry = new Geometry();
        // 设置圆中心点坐标和半径
        circleGeometry.setCircle(geoPoint, radis);
        // 设置样式
        Symbol circleSymbol = new Symbol();
        Symbol.Color circleColor = circleSymbol.new Color();
        circleColor.red = 230;
        circleColor.green = 0;
        circleColor.blue = 18;
        circleColor.alpha = 25;
        circleSymbol.setSurface(circleColor, 1, 3,
                new Symbol.Stroke(1, circleSymbol.new Color(0x88e60012)));
        circleGraphic = new Graphic(circleGeometry, circleSymbol);
        setData(circleGraphic);
    }

    /**
     * 暂停时，清除所有资源
     */
    public void onPause() {
        removeAll();
    }

    public void onResume() {
        // Nothing is restored when no circle has been added yet.
        if (circleGraphic != null)
            setData(circleGraphic);
    }

    /**
     * 清除所有图形
     */
    public void clear() {
        removeAll();
    }

}
