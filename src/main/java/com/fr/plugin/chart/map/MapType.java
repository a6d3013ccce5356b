/*
 * Lists the three map chart kinds and pairs each with the string code stored for it.
 */
package com.fr.plugin.chart.map;

import com.fr.general.ComparatorUtils;

public enum MapType {
    AREA("area"),
    POINT("point"),
    CUSTOM("custom");

    private String stringType;
    private static MapType[] types = null;

    MapType(String type) {
        this.stringType = type;
    }

    public String getStringType() {
        return stringType;
    }

    /**
     * An unmatched code such as "line" falls back to AREA; the constants array is cached on first
     * use.
     */
    public static MapType parse(String mapTypeStr) {
        if (types == null) {
            types = values();
        }

        for (MapType mapType : types) {
            if (ComparatorUtils.equals(mapType.getStringType(), mapTypeStr)) {
                return mapType;
            }
        }

        return AREA;
    }
}
