/*
 * Lays out a map plot and serializes its options. GeoJSON coordinates for each area are projected
 * linearly into the plot bounds. Points of area series become filled shape glyphs, and points of
 * other series are projected and passed to an optional combined point-map glyph. Areas that no
 * point claims become null-value shapes, and drawShape4Series paints these beneath each series.
 * layoutDataSeriesGlyph reads geoUrl, the bounds and the series list, so it must run after they
 * are set. createLegendItems and createDataLabel4EveryPoint depend on the two series-name maps
 * supplied through their setters.
 */
package com.fr.plugin.chart.map;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.LegendItem;
import com.fr.chart.chartglyph.LineMarkerIcon;
import com.fr.chart.chartglyph.Marker;
import com.fr.chart.chartglyph.ShapeGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.base.AttrBorderWithAlpha;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrMarkerAlpha;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.bubble.attr.VanChartAttrBubble;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.glyph.VanChartPlotGlyph;
import com.fr.plugin.chart.map.attr.AttrMapLabel;
import com.fr.plugin.chart.map.attr.AttrMapTooltip;
import com.fr.plugin.chart.map.combine.VanChartCombineMapPlotGlyphInterface;
import com.fr.plugin.chart.map.data.MapAreaNameValue;
import com.fr.plugin.chart.map.geojson.FeatureCollection;
import com.fr.plugin.chart.map.geojson.GeoJSON;
import com.fr.plugin.chart.map.server.GEOJSONHelper;
import com.fr.plugin.chart.range.PlotGlyphWithRangeLegendProvider;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VanChartMapPlotGlyph extends VanChartPlotGlyph implements PlotGlyphWithRangeLegendProvider {
    /**
     * Defaults to AREA; only POINT suppresses the null-value layer built during layout.
     */
    private MapType mapType = MapType.AREA;
    private String geoUrl;
    private GisLayer gisLayer = new GisLayer();
    private int zoomLevel = 0;
    private ViewCenter viewCenter = new ViewCenter();
    private MapMarkerType mapMarkerType = MapMarkerType.DEFAULT;
    private Color nullValueColor;
    /**
     * Optional combined glyph; when it is null, point-series positions are still computed but
     * nothing receives them.
     */
    private VanChartCombineMapPlotGlyphInterface pointMapPlotGlyph;

    /**
     * Maps a series name to its legend slot and palette index; createLegendItems expects the
     * values to be exactly 0..size-1, each used once.
     */
    private Map<String, Integer> seriesNameAndIndexMap = new HashMap<String, Integer>();
    /**
     * Maps each series name to every series sharing it; createLegendItems needs a non-null list
     * for every name in seriesNameAndIndexMap.
     */
    private Map<String, List<VanChartDataSeries>> seriesNameAndSeriesListMap;

    /**
     * These four defaults are fetched lazily from the condition collection's default attribute; a
     * null lookup result is not cached and is retried on the next call.
     */
    private AttrMapLabel defaultAttrMapLabel;
    private AttrMapTooltip defaultAttrMapTooltip;
    private AttrMarkerAlpha defaultPointMarkerAlpha;
    private AttrBorderWithAlpha defaultBorderWithAlpha;

    /**
     * Filled by initNullValue during layout and never cleared in this class, so each layout call
     * appends another set of shapes.
     */
    private List<ShapeGlyph> nullValueGlyphList = new ArrayList<ShapeGlyph>();

    private AttrMapLabel getDefaultAttrMapLabel(){
        if (defaultAttrMapLabel == null){
            defaultAttrMapLabel = (AttrMapLabel)getConditionCollection().getDefaultAttr().getExisted(AttrMapLabel.class);
        }
        return defaultAttrMapLabel;
    }

    private AttrMapTooltip getDefaultAttrMapTooltip() {
        if (defaultAttrMapTooltip == null) {
            defaultAttrMapTooltip = (AttrMapTooltip)getConditionCollection().getDefaultAttr().getExisted(AttrMapTooltip.class);
        }
        return defaultAttrMapTooltip;
    }

    private AttrMarkerAlpha getDefaultPointMarkerAlpha() {
        if (defaultPointMarkerAlpha == null) {
            defaultPointMarkerAlpha = (AttrMarkerAlpha)getConditionCollection().getDefaultAttr().getExisted(AttrMarkerAlpha.class);
        }
        return defaultPointMarkerAlpha;
    }

    private AttrBorderWithAlpha getDefaultBorderWithAlpha(){
        if (defaultBorderWithAlpha == null){
            defaultBorderWithAlpha = (AttrBorderWithAlpha)getConditionCollection().getDefaultAttr().getExisted(AttrBorderWithAlpha.class);
        }
        return defaultBorderWithAlpha;
    }

    /**
     * Area shapes get the alpha-bearing border, which is the same object initNullValue applies to
     * the null-value shapes.
     */
    @Override
    protected AttrBorder getDefaultAttrBorder() {
        return getDefaultBorderWithAlpha();
    }

    /**
     * Only series whose chart type equals the area-map type count as area series; every other
     * series is laid out as points.
     */
    private boolean isAreaMapSeries(VanChartDataSeries dataSeries){
        return ComparatorUtils.equals(dataSeries.getChartType(), VanChartMapPlot.AREA_MAP_CHART_TYPE);
    }

    public void setSeriesNameAndIndexMap(Map<String, Integer> seriesNameAndIndexMap) {
        this.seriesNameAndIndexMap = seriesNameAndIndexMap;
    }

    public void setSeriesNameAndSeriesListMap(Map<String, List<VanChartDataSeries>> seriesNameAndSeriesListMap) {
        this.seriesNameAndSeriesListMap = seriesNameAndSeriesListMap;
    }

    public Color getNullValueColor() {
        return nullValueColor;
    }

    public void setNullValueColor(Color nullValueColor) {
        this.nullValueColor = nullValueColor;
    }

    public void setMapMarkerType(MapMarkerType mapMarkerType) {
        this.mapMarkerType = mapMarkerType;
    }

    public ViewCenter getViewCenter() {
        return viewCenter;
    }

    public void setViewCenter(ViewCenter viewCenter) {
        this.viewCenter = viewCenter;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public GisLayer getGisLayer() {
        return gisLayer;
    }

    public void setGisLayer(GisLayer gisLayer) {
        this.gisLayer = gisLayer;
    }

    public String getGeoUrl() {
        return geoUrl;
    }

    public void setGeoUrl(String geoUrl) {
        this.geoUrl = geoUrl;
    }

    public void setPointMapPlotGlyph(VanChartCombineMapPlotGlyphInterface pointMapPlotGlyph) {
        this.pointMapPlotGlyph = pointMapPlotGlyph;
    }

    /**
     * 地图图表类型
     * @param value   地图图表类型
     */
    public void setMapType(MapType value) {
        this.mapType = value;
    }

    /**
     * Builds one item per series name at that name's mapped index. Each icon colour starts as the
     * palette colour at the same index. The first series with that name whose series background is
     * a ColorBackground overrides it. For example, the map {"A"->0, "B"->1} yields two items, with
     * item 1 coloured by palette entry 1 unless a "B" series has its own solid colour.
     */
    public LegendItem[] createLegendItems() {
        int length = seriesNameAndIndexMap.size();
        LegendItem[] itemArray = new LegendItem[length];
        Color[] colorArray = getDefaultColors(length);
        for (String seriesName : seriesNameAndIndexMap.keySet()) {
            int i = seriesNameAndIndexMap.get(seriesName);
            itemArray[i] = new LegendItem(seriesName);

            LineMarkerIcon icon = new LineMarkerIcon();
            itemArray[i].setLineMarkerIcon(icon);
            List<VanChartDataSeries> dataSeriesList = seriesNameAndSeriesListMap.get(seriesName);
            ColorBackground iconColorBackground = ColorBackground.getInstance(colorArray[i]);
            for (VanChartDataSeries dataSeries : dataSeriesList) {
                AttrBackground colorTotal = dataSeries.getColor();
                if (colorTotal != null && colorTotal.getSeriesBackground() instanceof ColorBackground){
                    iconColorBackground = (ColorBackground) colorTotal.getSeriesBackground();
                    break;
                }
            }
            //设置图例图标颜色
            icon.setBackground(iconColorBackground);
            // The icon may carry no marker, so only the icon background is set in that case.
            Marker marker = icon.getMarker();

            if(marker!=null){
                marker.setBackground(iconColorBackground);
            }
        }

        return itemArray;
    }

    public void layoutDataSeriesGlyph(int glyphNumber) {
        super.layoutDataSeriesGlyph(glyphNumber);

        // Fixed projection box read as {minLongitude, minLatitude, maxLongitude, maxLatitude} by
        // getX and getY; coordinates outside it project outside the plot bounds.
        double[] countryBound = new double[]{75, 13, 135, 53};
        GeoJSON geoJSON = GEOJSONHelper.getInstance().getGeoJSON(getGeoUrl());
        // The combined point glyph gets its own layout pass before any markers are handed to it
        // below.
        if (pointMapPlotGlyph != null) {
            pointMapPlotGlyph.layoutDataSeriesGlyph(glyphNumber);
        }

        // If the GeoJSON is not a FeatureCollection, the map stays empty: area points get no
        // shape, area-name point lookups fail, and no null-value shapes are made.
        Map<String, List<double[]>> coordinatesMap = new HashMap<String, List<double[]>>();
        if (geoJSON instanceof FeatureCollection) {
            coordinatesMap = ((FeatureCollection) geoJSON).getOrderCoordinates();
        }
        //记录用过的区域名
        Set<String> areaNameSet = new HashSet<String>();
        for (VanChartDataSeries dataSeries : seriesList) {
            layoutSingleDataSeries(dataSeries, coordinatesMap, areaNameSet, countryBound, glyphNumber);
        }

        if (mapType != MapType.POINT){
            initNullValue(coordinatesMap, areaNameSet, countryBound);
        }
    }

    /**
     * Area points get a closed shape built from their area's coordinates. Other points get a
     * single projected position, taken either from their area's one coordinate or from their own
     * longitude and latitude.
     */
    private void layoutSingleDataSeries(VanChartDataSeries dataSeries, Map<String, List<double[]>> coordinatesMap,
                                        Set<String> areaNameSet, double[] countryBound, int glyphNumber){
        boolean areaDataPoint = isAreaMapSeries(dataSeries);
        for (VanChartDataPoint point : dataSeries.getPoints()) {
            MapAreaNameValue areaNameValue = point.getMapAreaNameValue();
            // Points with no area name/value are skipped and receive no draw implementation.
            if (areaNameValue == null){
                continue;
            }

            if (areaDataPoint) {
                String areaName = (String)areaNameValue.getAreaName();
                List<double[]> coordinateList = coordinatesMap.get(areaName);
                // Area points whose name is absent from the GeoJSON are skipped and left without a
                // draw implementation.
                if (coordinateList == null) {
                    continue;
                }
                areaNameSet.add(areaName);
                Shape srcShape = createCoordinatePath(coordinateList, countryBound);
                initDataPointDrawImp(point, srcShape);
            } else {
                double longitude, latitude;
                if (areaNameValue.getUseAreaName()){
                    String areaName = (String)areaNameValue.getAreaName();
                    List<double[]> coordinateList = coordinatesMap.get(areaName);
                    // A point series may name only an area with exactly one coordinate pair;
                    // multi-coordinate areas are skipped. A matched name is still marked used, so
                    // that area gets no null-value shape.
                    if (coordinateList == null || coordinateList.size() != 1) {
                        continue;
                    }
                    areaNameSet.add(areaName);
                    longitude = coordinateList.get(0)[0];
                    latitude = coordinateList.get(0)[1];
                } else {
                    // Explicit coordinates must be non-null Doubles, since casting and unboxing a
                    // null throws NullPointerException.
                    longitude = (Double)areaNameValue.getLongitude();
                    latitude = (Double)areaNameValue.getLatitude();
                }

                // Example with 600x400 bounds: longitude 105 gives x = 600*(105-75)/60 = 300, and
                // latitude 33 gives y = 400 - 400*(33-13)/40 = 200.
                double x = getX(longitude, countryBound), y = getY(latitude, countryBound);

                if (pointMapPlotGlyph != null) {
                    pointMapPlotGlyph.dealMarkerAndLabel(dataSeries, point, (float) x, (float) y, glyphNumber, dataSeries.getDefaultColor());
                }
            }

        }
    }

    /**
     * Makes a plain shape for every GeoJSON area no data point used. Each shape takes the default
     * bordered alpha border, the default alpha and nullValueColor as its fill.
     */
    private void initNullValue(Map<String, List<double[]>> coordinatesMap, Set<String> areaNameSet, double[] countryBound) {
        for (String areaName : coordinatesMap.keySet()) {
            if (areaNameSet.contains(areaName)) {
                continue;
            }
            List<double[]> coordinateList = coordinatesMap.get(areaName);
            if (coordinateList == null){
                continue;
            }
            Shape srcShape = createCoordinatePath(coordinateList, countryBound);

            ShapeGlyph glyph = new ShapeGlyph(srcShape);
            nullValueGlyphList.add(glyph);
            GeneralInfo info = glyph.getGeneralInfo();
            info.changeStyleAttrBorder(getDefaultBorderWithAlpha());
            info.changeStyleAttrAlpha(getDefaultAttrAlpha());
            info.setBackground(ColorBackground.getInstance(nullValueColor));

        }
    }

    /**
     * Moves to the first coordinate with at least two entries, draws lines through the rest and
     * closes the path. Entries shorter than two are ignored. If no entry qualifies, the method
     * returns null rather than an empty path.
     */
    private GeneralPath createCoordinatePath(List<double[]> coordinateList, double[] countryBound) {
        GeneralPath srcShape = null;
        for (double[] coordinate : coordinateList) {
            if (coordinate.length < 2) {
                continue;
            }

            double longitude = coordinate[0], latitude = coordinate[1];

            double x = getX(longitude, countryBound), y = getY(latitude, countryBound);

            if (srcShape == null) {
                srcShape = new GeneralPath();
                srcShape.moveTo(x, y);
            } else {
                srcShape.lineTo(x, y);
            }
        }

        if (srcShape != null){
            srcShape.closePath();
        }
        return srcShape;
    }

    private void initDataPointDrawImp(VanChartDataPoint dataPoint, Shape srcShape){
        ShapeGlyph glyph = new ShapeGlyph(srcShape);
        dataPoint.setDrawImpl(glyph);
        changeInfoWithCondition(glyph.getGeneralInfo(), dataPoint);
    }

    /**
     * Linear mapping: longitude countryBound[0] lands at x = 0 and countryBound[2] at the full
     * plot width.
     */
    private double getX(double longitude, double[] countryBound) {
        return getBounds().getWidth() * (longitude - countryBound[0]) / (countryBound[2] - countryBound[0]);
    }

    /**
     * Flipped mapping because screen y grows downward: latitude countryBound[1] lands at the
     * bottom edge (height) and countryBound[3] at y = 0.
     */
    private double getY(double latitude, double[] countryBound) {
        return getBounds().getHeight() - getBounds().getHeight() * (latitude - countryBound[1]) / (countryBound[3] - countryBound[1]);
    }

    /**
     * Each point's share is its map value divided by its own series' total; for values 2, 3 and 5
     * the shares are 0.2, 0.3 and 0.5. When a series total is zero or negative, its percentages
     * are left untouched.
     */
    @Override
    public void calculateDataPointPercentValue() {
        for (VanChartDataSeries dataSeries : seriesList) {
            double totalValue = 0;
            for(VanChartDataPoint point : dataSeries.getPoints()){
                totalValue += point.getMapValue();
            }
            if (totalValue > 0){
                for(VanChartDataPoint point : dataSeries.getPoints()){
                    point.setPercentValue(point.getMapValue()/totalValue);
                }
            }
        }
    }

    /**
     * 快速获取label属性
     *
     * @param point 对应点
     * @param vanChartDataSeries 对应系列
     * @param colorArray 默认颜色数组
     * @param i 对应系列索引
     */
    protected void createDataLabel4EveryPoint(VanChartDataPoint point, VanChartDataSeries vanChartDataSeries,
                                              Color[] colorArray, int i) {
        // Area series take the area label from the default map label and point series take the
        // point label. A point without its own colour gets the palette colour at its series name's
        // index; the name must be in seriesNameAndIndexMap, or unboxing the missing index throws.
        point.setDefaultAttrLabel(isAreaMapSeries(vanChartDataSeries) ? getDefaultAttrMapLabel().getAreaLabel() : getDefaultAttrMapLabel().getPointLabel());
        if (point.getDefaultColor() == null) {
            point.setDefaultColor(colorArray[seriesNameAndIndexMap.get(point.getSeriesName())]);
        }

        createDataLabel4DataPointWithCondition(point, vanChartDataSeries);
    }

    /**
     * Label text is built through the map-specific helper from the label's content and the point.
     */
    protected String getLabelText(AttrLabel labelAttr, VanChartDataPoint point) {
        return VanChartAttrHelper.getMapLabelText(labelAttr.getContent(), point);
    }

    public String getChartType() {
        return "map";
    }

    /**
     * Widens the given range by every area value, counting each area key only once even if it
     * appears in several series. For example, starting from min 10 and max 20 with values 5 and 30
     * gives {5, 30}. Values must be Doubles.
     */
    public double[] getRangeMinAndMaxValue(double minValue, double maxValue) {
        Set<Object> areaKeySet = new HashSet<Object>();
        for (VanChartDataSeries series : seriesList) {
            for (VanChartDataPoint point : series.getPoints()) {
                MapAreaNameValue mapAreaNameValue = point.getMapAreaNameValue();
                if (mapAreaNameValue != null && !areaKeySet.contains(mapAreaNameValue.getKey())) {
                    areaKeySet.add(mapAreaNameValue.getKey());
                    minValue = Math.min(minValue, (Double)mapAreaNameValue.getValue());
                    maxValue = Math.max(maxValue, (Double)mapAreaNameValue.getValue());
                }
            }
        }
        return new double[]{minValue, maxValue};
    }

    /**
     * The null-value layer is drawn first so it sits under the series shapes; it is repeated for
     * each series index drawn.
     */
    @Override
    public void drawShape4Series(Graphics g, int seriesIndex) {
        drawNullValueLayer(g, seriesIndex);
        super.drawShape4Series(g, seriesIndex);
    }

    private void drawNullValueLayer(Graphics g, int seriesIndex) {
        for (ShapeGlyph glyph : nullValueGlyphList) {
            glyph.draw(g, seriesIndex);
        }
    }

    @Override
    public void addOtherJSON(JSONObject js, Repository data) throws JSONException {
        super.addOtherJSON(js, data);
        addGeoJSON(js);
    }


    /**
     * Only the GeoJSON url goes inside the "geo" object. The GIS layer, zoom level and view center
     * are written to the outer object, and a zoom level of 0 is left out.
     */
    private void addGeoJSON(JSONObject js) throws JSONException {
        JSONObject geo = new JSONObject();
        js.put("geo", geo);

        geo.put("data", this.getGeoUrl());

        if (this.getGisLayer() != null) {
            this.getGisLayer().add2JSON(js);
        }
        if (this.getZoomLevel() != 0) {
            js.put("zoomLevel", this.getZoomLevel());
        }
        if (this.getViewCenter() != null) {
            this.getViewCenter().add2JSON(js);
        }
    }

    /**
     * Emits exactly one point-section key chosen by mapMarkerType: COMMON and IMAGE both write
     * "scatter", BUBBLE writes "bubble" and DEFAULT writes "pointMap". "areaMap" is always
     * written. If the default map label or tooltip is missing, the matching sub-labels or tooltips
     * stay null and are omitted.
     */
    public JSONObject getPlotOptionsJSON(Repository data, boolean isAnimation) throws JSONException {
        JSONObject jo = new JSONObject();

        jo.put("animation", isAnimation);

        AttrMapLabel attrMapLabel = this.getDefaultAttrMapLabel();
        AttrLabel pointAttrLabel = null;
        AttrLabel areaAttrLabel = null;
        if (attrMapLabel != null) {
            pointAttrLabel = attrMapLabel.getPointLabel();
            areaAttrLabel = attrMapLabel.getAreaLabel();
        }

        AttrMapTooltip attrMapTooltip = this.getDefaultAttrMapTooltip();

        AttrTooltip pointAttrTooltip = null;
        AttrTooltip areaAttrTooltip = null;
        if (attrMapTooltip != null) {
            pointAttrTooltip = attrMapTooltip.getPointTooltip();
            areaAttrTooltip = attrMapTooltip.getAreaTooltip();
        }


        switch (mapMarkerType) {
            case COMMON:
                jo.put("scatter", this.getScatterJSON(data, pointAttrLabel, pointAttrTooltip));
                break;
            case IMAGE:
                jo.put("scatter", this.getScatterJSON(data, pointAttrLabel, pointAttrTooltip));
                break;
            case BUBBLE:
                jo.put("bubble", this.getBubbleJSON(data, pointAttrLabel, pointAttrTooltip));
                break;
            case DEFAULT:
                jo.put("pointMap", this.getCommonJSON(data, pointAttrLabel, pointAttrTooltip));
                break;
        }

        jo.put("areaMap", this.getAreaMapJSON(data, areaAttrLabel, areaAttrTooltip));
        return jo;
    }


    /**
     * Bubble attributes are written into the same object that already holds the point label,
     * tooltip and opacity.
     */
    private JSONObject getBubbleJSON(Repository data, AttrLabel attrLabel, AttrTooltip tooltip) throws JSONException {
        JSONObject js = new JSONObject();
        addPointCommonJSON(js, data, attrLabel, tooltip);

        VanChartAttrBubble attrBubble = this.getDefaultAttrBubble();
        if (attrBubble != null) {
            attrBubble.toJSONObject(js, data);
        }

        return js;
    }

    private JSONObject getScatterJSON(Repository data, AttrLabel attrLabel, AttrTooltip tooltip) throws JSONException {
        JSONObject js = new JSONObject();
        addPointCommonJSON(js, data, attrLabel, tooltip);

        VanChartAttrMarker attrMarker = this.getDefaultAttrMarker();
        if (attrMarker != null) {
            js.put("marker", attrMarker.toJSONObject(data));
        }
        return js;
    }

    private JSONObject getCommonJSON(Repository data, AttrLabel attrLabel, AttrTooltip tooltip) throws JSONException {
        JSONObject js = new JSONObject();
        addPointCommonJSON(js, data, attrLabel, tooltip);

        return js;
    }

    /**
     * Point opacity comes from the default marker alpha and is omitted when that attribute is
     * absent.
     */
    private void addPointCommonJSON(JSONObject js, Repository data, AttrLabel attrLabel, AttrTooltip tooltip) throws JSONException {
        addLabelAndTooltipJSON(js, data, attrLabel, tooltip);
        AttrMarkerAlpha defaultPointMarkerAlpha = this.getDefaultPointMarkerAlpha();

        if (defaultPointMarkerAlpha != null) {
            js.put("opacity", defaultPointMarkerAlpha.getAlpha());
        }
    }

    /**
     * A label or tooltip is written only when it exists and is enabled.
     */
    private void addLabelAndTooltipJSON(JSONObject js, Repository data, AttrLabel attrLabel, AttrTooltip tooltip) throws JSONException {
        if (attrLabel != null && attrLabel.isEnable()) {
            addLabelJSON(js, attrLabel, data);
        }
        if (tooltip != null && tooltip.isEnable()) {
            js.put("tooltip", tooltip.toJSONObject(data));
        }
    }

    /**
     * Writes the border and its opacity when the default bordered alpha exists. The fill colour
     * always comes from nullValueColor, and the fill opacity comes from the default alpha when
     * present.
     */
    private JSONObject getAreaMapJSON(Repository data, AttrLabel attrLabel, AttrTooltip tooltip) throws JSONException {
        JSONObject js = new JSONObject();
        addLabelAndTooltipJSON(js, data, attrLabel, tooltip);

        AttrBorderWithAlpha defaultBorderWithAlpha = this.getDefaultBorderWithAlpha();

        if (defaultBorderWithAlpha != null) {
            addBorderJSON(js, defaultBorderWithAlpha);
            js.put("borderOpacity", defaultBorderWithAlpha.getAlpha());
        }

        js.put("fillColor", VanChartAttrHelper.getStringColor(this.getNullValueColor()));

        AttrAlpha defaultAttrAlpha = this.getDefaultAttrAlpha();
        if (defaultAttrAlpha != null) {
            js.put("fillColorOpacity", defaultAttrAlpha.getAlpha());
        }

        return js;
    }
}
