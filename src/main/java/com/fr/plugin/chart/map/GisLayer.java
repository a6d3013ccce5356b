/*
 * Holds the map chart's base layer choice plus the WMS or custom tile settings that go with it,
 * and moves them through XML, cloning and the chart's JSON. readXML and writeXML handle an Attr
 * element with the type code and layer strings, and a wmsLayers element listing the WMS layers.
 * add2JSON turns the type into either a WMS URL and layer list or a tile URL template. Only the
 * settings that belong to the current type are written and sent; the rest stay in the fields.
 */
package com.fr.plugin.chart.map;

import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.map.layer.WMSLayer;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

public class GisLayer implements XMLable {
    public static final String XML_TAG = "GisLayer";
    /**
     * A new layer starts as LAYER_TYPE_GAO_DE, so add2JSON sends URL_GAODE until another type is
     * set.
     */
    private GISLayerType gisLayerType = GISLayerType.LAYER_TYPE_GAO_DE;

    private String wmsUrl;

    private List<WMSLayer> wmsLayers = new ArrayList<WMSLayer>();
    private String customTileLayer;

    /**
     * Tile URL templates that add2JSON sends unchanged as tileLayer for the built-in types, with
     * their {x}, {y}, {z} and {s} parts left in the string.
     */
    private static final String URL_GAODE = "http://webrd01.is.autonavi.com/appmaptile?lang=zh_cn&size=1&scale=1&style=8&x={x}&y={y}&z={z}";
    private static final String URL_MIDNIGHT = "https://{s}.tile.thunderforest.com/transport-dark/{z}/{x}/{y}.png";
    private static final String URL_FRESH = "https://{s}.tile.thunderforest.com/neighbourhood/{z}/{x}/{y}.png";
    private static final String URL_PLAIN_JANE = "https://{s}.tile.thunderforest.com/mobile-atlas/{z}/{x}/{y}.png ";
    private static final String URL_SATELLITE = "https://{s}.tiles.mapbox.com/v4/mapbox.satellite/{z}/{x}/{y}.png?access_token=YOUR_MAPBOX_ACCESS_TOKEN";
    private static final String URL_MAPBOX = "https://{s}.tiles.mapbox.com/v4/mapbox.streets/{z}/{x}/{y}.png?access_token=YOUR_MAPBOX_ACCESS_TOKEN";

    public String getCustomTileLayer() {
        return customTileLayer;
    }

    public void setCustomTileLayer(String customTileLayer) {
        this.customTileLayer = customTileLayer;
    }

    public String getWmsUrl() {
        return wmsUrl;
    }

    public void setWmsUrl(String wmsUrl) {
        this.wmsUrl = wmsUrl;
    }

    public List<WMSLayer> getWmsLayers() {
        return wmsLayers;
    }

    public void setWmsLayers(List<WMSLayer> wmsLayers) {
        this.wmsLayers = wmsLayers;
    }

    public void addWmsLayer(WMSLayer wmsLayer) {
        wmsLayers.add(wmsLayer);
    }

    public GISLayerType getGisLayerType() {
        return gisLayerType;
    }

    public void setGisLayerType(GISLayerType gisLayerType) {
        this.gisLayerType = gisLayerType;
    }


