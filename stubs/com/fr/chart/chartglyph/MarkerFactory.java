package com.fr.chart.chartglyph;

public class MarkerFactory {
    public static Marker createMarker(String type) { return null; }
}
