/*
 * Base of the plug-in's plots. It holds a ConditionCollection and a VanChartLegend, and copies,
 * compares and saves them together with the state of Plot. createPlotGlyph makes a new
 * VanChartPlotGlyph each time, and install4PlotGlyph gives it the conditions, the plot and a fill
 * style before addSeries2PlotGlyph adds series. The dealData…OtherAttr hooks then look up each
 * attribute class in the condition collection. A series is matched through a point built from its
 * name and index, and a data point is matched as itself.
 */
package com.fr.plugin.chart.attr.plot;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrFillStyle;
import com.fr.chart.base.ChartConstants;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.data.condition.CommonCondition;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.plugin.chart.attr.VanChartLegend;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.bubble.attr.VanChartAttrBubble;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.glyph.VanChartPlotGlyph;
import com.fr.stable.ArrayUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import java.awt.Color;

/**
 * The base of the plug-in's plots: the condition collection, the legend, and building the glyph.
 */
public abstract class VanChartPlot extends Plot {
    /**
     * The legend is written under this tag together with its class name. readPlotXML can therefore
     * rebuild a legend of a subclass such as a range legend.
     */
    private static final String LEGEND_TAG = "Legend";
    private ConditionCollection conditionCollection = new ConditionCollection();
    /**
     * initLegend runs while this field is set, which happens inside the VanChartPlot constructor
     * before a subclass has set its own fields. An override must not read fields of the subclass.
     */
    private VanChartLegend legend = initLegend();

    public ConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    public VanChartLegend getLegend() {
        return legend;
    }

    /** The legend a new plot gets; plots with another kind of legend override it. */
    protected VanChartLegend initLegend() {
        return new VanChartLegend();
    }

    public AttrTooltip getDefaultAttrTooltip() {
        return new AttrTooltip();
    }

    public AttrLabel getDefaultAttrLabel() {
        return new AttrLabel();
    }

    // Building the glyph: plots override addSeries2PlotGlyph to add their series, and the hooks
    // below give each series and point its attributes from the custom conditions.

    /** The custom conditions are matched against a point holding only the series' name and index. */
    protected void dealDataSeriesCustomCondition(VanChartDataSeries series, ConditionCollection cc) {
        // Each call asks the collection for one attribute class and puts the result on the series,
        // replacing what was there before. The four lookups do not depend on one another.
        dealDataSeriesAttrAlphaCustomCondition(series, cc);
        dealDataSeriesAttrBackgroundCustomCondition(series, cc);
        dealDataSeriesAttrMarkerCustomCondition(series, cc);
        dealDataSeriesAttrBubbleCustomCondition(series, cc);
    }

    /**
     * Only the bubble hook gets the series. The base version of that hook does not use it.
     */
    protected void dealDataPointCustomCondition(VanChartDataPoint point, ConditionCollection cc, VanChartDataSeries series) {
        dealDataPointAttrFloatColorCustomCondition(point, cc);
        dealDataPointAttrTooltipCustomCondition(point, cc);
        dealDataPointAttrLabelCustomCondition(point, cc);
        dealDataPointAttrBackgroundCustomCondition(point, cc);
        dealDataPointAttrAlphaCustomCondition(point, cc);
        dealDataPointAttrMarkerCustomCondition(point, cc);
        dealDataPointAttrBubbleCustomCondition(point, cc, series);
    }

    public PlotGlyph createPlotGlyph(ChartData chartData) {
        VanChartPlotGlyph glyph = new VanChartPlotGlyph();
        install4PlotGlyph(glyph, chartData);
        return glyph;
    }

    /** Plots of no particular kind add no series. */
    protected void addSeries2PlotGlyph(VanChartPlotGlyph glyph, ChartData chartData) {
    }

    protected VanChartDataPoint createDataPoint() {
        return new VanChartDataPoint();
    }

    public String getPlotID() {
        return "VanChartPlot";
    }

    public boolean isSupportTooltipSeriesType() {
        return false;
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the state of Plot. The condition collection and the legend are then
        // cloned as well, so edits to the copy's conditions or legend leave this plot's unchanged.
        VanChartPlot clone = (VanChartPlot) super.clone();
        clone.conditionCollection = (ConditionCollection) conditionCollection.clone();
        clone.legend = legend == null ? null : (VanChartLegend) legend.clone();
        return clone;
    }

    public boolean equals(Object o) {
        // The legend part uses VanChartLegend.equals, which needs the same class. A plot with a
        // range legend never equals one with an ordinary legend.
        return o instanceof VanChartPlot && super.equals(o)
                && ComparatorUtils.equals(((VanChartPlot) o).conditionCollection, conditionCollection)
                && ComparatorUtils.equals(((VanChartPlot) o).legend, legend);
    }