    @Override
    public void readXML(XMLableReader reader) {
        // Acts only on child nodes named Attr or wmsLayers; other tags are skipped.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("Attr")) {
                // Missing attributes are read with an empty default, so wmsurl and
                // customtilelayer, which writeXML emits only for their own type, come back empty
                // instead of keeping earlier values.
                setGisLayerType(GISLayerType.parse(reader.getAttrAsString("gislayer", "")));
                setWmsUrl(reader.getAttrAsString("wmsurl", ""));
                setCustomTileLayer(reader.getAttrAsString("customtilelayer", ""));
            } else if (tagName.equals("wmsLayers")) {
                // Clearing first makes a read into an object that already has layers replace them
                // rather than append.
                wmsLayers.clear();
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && reader.getTagName().equals("singleLayer")) {
                            wmsLayers.add((WMSLayer) GeneralXMLTools.readXMLable(reader));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // The Attr element always gets the type code; the switch adds only the one extra attribute
        // that type uses.
        writer.startTAG("Attr").attr("gislayer", getGisLayerType().getStringType());
        switch (gisLayerType) {
            case LAYER_TYPE_WMS:
                writer.attr("wmsurl", getWmsUrl());
                break;
            case LAYER_TYPE_CUSTOM:
                writer.attr("customtilelayer", getCustomTileLayer());
                break;
        }
        writer.end();

        // The wmsLayers element is written only for WMS, so the layer list of any other type is
        // not saved.
        if (getGisLayerType() == GISLayerType.LAYER_TYPE_WMS) {
            writer.startTAG("wmsLayers");
            for (WMSLayer wmsLayer : getWmsLayers()) {
                GeneralXMLTools.writeXMLable(writer, wmsLayer, "singleLayer");
            }
            writer.end();
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        return (obj instanceof GisLayer)
                && ComparatorUtils.equals(((GisLayer) obj).getGisLayerType(), getGisLayerType())
                && ComparatorUtils.equals(((GisLayer) obj).getWmsUrl(), getWmsUrl())
                && ComparatorUtils.equals(((GisLayer) obj).getWmsLayers(), getWmsLayers())
                && ComparatorUtils.equals(((GisLayer) obj).getCustomTileLayer(), getCustomTileLayer());
    }

    /**
     * The clone gets a fresh list filled with clones of each WMSLayer, so editing a layer or the
     * list in either copy leaves the other alone; the strings and enum are immutable and are
     * shared.
     */
    public Object clone() throws CloneNotSupportedException {
        GisLayer clone = (GisLayer) super.clone();
        clone.setGisLayerType(this.getGisLayerType());
        clone.setWmsUrl(this.getWmsUrl());
        clone.setWmsLayers(new ArrayList<WMSLayer>());
        for (WMSLayer wmsLayer : getWmsLayers()) {
            clone.addWmsLayer((WMSLayer) wmsLayer.clone());
        }
        clone.setCustomTileLayer(this.getCustomTileLayer());

        return clone;
    }

    /**
     * For WMS the URL and selected layers are written and tileLayer stays null, as it also does
     * for LAYER_TYPE_NULL, which has no case. A null tileLayer is written as false: a WMS layer
     * gives tileLayer false, while LAYER_TYPE_MIDNIGHT gives URL_MIDNIGHT.
     */
    public void add2JSON(JSONObject chartJSON) throws JSONException {
        String tileLayer = null;
        switch (gisLayerType) {
            case LAYER_TYPE_WMS:
                chartJSON.put("wmsUrl", getWmsUrl());
                chartJSON.put("wmsLayer", getWmsLayer());
                break;
            case LAYER_TYPE_CUSTOM:
                tileLayer = getCustomTileLayer();
                break;
            case LAYER_TYPE_GAO_DE:
                tileLayer = URL_GAODE;
                break;
            case LAYER_TYPE_FRESH:
                tileLayer = URL_FRESH;
                break;
            case LAYER_TYPE_MIDNIGHT:
                tileLayer = URL_MIDNIGHT;
                break;
            case LAYER_TYPE_PLAIN_JANE:
                tileLayer = URL_PLAIN_JANE;
                break;
            case LAYER_TYPE_SATELLITE:
                tileLayer = URL_SATELLITE;
                break;
            case LAYER_TYPE_MAPBOX:
                tileLayer = URL_MAPBOX;
                break;
        }

        chartJSON.put("tileLayer", tileLayer == null ? Boolean.FALSE : tileLayer);
    }

    /**
     * Joins the names of the selected layers with commas and wraps them in brackets, without
     * quoting the names. For example, layers a (selected), b (not) and c (selected) build "a,c,"
     * and then "[a,c]". With none selected the string stays empty and gets no brackets.
     */
    private String getWmsLayer() {
        String wmsLayerStr = "";
        for (WMSLayer wmsLayer : getWmsLayers()) {
            if (wmsLayer.isSelected()) {
                wmsLayerStr +=  wmsLayer.getLayer() + ",";
            }
        }
        if (StringUtils.isNotEmpty(wmsLayerStr)) {
            // Removes the trailing comma the loop leaves.
            wmsLayerStr = wmsLayerStr.substring(0, wmsLayerStr.length() - 1);
            wmsLayerStr = "[" + wmsLayerStr + "]";
        }
        return wmsLayerStr;
    }
}
