/*
 * Names the base map layers a GIS chart can draw on, each paired with the string code stored for
 * it in XML. parse turns a stored code back into a constant and falls back to LAYER_TYPE_NULL when
 * nothing matches. getLocString gives the localized label for a constant.
 */
package com.fr.plugin.chart.map;

import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;

public enum  GISLayerType {
    LAYER_TYPE_GAO_DE("gaode"),
    LAYER_TYPE_MIDNIGHT("midnight"),
    LAYER_TYPE_FRESH("fresh"),
    LAYER_TYPE_PLAIN_JANE("plainjane"),
    LAYER_TYPE_SATELLITE(""),
    LAYER_TYPE_MAPBOX("mapbox"),
    LAYER_TYPE_CUSTOM("custom"),
    LAYER_TYPE_WMS("wms"),
    LAYER_TYPE_NULL("null");

    private String stringType;
    private static GISLayerType[] gisLayerTypes = null;

    GISLayerType(String type){
        this.stringType = type;
    }

    public String getStringType() {
        return stringType;
    }

    /**
     * Every constant has its own case, so the default branch is reached by no current constant; a
     * null argument throws NullPointerException at the switch, as with any enum switch.
     */
    public static String getLocString(GISLayerType gisLayerType) {
        switch (gisLayerType){
            case LAYER_TYPE_GAO_DE:
                return Inter.getLocText("Plugin-ChartF_Layer_GaoDe");
            case LAYER_TYPE_MIDNIGHT:
                return Inter.getLocText("Plugin-ChartF_Layer_Midnight");
            case LAYER_TYPE_FRESH:
                return Inter.getLocText("Plugin-ChartF_Layer_Fresh");
            case LAYER_TYPE_PLAIN_JANE:
                return Inter.getLocText("Plugin-ChartF_Layer_PlainJane");
            case LAYER_TYPE_SATELLITE:
                return Inter.getLocText("Plugin-ChartF_Layer_Satellite");
            case LAYER_TYPE_MAPBOX:
                return Inter.getLocText("Plugin-ChartF_Layer_mapbox");
            case LAYER_TYPE_CUSTOM:
                return Inter.getLocText("Plugin-ChartF_Layer_Custom");
            case LAYER_TYPE_WMS:
                return Inter.getLocText("Plugin-ChartF_Layer_Custom_WMS");
            case LAYER_TYPE_NULL:
                return Inter.getLocText("Plugin-ChartF_Layer_Null");
            default:
                return Inter.getLocText("Plugin-ChartF_Layer_GaoDe");
        }
    }

    /**
     * values() builds a new array on each call, so the first result is kept and shared; callers
     * must not reorder or overwrite it, since parse reads that same array.
     */
    public static GISLayerType[] getGisLayerTypes() {
        if (gisLayerTypes == null) {
            gisLayerTypes = values();
        }
        return gisLayerTypes;
    }

    /**
     * Takes the first constant whose code matches, e.g. "wms" gives LAYER_TYPE_WMS, while an
     * unknown code such as "abc" gives LAYER_TYPE_NULL.
     */
    public static GISLayerType parse(String gisLayerTypeStr) {
        // Called only so the cache is filled before the loop reads the field directly.
        getGisLayerTypes();
        for (GISLayerType gisLayerType : gisLayerTypes) {
            if (ComparatorUtils.equals(gisLayerTypeStr, gisLayerType.stringType)) {
                return gisLayerType;
            }
        }
        return LAYER_TYPE_NULL;
    }
}
