package com.fr.chart.chartglyph;

public class LineMarkerIcon {
    public LineMarkerIcon() {}
    public void setBackground(com.fr.general.Background background) {}
    public Marker getMarker() { return null; }
}