    /** Reads the plot style, the condition collection and the legend (with its class). */
    protected void readPlotXML(XMLableReader reader) {
        // This runs once per child node. super handles the tags of Plot first, then the two tags
        // below replace the collection or the legend as a whole. If the XML has no Legend tag, the
        // legend from initLegend stays.
        super.readPlotXML(reader);
        if (reader.isChildNode()) {
            if (ConditionCollection.XML_TAG.equals(reader.getTagName())) {
                conditionCollection = (ConditionCollection) reader.readXMLObject(new ConditionCollection());
            } else if (LEGEND_TAG.equals(reader.getTagName())) {
                // The class written by writeXML decides which legend type is built, so the cast
                // holds for the legends this class writes.
                legend = (VanChartLegend) GeneralXMLTools.readXMLable(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // The conditions and then the legend follow the output of Plot. readPlotXML finds them by
        // tag name, not by their position.
        super.writeXML(writer);
        conditionCollection.writeXML(writer);
        GeneralXMLTools.writeXMLable(writer, legend, LEGEND_TAG);
    }

    /** The glyph gets the plot's conditions, the plot itself and its colours, then the series. */
    protected void install4PlotGlyph(VanChartPlotGlyph glyph, ChartData chartData) {
        // These three are set before addSeries2PlotGlyph runs, so an override that adds series
        // already finds them on the glyph.
        glyph.setConditionCollection(getConditionCollection());
        glyph.setGeneralInfo(this);
        glyph.setPlotFillStyle(getPlotFillStyle());
        addSeries2PlotGlyph(glyph, chartData);
    }

    /** The default colour scheme. */
    protected AttrFillStyle getPlotFillStyle() {
        // A new object is returned on every call, so each glyph gets its own fill style.
        return new AttrFillStyle();
    }

    protected VanChartDataSeries createDataSeries(int seriesIndex) {
        return new VanChartDataSeries(seriesIndex);
    }

    protected void dealDataSeriesOtherAttr(VanChartDataSeries series, boolean hasCondition, ConditionCollection cc) {
        // Without conditions the series keeps the attributes createDataSeries gave it.
        if (hasCondition) {
            dealDataSeriesCustomCondition(series, cc);
        }
    }

    /** The point takes its series' colour as default, then what the custom conditions give it. */
    protected void dealDataPointOtherAttr(VanChartDataPoint point, boolean hasCondition, ConditionCollection cc, Color color, VanChartDataSeries series) {
        // The default colour is set even when there are no conditions. The condition hooks set
        // other fields, including color, and leave the default colour as it is.
        point.setDefaultColor(color);
        if (hasCondition) {
            dealDataPointCustomCondition(point, cc, series);
        }
    }

    /**
     * A point standing for the whole series before its points exist: it knows only the series
     * name, so a condition on another column never holds for it.
     */
    private static VanChartDataPoint seriesPoint(VanChartDataSeries series) {
        // The override answers every lookup a condition makes on this point. For the SERIES_NAME
        // column, or any of the SERIES_NAME_KEYS, it returns the series name; for any other column
        // it returns the point itself.
        VanChartDataPoint point = new VanChartDataPoint() {
            public Object toResult(CommonCondition condition) {
                String column = condition.getColumnName();
                boolean seriesColumn = ComparatorUtils.equals(column, ChartConstants.SERIES_NAME)
                        || ArrayUtils.contains(ChartConstants.SERIES_NAME_KEYS, column);
                return seriesColumn ? getSeriesName() : this;
            }
        };
        // Only the name and the index are copied. No value or category is set, so a condition can
        // only tell series apart by these two.
        point.setSeriesName(series.getSeriesName());
        point.setSeriesIndex(series.getSeriesIndex());
        return point;
    }

    private static DataSeriesCondition custom(ConditionCollection cc, Class cls, VanChartDataPoint point) {
        return cc.getCustomDataSeriesCondition(cls, point);
    }

    protected void recordPluginFunction() {}

    protected void dealDataSeriesAttrAlphaCustomCondition(VanChartDataSeries series, ConditionCollection cc) {
        // Each series hook builds a new point from seriesPoint, so the four lookups do not share
        // one object.
        series.setAlpha((AttrAlpha) custom(cc, AttrAlpha.class, seriesPoint(series)));
    }

    protected void dealDataSeriesAttrBackgroundCustomCondition(VanChartDataSeries series, ConditionCollection cc) {
        series.setColor((AttrBackground) custom(cc, AttrBackground.class, seriesPoint(series)));
    }

    protected void dealDataSeriesAttrMarkerCustomCondition(VanChartDataSeries series, ConditionCollection cc) {
        series.setMarker((VanChartAttrMarker) custom(cc, VanChartAttrMarker.class, seriesPoint(series)));
    }

    protected void dealDataSeriesAttrBubbleCustomCondition(VanChartDataSeries series, ConditionCollection cc) {
        series.setAttrBubble((VanChartAttrBubble) custom(cc, VanChartAttrBubble.class, seriesPoint(series)));
    }

    /** There is no separate float (label and tooltip) colour attribute here: nothing to set. */
    protected void dealDataPointAttrFloatColorCustomCondition(VanChartDataPoint point, ConditionCollection cc) {
    }

    protected void dealDataPointAttrTooltipCustomCondition(VanChartDataPoint point, ConditionCollection cc) {
        // Point hooks match the real point, so a condition on any of its columns can hold, unlike
        // the series lookups above.
        point.setAttrTooltip((AttrTooltip) custom(cc, AttrTooltip.class, point));
    }

    protected void dealDataPointAttrLabelCustomCondition(VanChartDataPoint point, ConditionCollection cc) {
        point.setAttrLabel((AttrLabel) custom(cc, AttrLabel.class, point));
    }

    protected void dealDataPointAttrBackgroundCustomCondition(VanChartDataPoint point, ConditionCollection cc) {
        point.setColor((AttrBackground) custom(cc, AttrBackground.class, point));
    }

    protected void dealDataPointAttrAlphaCustomCondition(VanChartDataPoint point, ConditionCollection cc) {
        point.setAlpha((AttrAlpha) custom(cc, AttrAlpha.class, point));
    }

    protected void dealDataPointAttrMarkerCustomCondition(VanChartDataPoint point, ConditionCollection cc) {
        point.setAttrMarker((VanChartAttrMarker) custom(cc, VanChartAttrMarker.class, point));
    }

    /**
     * The series argument is not used here. Subclasses get it so a bubble setting can depend on
     * the series.
     */
    protected void dealDataPointAttrBubbleCustomCondition(VanChartDataPoint point, ConditionCollection cc, VanChartDataSeries series) {
        point.setAttrBubble((VanChartAttrBubble) custom(cc, VanChartAttrBubble.class, point));
    }
}
