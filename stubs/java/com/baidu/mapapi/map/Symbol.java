// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.Symbol: how a Graphic would be
// painted (line colour and width, surface fill and stroke), kept as given.
package com.baidu.mapapi.map;

public class Symbol {
    private Color lineColor;
    private int lineWidth;
    private Color surfaceColor;
    private int surfaceStatus;
    private Stroke stroke;

    public void setLineSymbol(Color color, int width) {
        this.lineColor = color;
        this.lineWidth = width;
    }

    /** A filled surface: status 1 fills, linewidth and stroke give its outline. */
    public void setSurface(Color color, int status, int linewidth, Stroke stroke) {
        this.surfaceColor = color;
        this.surfaceStatus = status;
        this.lineWidth = linewidth;
        this.stroke = stroke;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public Color getSurfaceColor() {
        return surfaceColor;
    }

    public int getSurfaceStatus() {
        return surfaceStatus;
    }

    public Stroke getStroke() {
        return stroke;
    }

    /** A colour as red, green, blue, alpha 0..255. */
    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public Color() {
        }

        public Color(int argb) {
            alpha = argb >>> 24;
            red = (argb >> 16) & 0xff;
            green = (argb >> 8) & 0xff;
            blue = argb & 0xff;
        }

        public int toArgb() {
            return (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
    }

    /** An outline: width and colour. */
    public static class Stroke {
        public int strokeWidth;
        public Color color;

        public Stroke(int width, Color color) {
            this.strokeWidth = width;
            this.color = color;
        }
    }
}
