package com.fr.chart.chartglyph;

import com.fr.general.Background;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/** Stand-in for the host application: the icon of a legend item, a marker or a filled box. */
public class LineMarkerIcon implements Serializable {
    private Background background;
    private Marker marker;
    private int lineStyle;

    public LineMarkerIcon() {
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * In this stub the line style is stored but never drawn, and only the marker or the background
     * box is painted, whereas the real legend icon also draws a line in that style.
     */
    public void paint(Graphics2D g, Rectangle2D box) {
        if (marker != null) {
            marker.paint(g, box);
        } else {
            GeneralInfo.paintBackground(g, background, box);
        }
    }
}
