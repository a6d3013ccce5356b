package com.fr.chart.chartglyph;

import java.awt.Shape;
public class MarkerGlyph extends com.fr.chart.chartglyph.Glyph {
    public Marker getMarker() { return null; }
    public void setMarker(Marker marker) {}
    public void setShape(Shape shape) {}
}
