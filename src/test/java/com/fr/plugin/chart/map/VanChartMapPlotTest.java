/*
 * Checks that a custom map plot survives an XML save and reload, that its clone shares no nested
 * state with it, and how GIS layer and map type names parse and how layers and view centres write
 * JSON. editedPlot builds the shared starting plot, changing every saved setting from its default.
 * A test may change that plot further, then passes it through save and load and compares the
 * result with equals. It also checks single fields, so a reload that loses one of them still
 * fails.
 */
package com.fr.plugin.chart.map;

import com.fr.chart.base.ChartConstants;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.data.condition.CommonCondition;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartLegend;
import com.fr.plugin.chart.base.AttrBorderWithAlpha;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.map.attr.AttrMapTooltip;
import com.fr.plugin.chart.map.layer.WMSLayer;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.io.StringReader;
import java.io.StringWriter;

import static org.junit.jupiter.api.Assertions.*;

class VanChartMapPlotTest {

    /**
     * The plot is written under a "Plot" element; the flush pushes any buffered text into the
     * StringWriter before toString reads it.
     */
    private static String save(VanChartMapPlot plot) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        GeneralXMLTools.writeXMLable(writer, plot, "Plot");
        writer.flush();
        return out.toString();
    }

    /**
     * The cast assumes the XML describes a VanChartMapPlot, as both save and the hand-written XML
     * in missingAttributesReadBackAsDefaults do.
     */
    private static VanChartMapPlot load(String xml) {
        return (VanChartMapPlot) GeneralXMLTools.readXMLable(XMLableReader.createXMLableReader(new StringReader(xml)));
    }

    /** A custom map chart from the provider, with every saved setting changed from its default. */
    private static VanChartMapPlot editedPlot() throws CloneNotSupportedException {
        // The provider's chart type at index 2 supplies the plot, and the clone keeps the edits
        // below off the provider's own instance; the reload test expects MapType.CUSTOM from this
        // plot.
        VanChartMapPlot plot = (VanChartMapPlot) new MapIndependentVanChart().getChartTypes()[2].getPlot().clone();
        plot.setGeoUrl("maps/world.json");
        plot.setZoomLevel(6);
        plot.setMapMarkerType(MapMarkerType.BUBBLE);
        plot.setNullValueColor(new Color(10, 20, 30, 40));
        // Two WMS sublayers, only "roads" selected; the JSON test expects just the selected one,
        // written as "[roads]".
        plot.getGisLayer().setGisLayerType(GISLayerType.LAYER_TYPE_WMS);
        plot.getGisLayer().setWmsUrl("http://example.org/wms");
        plot.getGisLayer().addWmsLayer(new WMSLayer("roads", true));
        plot.getGisLayer().addWmsLayer(new WMSLayer("rivers", false));
        // A non-auto centre makes the coordinates worth saving; an auto centre writes no
        // viewCenter key to JSON.
        plot.getViewCenter().setAuto(false);
        plot.getViewCenter().setLongitude(118.5);
        plot.getViewCenter().setLatitude(32.25);

        // A point condition with a name, a value-greater-than-100 condition and one border
        // attribute, so the point condition collection is not empty when saved.
        ConditionAttr bigPoints = new ConditionAttr();
        bigPoints.setName("big");
        bigPoints.setCondition(new CommonCondition(ChartConstants.VALUE, CommonCondition.GREATER, 100d));
        bigPoints.addDataSeriesCondition(new AttrBorderWithAlpha(Color.RED, 2, 0.5));
        plot.getPointConditionCollection().addConditionAttr(bigPoints);

        // The area tooltip is switched off and the point tooltip shows the series, so the reload
        // can be checked through getExisted on the default attribute.
        AttrMapTooltip tooltip = new AttrMapTooltip();
        tooltip.getAreaTooltip().setEnable(false);
        tooltip.getPointTooltip().getContent().setShowSeries(true);
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(tooltip);
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(new VanChartAttrMarker());
        // A second area condition, matching AREA_NAME equal to "Jiangsu", with a plain
        // AttrTooltip.
        ConditionAttr jiangsu = new ConditionAttr();
        jiangsu.setCondition(new CommonCondition("AREA_NAME", CommonCondition.EQUAL, "Jiangsu"));
        jiangsu.addDataSeriesCondition(new AttrTooltip());
        plot.getConditionCollection().addConditionAttr(jiangsu);

        plot.getLegend().setPosition(VanChartLegend.BOTTOM);
        plot.getLegend().setShadow(false);
        return plot;
    }

    @Test
    void savedMapChartReloadsEqual() throws Exception {
        VanChartMapPlot plot = editedPlot();
        VanChartMapPlot loaded = load(save(plot));

        // Equality covers the whole plot; the asserts after it check single fields, including the
        // map type that came from the provider.
        assertEquals(plot, loaded);
        assertEquals(MapType.CUSTOM, loaded.getMapType());
        assertEquals(new Color(10, 20, 30, 40), loaded.getNullValueColor());
        assertEquals("roads", loaded.getGisLayer().getWmsLayers().get(0).getLayer());
        assertEquals(32.25, loaded.getViewCenter().getLatitude());
        assertEquals(1, loaded.getPointConditionCollection().getConditionAttrSize());
        AttrMapTooltip tooltip = (AttrMapTooltip) loaded.getConditionCollection().getDefaultAttr().getExisted(AttrMapTooltip.class);
        assertFalse(tooltip.getAreaTooltip().isEnable());
        assertEquals(VanChartLegend.BOTTOM, loaded.getLegend().getPosition());
    }

    @Test
    void otherLayerSettingsAndANullColourSurviveAReload() throws Exception {
        VanChartMapPlot plot = editedPlot();
        // Turns the edited settings back to null, empty or auto: no null-value colour, a custom
        // tile layer with no WMS URL and no sublayers, and an auto centre, so these states must
        // reload too.
        plot.setNullValueColor(null);
        plot.getGisLayer().setGisLayerType(GISLayerType.LAYER_TYPE_CUSTOM);
        plot.getGisLayer().setWmsUrl(null);
        plot.getGisLayer().getWmsLayers().clear();
        plot.getGisLayer().setCustomTileLayer("http://tiles/{z}/{x}/{y}.png");
        plot.getViewCenter().setAuto(true);

        VanChartMapPlot loaded = load(save(plot));
        assertEquals(plot, loaded);
        assertNull(loaded.getNullValueColor());
        assertEquals("http://tiles/{z}/{x}/{y}.png", loaded.getGisLayer().getCustomTileLayer());
        assertTrue(loaded.getViewCenter().isAuto());
    }

    @Test
    void missingAttributesReadBackAsDefaults() {
        // The XML names an unknown map type and layer type and has an empty ViewCenter; every
        // getter must fall back: AREA, empty geo URL, zoom 0, DEFAULT marker, null colour,
        // LAYER_TYPE_NULL, and an auto centre at longitude 0.
        VanChartMapPlot loaded = load("<Plot class=\"" + VanChartMapPlot.class.getName() + "\">"
                + "<VanChartMapPlotAttr mapType=\"nosuchtype\"/><GisLayer><Attr gislayer=\"nosuchlayer\"/></GisLayer>"
                + "<ViewCenter/></Plot>");
        assertEquals(MapType.AREA, loaded.getMapType());
        assertEquals("", loaded.getGeoUrl());
        assertEquals(0, loaded.getZoomLevel());
        assertEquals(MapMarkerType.DEFAULT, loaded.getMapMarkerType());
        assertNull(loaded.getNullValueColor());
        assertEquals(GISLayerType.LAYER_TYPE_NULL, loaded.getGisLayer().getGisLayerType());
        assertTrue(loaded.getViewCenter().isAuto());
        assertEquals(0, loaded.getViewCenter().getLongitude());
    }

    @Test
    void cloneIsIndependent() throws Exception {
        VanChartMapPlot plot = editedPlot();
        // The XML is taken before cloning, so reloading it later shows what the original held
        // before the copy was changed.
        String saved = save(plot);
        VanChartMapPlot copy = (VanChartMapPlot) plot.clone();
        assertEquals(plot, copy);

        // Each change reaches a nested object: a WMS sublayer, the layer URL, the view centre, a
        // point condition, the default attribute's tooltip and the legend; the original must still
        // match its saved XML afterwards.
        copy.getGisLayer().getWmsLayers().get(0).setSelected(false);
        copy.getGisLayer().setWmsUrl("http://other");
        copy.getViewCenter().setLongitude(1);
        copy.getPointConditionCollection().getConditionAttr(0).setName("changed");
        copy.getConditionCollection().getDefaultAttr().remove(
                copy.getConditionCollection().getDefaultAttr().getExisted(AttrMapTooltip.class));
        copy.getLegend().setPosition(VanChartLegend.TOP);

        assertEquals(load(saved), plot);
        assertNotEquals(plot, copy);
    }

    @Test
    void layerTypesParseAndShowTheirNames() {
        // Parsing is case-sensitive: "wms" gives the WMS type but "WMS" gives LAYER_TYPE_NULL; a
        // null map type name falls back to AREA.
        assertEquals(GISLayerType.LAYER_TYPE_WMS, GISLayerType.parse("wms"));
        assertEquals(GISLayerType.LAYER_TYPE_SATELLITE, GISLayerType.parse(""));
        assertEquals(GISLayerType.LAYER_TYPE_NULL, GISLayerType.parse("WMS"));
        assertEquals("Custom WMS Layer", GISLayerType.getLocString(GISLayerType.LAYER_TYPE_WMS));
        assertEquals(MapType.POINT, MapType.parse("point"));
        assertEquals(MapType.AREA, MapType.parse(null));
    }

    @Test
    void layerAndViewCentreWriteTheirJSONKeys() throws Exception {
        VanChartMapPlot plot = editedPlot();
        // The layer and the view centre write into one JSON object: the WMS URL, the selected
        // sublayers as "[roads]", tileLayer false, and a viewCenter key because the centre is not
        // auto.
        JSONObject wms = new JSONObject();
        plot.getGisLayer().add2JSON(wms);
        plot.getViewCenter().add2JSON(wms);
        assertEquals("http://example.org/wms", wms.get("wmsUrl"));
        assertEquals("[roads]", wms.get("wmsLayer"));
        assertEquals(Boolean.FALSE, wms.get("tileLayer"));
        assertTrue(wms.has("viewCenter"));

        // A custom tile layer writes its URL under tileLayer and no wmsUrl, and a new ViewCenter
        // is auto, so it adds nothing.
        GisLayer none = new GisLayer();
        none.setGisLayerType(GISLayerType.LAYER_TYPE_CUSTOM);
        none.setCustomTileLayer("http://tiles");
        JSONObject custom = new JSONObject();
        none.add2JSON(custom);
        new ViewCenter().add2JSON(custom);
        assertEquals("http://tiles", custom.get("tileLayer"));
        assertFalse(custom.has("wmsUrl"));
        assertFalse(custom.has("viewCenter"), "an auto view centre writes no key");
    }
}
