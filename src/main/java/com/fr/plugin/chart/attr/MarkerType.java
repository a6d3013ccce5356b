package com.fr.plugin.chart.attr;

import com.fr.chart.chartglyph.Marker;
public enum MarkerType {
    MARKER_NULL, MARKER_CIRCLE;
    public Marker getMarker() { return null; }
    public String getType() { return null; }
}
