package com.fr.plugin.chart.attr;

import com.fr.chart.chartglyph.Marker;
import com.fr.chart.chartglyph.MarkerFactory;

/**
 * The marker shape of a point. MARKER_NULL means none chosen: the glyph picks one by series.
 */
public enum MarkerType {
    MARKER_NULL(null),
    MARKER_CIRCLE(MarkerFactory.CIRCLE);

    private final String type;

    MarkerType(String type) {
        this.type = type;
    }

    /** The marker kind MarkerFactory makes. */
    public String getType() {
        return type;
    }

    public Marker getMarker() {
        return MarkerFactory.createMarker(type);
    }

    /** The type of that name; an unknown name gives MARKER_NULL. */
    public static MarkerType parse(String name) {
        for (MarkerType markerType : values()) {
            if (markerType.name().equals(name)) {
                return markerType;
            }
        }
        return MARKER_NULL;
    }
}
