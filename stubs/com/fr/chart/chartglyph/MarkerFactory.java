package com.fr.chart.chartglyph;

/** Stand-in for the host application: makes a marker from its kind's name. */
public class MarkerFactory {
    public static final String CIRCLE = "circle";
    public static final String SQUARE = "square";
    public static final String DIAMOND = "diamond";
    public static final String TRIANGLE = "triangle";

    /** An unknown or null kind gives a circle. */
    public static Marker createMarker(String type) {
        return new Marker(type == null ? CIRCLE : type);
    }
}
