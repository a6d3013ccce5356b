/*
 * Holds the settings of a map chart (map type, geo source, GIS layer, zoom, view centre, point
 * marker style, point conditions and the colour for regions with no value) and turns chart data
 * into map glyphs. createPlotGlyph copies these settings onto a VanChartMapPlotGlyph. The data
 * step builds one series per area series name and then one per point series name. Point series
 * also go into a separate bubble or scatter glyph, and series sharing a name share one colour
 * slot. The class also supplies shared sample data per map type, equality, deep cloning and XML
 * persistence of the same fields.
 */
package com.fr.plugin.chart.map;

import com.fr.base.BaseUtils;
import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.ImageBackground;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.plugin.chart.attr.MarkerType;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.attr.VanChartLegend;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.base.AttrBorderWithAlpha;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.glyph.VanChartPlotGlyph;
import com.fr.plugin.chart.map.combine.VanChartCombineMapPlotGlyphInterface;
import com.fr.plugin.chart.map.combine.VanChartMapBubblePlotGlyph;
import com.fr.plugin.chart.map.combine.VanChartMapScatterPlotGlyph;
import com.fr.plugin.chart.map.data.MapAreaNameValue;
import com.fr.plugin.chart.map.data.VanChartMapChartData;
import com.fr.plugin.chart.range.VanChartRangeLegend;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.FunctionHelper;
import com.fr.stable.fun.FunctionProcessor;
import com.fr.stable.fun.impl.AbstractFunctionProcessor;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VanChartMapPlot extends VanChartPlot {
    /**
     * Returned by getPlotID and used as this plot's identifier.
     */
    public static final String VAN_CHART_MAP_ID = "VanChartMapPlot";
    /**
     * Chart type given to every area series; point series instead take the JSON string of the
     * current marker type.
     */
    public static final String AREA_MAP_CHART_TYPE = "areaMap";

    /**
     * Lazily loaded marker icon, cached on the instance so the resource is read at most once per
     * plot.
     */
    private Image image;
    /**
     * Also selects which shared sample data set defaultChartData returns.
     */
    private MapType mapType = MapType.AREA;
    private String geoUrl;
    private GisLayer gisLayer = new GisLayer();
    private int zoomLevel = 0;
    private ViewCenter viewCenter = new ViewCenter();
    /**
     * Chooses whether point series are drawn by a bubble glyph or a scatter glyph, and which
     * default marker is installed.
     */
    private MapMarkerType mapMarkerType = MapMarkerType.DEFAULT;
    /**
     * Conditions applied to point series; area series use the inherited condition collection
     * instead.
     */
    private ConditionCollection pointConditionCollection = new ConditionCollection();
    // 图表中地理区域颜色值为空时，在地图中显示的颜色
    private Color nullValueColor = new Color(0xcc, 0xcc, 0xcc);

    public GisLayer getGisLayer() {
        return this.gisLayer;
    }

    public void setGisLayer(GisLayer gisLayer) {
        this.gisLayer = gisLayer;
    }

    public Color getNullValueColor() {
        return nullValueColor;
    }

    public void setNullValueColor(Color nullValueColor) {
        this.nullValueColor = nullValueColor;
    }

    public ConditionCollection getPointConditionCollection() {
        return pointConditionCollection;
    }

    public void setPointConditionCollection(ConditionCollection pointConditionCollection) {
        this.pointConditionCollection = pointConditionCollection;
    }

    public MapMarkerType getMapMarkerType() {
        return mapMarkerType;
    }

    public void setMapMarkerType(MapMarkerType mapMarkerType) {
        this.mapMarkerType = mapMarkerType;
    }

    public ViewCenter getViewCenter() {
        return this.viewCenter;
    }

    public void setViewCenter(ViewCenter viewCenter) {
        this.viewCenter = viewCenter;
    }

    public int getZoomLevel() {
        return this.zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public String getGeoUrl() {
        return this.geoUrl;
    }

    public void setGeoUrl(String geoUrl) {
        this.geoUrl = geoUrl;
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    /**
     * A plot built with no argument is an area map.
     */
    public VanChartMapPlot() {
        this(MapType.AREA);
    }

    public VanChartMapPlot(MapType mapType) {
        this.mapType = mapType;
    }

    @Override
    protected VanChartLegend initLegend() {
        VanChartRangeLegend rangeLegend = new VanChartRangeLegend();
        rangeLegend.setAlpha(0.75f);
        rangeLegend.setBackground(ColorBackground.getInstance(Color.WHITE));
        rangeLegend.setRoundRadius(2);
        rangeLegend.setShadow(true);

        return rangeLegend;
    }

    @Override
    public AttrTooltip getDefaultAttrTooltip() {
        return VanChartAttrHelper.getMapDefaultTooltip();
    }

    @Override
    public AttrLabel getDefaultAttrLabel() {
        return VanChartAttrHelper.getMapDefaultLabel();
    }

    @Override
    protected void dealDataSeriesCustomCondition(VanChartDataSeries series, ConditionCollection defaultAttr) {
        dealDataSeriesAttrAlphaCustomCondition(series, defaultAttr);
        dealDataSeriesAttrBackgroundCustomCondition(series, defaultAttr);
        dealDataSeriesAttrMarkerCustomCondition(series, defaultAttr);
        dealDataSeriesAttrBubbleCustomCondition(series, defaultAttr);
    }

    @Override
    protected void dealDataPointCustomCondition(VanChartDataPoint dataPoint, ConditionCollection conditionCollection, VanChartDataSeries series) {
        dealDataPointAttrFloatColorCustomCondition(dataPoint, conditionCollection);
        dealDataPointAttrTooltipCustomCondition(dataPoint, conditionCollection);
        dealDataPointAttrLabelCustomCondition(dataPoint, conditionCollection);
        dealDataPointAttrBackgroundCustomCondition(dataPoint, conditionCollection);
        dealDataPointAttrAlphaCustomCondition(dataPoint, conditionCollection);
        dealDataPointAttrBorderWithAlphaCustomCondition(dataPoint, conditionCollection);
        dealDataPointAttrMarkerCustomCondition(dataPoint, conditionCollection);
        dealDataPointAttrBubbleCustomCondition(dataPoint, conditionCollection, series);
    }

    private void dealDataPointAttrBorderWithAlphaCustomCondition(VanChartDataPoint dataPoint, ConditionCollection conditionCollection) {
        // Looks up the border attribute that matches this point in the collection and stores the
        // result on the point as-is.
        dataPoint.setBorder((AttrBorderWithAlpha) conditionCollection.getCustomDataSeriesCondition(AttrBorderWithAlpha.class, dataPoint));
    }

    @Override
    public PlotGlyph createPlotGlyph(ChartData chartData) {
        VanChartMapPlotGlyph map = new VanChartMapPlotGlyph();
        install4PlotGlyph(map, chartData);

        return map;
    }

    public void install4PlotGlyph(VanChartMapPlotGlyph map, ChartData chartData) {
        // Map-specific settings are copied onto the glyph first, and the shared parent setup runs
        // afterwards.
        map.setMapType(getMapType());
        map.setGeoUrl(getGeoUrl());
        map.setGisLayer(getGisLayer());
        map.setViewCenter(getViewCenter());
        map.setZoomLevel(getZoomLevel());
        map.setMapMarkerType(getMapMarkerType());
        map.setNullValueColor(getNullValueColor());
        super.install4PlotGlyph(map, chartData);
    }

    @Override
    protected void addSeries2PlotGlyph(VanChartPlotGlyph map, ChartData chartData) {
        // Data of any other type, or null, leaves the glyph with no series.
        if (chartData == null || !(chartData instanceof VanChartMapChartData)) {
            return;
        }

        VanChartMapChartData mapChartData = (VanChartMapChartData) chartData;
        // Maps each series name to its colour index; seriesMap keeps every series under its name
        // in insertion order.
        Map<String, Integer> seriesNameIndexMap = new HashMap<String, Integer>();
        Map<String, List<VanChartDataSeries>> seriesMap = new LinkedHashMap<>();
        ConditionCollection areaMapCC = getConditionCollection();
        final boolean hasAreaMapCC = areaMapCC.getConditionAttrSize() > 0;
        ConditionCollection pointMapCC = getPointConditionCollection();
        final boolean hasPointMapCC = pointMapCC.getConditionAttrSize() > 0;
        List areaSeriesNameList = mapChartData.getAreaSeriesNameList();
        List pointSeriesNameList = mapChartData.getPointSeriesNameList();
        int areaSeriesSize = areaSeriesNameList.size();
        int pointSeriesSize = pointSeriesNameList.size();
        // One colour is reserved per area or point series, so each index handed out by the two
        // builders below stays under areaSeriesSize + pointSeriesSize.
        Color[] colors = ChartBaseUtils.createFillColorArray(getPlotFillStyle(), areaSeriesSize + pointSeriesSize);
        // Area series must run first, because point series look up their names in
        // seriesNameIndexMap to reuse an area series' colour.
        addAreaMapSeries2Glyph(map, mapChartData, seriesNameIndexMap, seriesMap, areaMapCC, hasAreaMapCC, areaSeriesNameList, areaSeriesSize, colors);
        // Creating the point glyph also replaces the default marker in the plot's condition
        // collection, after the area series have been set up and before any point series are
        // built.
        VanChartCombineMapPlotGlyphInterface pointMapPlot = createPointMapPlotGlyph();
        addPointMapSeries2Glyph(map, mapChartData, seriesNameIndexMap, seriesMap, pointMapCC, hasPointMapCC, pointSeriesNameList, areaSeriesSize, pointSeriesSize, colors, pointMapPlot);
        addMapSeries2Glyph(map, seriesNameIndexMap, seriesMap, mapMarkerType, pointMapPlot);
    }

    private void addMapSeries2Glyph(VanChartPlotGlyph map, Map<String, Integer> seriesNameIndexMap, Map<String, List<VanChartDataSeries>> seriesMap, MapMarkerType mapMarkerType, VanChartCombineMapPlotGlyphInterface pointMapPlot) {
        // Only a VanChartMapPlotGlyph receives the name-to-index map, the name-to-series map and
        // the point glyph; any other glyph type ignores them.
        if (map != null && map instanceof VanChartMapPlotGlyph) {
            ((VanChartMapPlotGlyph) map).setSeriesNameAndIndexMap(seriesNameIndexMap);
            ((VanChartMapPlotGlyph) map).setSeriesNameAndSeriesListMap(seriesMap);
            ((VanChartMapPlotGlyph) map).setPointMapPlotGlyph(pointMapPlot);
        }

    }

    // 点地图系列的序号排在区域地图系列之后
    private void addPointMapSeries2Glyph(VanChartPlotGlyph map, VanChartMapChartData mapChartData, Map<String, Integer> seriesNameIndexMap, Map<String, List<VanChartDataSeries>> seriesMap, ConditionCollection pointMapCC, boolean hasPointMapCC, List pointSeriesNameList, int areaSeriesSize, int pointSeriesSize, Color[] colors, VanChartCombineMapPlotGlyphInterface pointMapPlot) {
        // Example: area names [A, B] and point names [B, C]. B reuses colour index 1, while C is
        // new and gets index 2, the current map size. Their series indices are 2 and 3 (i +
        // areaSeriesSize), and seriesMap holds B as [area B, point B].
        for (int i = 0; i < pointSeriesSize; i++) {
            Object pointSeriesNameObj = pointSeriesNameList.get(i);
            String pointSeriesNameStr = Utils.objectToString(pointSeriesNameObj);
            List pointSeries = mapChartData.getPointSeries(pointSeriesNameObj);
            if (!seriesNameIndexMap.containsKey(pointSeriesNameStr)) {
                seriesNameIndexMap.put(pointSeriesNameStr, seriesNameIndexMap.size());
            }
            Color color = colors[seriesNameIndexMap.get(pointSeriesNameStr)];
            VanChartDataSeries pointDataSeries = initDataSeries(i + areaSeriesSize, pointSeriesNameStr, color, pointSeries, map, pointMapCC, hasPointMapCC);
            // Tags the series with the marker type's JSON string so it can be told apart from area
            // series.
            pointDataSeries.setChartType(getMapMarkerType().getJSONString());
            addSeries2Map(pointSeriesNameStr, pointDataSeries, seriesMap);
            // Each point series is registered both on the main map glyph (inside initDataSeries)
            // and on the separate point glyph.
            pointMapPlot.addSeries(pointDataSeries);
        }
    }

    private VanChartCombineMapPlotGlyphInterface createPointMapPlotGlyph() {
        // BUBBLE gets a bubble glyph; DEFAULT and any other value fall through to a scatter glyph.
        switch (mapMarkerType) {
            case BUBBLE:
                VanChartMapBubblePlotGlyph bubblePlot = new VanChartMapBubblePlotGlyph();
                initDefaultPointPlotGlyphAttr(bubblePlot);
                initDefaultMarker();
                return bubblePlot;
            case DEFAULT:
            default:
                VanChartMapScatterPlotGlyph scatterPlot = new VanChartMapScatterPlotGlyph();
                initDefaultPointPlotGlyphAttr(scatterPlot);
                initDefaultMarker();
                return scatterPlot;
        }
    }

    private void initDefaultPointPlotGlyphAttr(VanChartPlotGlyph glyph) {
        // The point glyph receives the plot's main condition collection, not
        // pointConditionCollection.
        glyph.setConditionCollection(getConditionCollection());
        glyph.setGeneralInfo(this);
        glyph.setPlotFillStyle(getPlotFillStyle());
    }

    private void initDefaultMarker() {
        // Both branches start from a new default marker that replaces any existing one, so
        // settings from a previous call are not kept.
        switch (mapMarkerType) {
            case BUBBLE:
                // A bubble marker only needs its shape set to circle.
                VanChartAttrMarker bubbleMarker = createDefaultMarker();
                bubbleMarker.setMarkerType(MarkerType.MARKER_CIRCLE);
                break;
            case DEFAULT:
                VanChartAttrMarker markerImage = createDefaultMarker();
                // The icon is loaded from the classpath once and then reused from the field.
                if (image == null) {
                    image = BaseUtils.readImage(this.getClass().getResource("/com/fr/plugin/chart/map/images/marker-icon.png").getPath());
                }
                // The default point marker draws the icon image instead of a shape, at a fixed
                // size of 26 by 42.
                markerImage.setCommon(false);
                markerImage.setMarkerType(MarkerType.MARKER_NULL);
                ImageBackground imageBackground = new ImageBackground(image);
                imageBackground.setLayout(2);
                markerImage.setImageBackground(imageBackground);
                markerImage.setWidth(26);
                markerImage.setHeight(42);
                break;
            default:
                break;
        }
    }

    private VanChartAttrMarker createDefaultMarker() {
        // Removes any marker already in the default attributes before adding a new one, so the
        // default attributes never hold two markers.
        ConditionAttr defaultAttr = getConditionCollection().getDefaultAttr();
        VanChartAttrMarker marker = (VanChartAttrMarker) defaultAttr.getExisted(VanChartAttrMarker.class);
        if (marker != null) {
            defaultAttr.remove(marker);
        }
        VanChartAttrMarker defaultMarker = new VanChartAttrMarker();
        getConditionCollection().getDefaultAttr().addDataSeriesCondition(defaultMarker);
        return defaultMarker;
    }

    private void addAreaMapSeries2Glyph(VanChartPlotGlyph map, VanChartMapChartData mapChartData, Map<String, Integer> seriesNameIndexMap, Map<String, List<VanChartDataSeries>> seriesMap, ConditionCollection areaMapCC, boolean hasAreaMapCC, List areaSeriesNameList, int areaSeriesSize, Color[] colors) {
        // Area series take their loop position as both colour index and series index. A repeated
        // name overwrites its earlier index but still gets its own series.
        for (int i = 0; i < areaSeriesSize; i++) {
            Object areaSeriesNameObj = areaSeriesNameList.get(i);
            String areaSeriesNameStr = Utils.objectToString(areaSeriesNameObj);
            seriesNameIndexMap.put(areaSeriesNameStr, i);
            List areaSeries = mapChartData.getAreaSeries(areaSeriesNameObj);
            VanChartDataSeries mapDataSeries = initDataSeries(i, areaSeriesNameStr, colors[i], areaSeries, map, areaMapCC, hasAreaMapCC);
            mapDataSeries.setChartType(AREA_MAP_CHART_TYPE);
            addSeries2Map(areaSeriesNameStr, mapDataSeries, seriesMap);
        }
    }

    private void addSeries2Map(String seriesNameStr, VanChartDataSeries mapDataSeries, Map<String, List<VanChartDataSeries>> seriesMap) {
        // Creates the list on first use of a name, so every series sharing that name ends up in
        // one list in insertion order.
        List<VanChartDataSeries> seriesList = seriesMap.get(seriesNameStr);
        if (seriesList == null) {
            seriesList = new ArrayList<VanChartDataSeries>();
            seriesMap.put(seriesNameStr, seriesList);
        }
        seriesList.add(mapDataSeries);
    }

    /**
     * Serves both area and point series; the areaMapCC parameters receive whichever condition
     * collection the caller passes.
     */
    private VanChartDataSeries initDataSeries(int seriesIndex, String seriesNameStr, Color color, List<MapAreaNameValue> mapAreaNameValues, VanChartPlotGlyph map, ConditionCollection areaMapCC, boolean hasAreaMapCC) {
        VanChartDataSeries mapDataSeries = createDataSeries(seriesIndex);
        // The series is attached to the glyph before its attributes and points are filled in.
        map.addSeries(mapDataSeries);
        mapDataSeries.setSeriesName(seriesNameStr);
        mapDataSeries.setDefaultColor(color);
        dealDataSeriesOtherAttr(mapDataSeries, hasAreaMapCC, areaMapCC);
        Iterator<MapAreaNameValue> areaNameValueIterator = mapAreaNameValues.iterator();
        while (areaNameValueIterator.hasNext()) {
            MapAreaNameValue mapAreaNameValue = areaNameValueIterator.next();
            String areaName = Utils.objectToString(mapAreaNameValue.getAreaName());
            // Coordinates and value are converted to numbers and stored as doubles in a new
            // MapAreaNameValue, which also keeps the original flag for whether the area name is
            // used.
            Number longitudeNumber = Utils.objectToNumber(mapAreaNameValue.getLongitude(), false);
            Number latitudeNumber = Utils.objectToNumber(mapAreaNameValue.getLatitude(), false);
            Number value = Utils.objectToNumber(mapAreaNameValue.getValue(), false);

            // Each point records its series name and index so later condition handling can match
            // it to the series.
            VanChartDataPoint mapDataPoint = createDataPoint();
            mapDataSeries.addDataPoint(mapDataPoint);
            mapDataPoint.setSeriesName(seriesNameStr);
            mapDataPoint.setSeriesIndex(seriesIndex);
            MapAreaNameValue newMapAreaNameValue = new MapAreaNameValue(
                    areaName,
                    longitudeNumber.doubleValue(),
                    latitudeNumber.doubleValue(),
                    value.doubleValue(),
                    mapAreaNameValue.getUseAreaName()
            );
            mapDataPoint.setMapAreaNameValue(newMapAreaNameValue);
            // Point attributes fall back to the series colour passed in.
            dealDataPointOtherAttr(mapDataPoint, hasAreaMapCC, areaMapCC, color, mapDataSeries);
        }

        return mapDataSeries;
    }

    @Override
    protected VanChartMapDataPoint createDataPoint() {
        return new VanChartMapDataPoint();
    }

    @Override
    public String getPlotID() {
        return VAN_CHART_MAP_ID;
    }

    @Override
    public boolean accept(Class<? extends Plot> cls) {
        // Requires exact class equality, so subclasses are not accepted here, unlike matchPlotType
        // below, which uses instanceof.
        return ComparatorUtils.equals(cls, VanChartMapPlot.class);
    }

    public boolean matchPlotType(Plot plot) {
        return plot instanceof VanChartMapPlot;
    }

    /**
     * Sample data sets shared by every instance; defaultChartData hands out these same objects
     * rather than copies.
     */
    static private VanChartMapChartData AREA_MAP_DATA = new VanChartMapChartData();
    static private VanChartMapChartData POINT_MAP_DATA = new VanChartMapChartData();
    static private VanChartMapChartData CUSTOM_MAP_DATA = new VanChartMapChartData();

    static {
        List areaMapList = new ArrayList();
        // Area samples carry names and values only, with no coordinates, and are flagged to locate
        // by area name.
        areaMapList.add(new MapAreaNameValue(Inter.getLocText("Plugin-ChartF_JiangSu"), null, null, 100d, true));
        areaMapList.add(new MapAreaNameValue(Inter.getLocText("Plugin-ChartF_XiZang"), null, null, 200d, true));
        AREA_MAP_DATA.addSingleSeries("sales", areaMapList);

        List pointMapList = new ArrayList();
        // Point samples carry longitude 120 and latitude 32 and are flagged not to locate by area
        // name.
        pointMapList.add(new MapAreaNameValue(Inter.getLocText("FR-Chart-Map_Jiangsu"), 120d, 32d, 100d, false));
        POINT_MAP_DATA.addSinglePointSeries("sales", pointMapList);

        List customAreaMapList = new ArrayList();
        customAreaMapList.add(new MapAreaNameValue(Inter.getLocText("FR-Chart-Map_Jiangsu"), null, null, 100d, true));
        // The custom sample holds both an area series and a point series under the same name,
        // "sales".
        CUSTOM_MAP_DATA.addSingleSeries("sales", customAreaMapList);

        List customPointMapList = new ArrayList();
        customPointMapList.add(new MapAreaNameValue(Inter.getLocText("FR-Chart-Map_Jiangsu"), 120d, 32d, 100d, false));
        CUSTOM_MAP_DATA.addSinglePointSeries("sales", customPointMapList);
    }

    public ChartData defaultChartData() {
        // POINT and CUSTOM have their own samples; AREA and any other value return the area
        // sample.
        switch (mapType) {
            case POINT:
                return POINT_MAP_DATA;
            case CUSTOM:
                return CUSTOM_MAP_DATA;
            case AREA:
            default:
                return AREA_MAP_DATA;

        }
    }

    public boolean isHaveAxis() {
        return false;
    }

    public boolean isSupportPlotBackground() {
        return false;
    }

    @Override
    public boolean isSupportTooltipSeriesType() {
        return true;
    }

    public static final FunctionProcessor MAP_VAN_CHART;
    private static final String ID_MAP_VAN_CHART = "com.fr.vanchart.map";

    static {
        // A single static processor whose id is generated from ID_MAP_VAN_CHART.
        MAP_VAN_CHART = new AbstractFunctionProcessor() {
            @Override
            public int getId() {
                return FunctionHelper.generateFunctionID(ID_MAP_VAN_CHART);
            }

            @Override
            public String getLocaleKey() {
                return "Plugin-ChartF_NewMap";
            }
        };
    }

    public FunctionProcessor getFunctionToRecord() {
        // Records the plugin function use before returning the shared processor.
        recordPluginFunction();
        return MAP_VAN_CHART;
    }

    public String getPlotName() {
        return Inter.getLocText("Plugin-ChartF_NewMap");
    }

    @Override
    public boolean equals(Object object) {
        // Adds every map-specific field except the cached image to the parent's equality check;
        // the object must also be a VanChartMapPlot.
        return object instanceof VanChartMapPlot
               && super.equals(object)
               && ComparatorUtils.equals(((VanChartMapPlot) object).getMapType(), getMapType())
               && ComparatorUtils.equals(((VanChartMapPlot) object).getGeoUrl(), getGeoUrl())
               && ComparatorUtils.equals(((VanChartMapPlot) object).getGisLayer(), getGisLayer())
               && ComparatorUtils.equals(((VanChartMapPlot) object).getZoomLevel(), getZoomLevel())
               && ComparatorUtils.equals(((VanChartMapPlot) object).getViewCenter(), getViewCenter())
               && ComparatorUtils.equals(((VanChartMapPlot) object).getMapMarkerType(), getMapMarkerType())
               && ComparatorUtils.equals(((VanChartMapPlot) object).getPointConditionCollection(), getPointConditionCollection())
               && ComparatorUtils.equals(((VanChartMapPlot) object).getNullValueColor(), getNullValueColor());

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Mutable members (GIS layer, view centre, point conditions) are cloned so the copy can be
        // edited independently; enums, strings and the colour are shared.
        VanChartMapPlot clone = (VanChartMapPlot) super.clone();
        clone.setMapType(this.getMapType());
        clone.setGeoUrl(this.getGeoUrl());
        clone.setGisLayer((GisLayer) this.getGisLayer().clone());
        clone.setZoomLevel(this.getZoomLevel());
        clone.setViewCenter((ViewCenter) this.getViewCenter().clone());
        clone.setMapMarkerType(this.getMapMarkerType());
        clone.setPointConditionCollection((ConditionCollection) this.getPointConditionCollection().clone());
        clone.setNullValueColor(getNullValueColor());
        return clone;
    }

    @Override
    protected void readPlotXML(XMLableReader reader) {
        super.readPlotXML(reader);
        // Each child tag sets one part of the plot. Attributes missing from VanChartMapPlotAttr
        // fall back to the defaults given here.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("VanChartMapPlotAttr")) {
                // The map type is stored as its string form, and the marker type as its enum
                // ordinal.
                setMapType(MapType.parse(reader.getAttrAsString("mapType", StringUtils.EMPTY)));
                setGeoUrl(reader.getAttrAsString("geourl", StringUtils.EMPTY));
                setZoomLevel(reader.getAttrAsInt("zoomlevel", 0));
                setMapMarkerType(MapMarkerType.parseInt(reader.getAttrAsInt("mapmarkertype", MapMarkerType.DEFAULT.ordinal())));
                // A file without this attribute leaves the colour null rather than the grey field
                // default.
                setNullValueColor(reader.getAttrAsColor("nullvaluecolor", null));
            } else if (tagName.equals("GisLayer")) {
                setGisLayer((GisLayer) reader.readXMLObject(new GisLayer()));
            } else if (tagName.equals("ViewCenter")) {
                setViewCenter((ViewCenter) reader.readXMLObject(new ViewCenter()));
            } else if (tagName.equals("pointConditionCollection")) {
                // The collection sits inside a wrapper tag, so its child node is read into a new
                // ConditionCollection.
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode()) {
                            setPointConditionCollection((ConditionCollection) reader.readXMLObject(new ConditionCollection()));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // The marker type is written as its ordinal, so reordering MapMarkerType constants would
        // change how saved files are read.
        writer.startTAG("VanChartMapPlotAttr")
                .attr("mapType", getMapType().getStringType())
                .attr("geourl", getGeoUrl())
                .attr("zoomlevel", getZoomLevel())
                .attr("mapmarkertype", getMapMarkerType().ordinal());
        // A null colour writes no attribute, which readPlotXML reads back as null.
        if (nullValueColor != null) {
            writer.attr("nullvaluecolor", nullValueColor.getRGB());
        }
        writer.end();
        gisLayer.writeXML(writer);
        viewCenter.writeXML(writer);
        // Wraps the point conditions in their own tag, matching the wrapper that readPlotXML
        // expects.
        writer.startTAG("pointConditionCollection");
        pointConditionCollection.writeXML(writer);
        writer.end();
    }
}
