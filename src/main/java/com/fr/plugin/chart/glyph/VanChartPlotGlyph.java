/*
 * Collects a plot's data series and turns them into either web options or a drawn picture.
 * Defaults for label, tooltip, border, alpha and marker come from the condition collection's
 * default attribute set; points may carry their own attributes, which override them. toJSONObject
 * writes the plot-level defaults under plotOptions, each series through its own JSON, and the
 * legend through addOtherJSON. Drawing with a width and height builds the legend and lets it take
 * room from the plot. It then sets the remaining bounds, lays out the series, and draws shapes,
 * labels and legend in that order.
 */
package com.fr.plugin.chart.glyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.AttrFillStyle;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.LegendItem;
import com.fr.chart.chartglyph.LineMarkerIcon;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.attr.VanChartLegend;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.bubble.attr.VanChartAttrBubble;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The glyph a plot builds from its data: series of points with their attributes. It gives the
 * chart's web options (toJSONObject) and draws the chart into a picture (draw with a size).
 */
public class VanChartPlotGlyph extends PlotGlyph {
    /** Resolution the picture is drawn at. */
    public static final int RESOLUTION = 96;

    /**
     * List order is the series position used to pick palette colours, which can differ from each
     * series' own series index.
     */
    protected List<VanChartDataSeries> seriesList = new ArrayList<VanChartDataSeries>();
    /**
     * May be set to null; the default-attribute lookups then return null.
     */
    private ConditionCollection conditionCollection = new ConditionCollection();
    private GeneralInfo generalInfo;
    private AttrFillStyle plotFillStyle;
    /**
     * Built lazily by toJSONObject and kept, but rebuilt for every picture drawn.
     */
    private VanChartLegendGlyph legendGlyph;

    public void setConditionCollection(ConditionCollection cc) {
        this.conditionCollection = cc;
    }

    protected ConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    public void setGeneralInfo(GeneralInfo info) {
        this.generalInfo = info;
    }

    protected GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setPlotFillStyle(AttrFillStyle style) {
        this.plotFillStyle = style;
    }

    public void addSeries(VanChartDataSeries series) {
        seriesList.add(series);
    }

    public int getSeriesSize() {
        return seriesList.size();
    }

    /**
     * The series with this series index, null if none (a sub-glyph holds only some of the plot's
     * series, so the index is no position).
     */
    public VanChartDataSeries getSeries(int index) {
        for (VanChartDataSeries series : seriesList) {
            // If several series share an index, the first one in the list wins.
            if (series.getSeriesIndex() == index) {
                return series;
            }
        }
        return null;
    }

    public VanChartLegendGlyph getLegendGlyph() {
        return legendGlyph;
    }

    /** The legend glyph of the plot's legend, or null without a visible legend. */
    protected VanChartLegendGlyph createLegendGlyph() {
        // Only a VanChartPlot as general info supplies a legend; anything else means no legend
        // glyph.
        VanChartLegend legend = generalInfo instanceof VanChartPlot ? ((VanChartPlot) generalInfo).getLegend() : null;
        return legend == null || !legend.isVisible() ? null : legend.createLegendGlyph(this);
    }

    /** One item per series, in the series colour. */
    public LegendItem[] createLegendItems() {
        // The palette has one colour per series, indexed by list position; a series' own default
        // colour takes precedence.
        Color[] colors = getDefaultColors(seriesList.size());
        LegendItem[] items = new LegendItem[seriesList.size()];
        for (int i = 0; i < items.length; i++) {
            VanChartDataSeries series = seriesList.get(i);
            items[i] = new LegendItem(series.getSeriesName());
            LineMarkerIcon icon = new LineMarkerIcon();
            icon.setBackground(ColorBackground.getInstance(series.getDefaultColor() == null ? colors[i] : series.getDefaultColor()));
            items[i].setLineMarkerIcon(icon);
        }
        return items;
    }

    /** Gives each point its default colour and label; subclasses then place the points. */
    public void layoutDataSeriesGlyph(int glyphNumber) {
        // Percentages are filled in first. Then every point of every series gets its default
        // label, colour and label text, with the palette indexed by series position.
        calculateDataPointPercentValue();
        Color[] colors = getDefaultColors(seriesList.size());
        for (int i = 0; i < seriesList.size(); i++) {
            VanChartDataSeries series = seriesList.get(i);
            for (VanChartDataPoint point : series.getPoints()) {
                createDataLabel4EveryPoint(point, series, colors, i);
            }
        }
    }

    /** Each point's share of its series' total, when the total is positive. */
    public void calculateDataPointPercentValue() {
        for (VanChartDataSeries series : seriesList) {
            double total = 0;
            for (VanChartDataPoint point : series.getPoints()) {
                // Null values add nothing to the total; negative values lower it.
                total += point.isValueIsNull() ? 0 : point.getValue().doubleValue();
            }
            for (VanChartDataPoint point : series.getPoints()) {
                // Example: values 1, 3 and null give a total of 4, so the percentages are 0.25 and
                // 0.75, and the null point keeps its old percentage. A total of 0 or less leaves
                // every percentage unchanged.
                if (total > 0 && !point.isValueIsNull()) {
                    point.setPercentValue(point.getValue().doubleValue() / total);
                }
            }
        }
    }

    protected void createDataLabel4EveryPoint(VanChartDataPoint point, VanChartDataSeries series, Color[] colorArray, int i) {
        // Overwritten on every layout, so the point always sees the current default label.
        point.setDefaultAttrLabel(getDefaultAttrLabel());
        // A colour already set is kept; only points without one take the series' palette colour.
        if (point.getDefaultColor() == null) {
            point.setDefaultColor(colorArray[i]);
        }
        // Must run after the default label is set, since the label lookup falls back to it.
        createDataLabel4DataPointWithCondition(point, series);
    }

    /** The label text from the point's label attribute, none when it is missing or off. */
    protected void createDataLabel4DataPointWithCondition(VanChartDataPoint point, VanChartDataSeries series) {
        AttrLabel label = getAttrLabel(point);
        // A disabled or missing label also clears any text left from an earlier layout.
        point.setLabelText(label != null && label.isEnable() ? getLabelText(label, point) : null);
    }

    protected AttrLabel getAttrLabel(VanChartDataPoint point) {
        return point.getAttrLabel() != null ? point.getAttrLabel() : point.getDefaultAttrLabel();
    }

    protected String getLabelText(AttrLabel labelAttr, VanChartDataPoint point) {
        // A null value gives empty text; otherwise the number is formatted with a null pattern.
        return point.isValueIsNull() ? "" : VanChartAttrHelper.getValueStringWithFormat(point.getValue().doubleValue(), null);
    }

    /** The point's own border, alpha and colour, else the defaults. */
    protected void changeInfoWithCondition(GeneralInfo info, VanChartDataPoint point) {
        info.changeStyleAttrBorder(point.getBorder() != null ? point.getBorder() : getDefaultAttrBorder());
        info.changeStyleAttrAlpha(point.getAlpha() != null ? point.getAlpha() : getDefaultAttrAlpha());
        AttrBackground color = point.getColor();
        // A colour condition counts only when it holds a series background; otherwise the point's
        // default colour is wrapped as a ColorBackground.
        info.setBackground(color != null && color.getSeriesBackground() != null ? color.getSeriesBackground()
                : ColorBackground.getInstance(point.getDefaultColor()));
    }

    protected Color[] getDefaultColors(int count) {
        // A palette of count colours taken from the plot fill style.
        return ChartBaseUtils.createFillColorArray(plotFillStyle, count);
    }

    private Object getDefaultAttr(Class cls) {
        // Looks the class up in the default attribute set; callers cast the result to that class.
        return conditionCollection == null ? null : conditionCollection.getDefaultAttr().getExisted(cls);
    }

    protected AttrBorder getDefaultAttrBorder() {
        return (AttrBorder) getDefaultAttr(AttrBorder.class);
    }

    protected AttrAlpha getDefaultAttrAlpha() {
        return (AttrAlpha) getDefaultAttr(AttrAlpha.class);
    }

    protected AttrLabel getDefaultAttrLabel() {
        return (AttrLabel) getDefaultAttr(AttrLabel.class);
    }

    protected AttrTooltip getDefaultAttrTooltip() {
        return (AttrTooltip) getDefaultAttr(AttrTooltip.class);
    }

    protected VanChartAttrBubble getDefaultAttrBubble() {
        return (VanChartAttrBubble) getDefaultAttr(VanChartAttrBubble.class);
    }

    protected VanChartAttrMarker getDefaultAttrMarker() {
        return (VanChartAttrMarker) getDefaultAttr(VanChartAttrMarker.class);
    }

    /** The web options of the chart: plotOptions, series, and what addOtherJSON adds (the legend and more). */
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject options = new JSONObject();
        // Animation is always on in the exported options.
        options.put("plotOptions", getPlotOptionsJSON(repo, true));
        JSONArray series = new JSONArray();
        for (VanChartDataSeries dataSeries : seriesList) {
            series.put(dataSeries.toJSONObject(repo));
        }
        options.put("series", series);
        // Built only on the first export; later exports reuse it even if the legend settings
        // change.
        if (legendGlyph == null) {
            legendGlyph = createLegendGlyph();
        }
        addOtherJSON(options, repo);
        return options;
    }

    /**
     * Label and tooltip defaults are written only when enabled; border and marker defaults are
     * written whenever present.
     */
    public JSONObject getPlotOptionsJSON(Repository data, boolean isAnimation) throws JSONException {
        JSONObject js = new JSONObject();
        js.put("animation", isAnimation);
        AttrLabel label = getDefaultAttrLabel();
        if (label != null && label.isEnable()) {
            addLabelJSON(js, label, data);
        }
        AttrTooltip tooltip = getDefaultAttrTooltip();
        if (tooltip != null && tooltip.isEnable()) {
            js.put("tooltip", tooltip.toJSONObject(data));
        }
        AttrBorder border = getDefaultAttrBorder();
        if (border != null) {
            addBorderJSON(js, border);
        }
        VanChartAttrMarker marker = getDefaultAttrMarker();
        if (marker != null) {
            js.put("marker", marker.toJSONObject(data));
        }
        return js;
    }

    public void addOtherJSON(JSONObject js, Repository data) throws JSONException {
        if (legendGlyph != null) {
            legendGlyph.addLegendJSON(js, data);
        }
    }

    protected void addLabelJSON(JSONObject js, AttrLabel label, Repository data) throws JSONException {
        js.put("dataLabels", label.toJSONObject(data));
    }

    protected void addBorderJSON(JSONObject js, AttrBorder border) throws JSONException {
        js.put("borderWidth", VanChartAttrHelper.getAxisLineStyle(border.getBorderStyle()));
        js.put("borderColor", VanChartAttrHelper.getStringColor(border.getBorderColor()));
    }

    /**
     * Draws the chart into a picture of this size: the legend takes its room from the plot, the
     * series are laid out in what is left and drawn, then the legend.
     */
    public void draw(Graphics2D g, int width, int height) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // plotBounds is shrunk in place by the legend. A fresh full-size rectangle is passed as
        // the global bounds, so a floating legend is placed against the whole picture.
        Rectangle2D plotBounds = new Rectangle2D.Double(0, 0, width, height);
        legendGlyph = createLegendGlyph();
        if (legendGlyph != null) {
            legendGlyph.layoutLegendAndRefreshChartBounds(new Rectangle2D.Double(0, 0, width, height), plotBounds, 1, 1, RESOLUTION);
        }
        // Bounds must be set before layout, since subclasses place points inside getBounds.
        setBounds(plotBounds);
        layoutDataSeriesGlyph(0);
        draw(g, RESOLUTION);
        if (legendGlyph != null) {
            // Drawn last so that it sits over the plot.
            legendGlyph.draw(g, RESOLUTION);
        }
    }

    /** Draws the laid out series inside the bounds, shapes first, then labels over them. */
    public void draw(Graphics g, int resolution) {
        Rectangle2D bounds = getBounds();
        // Point shapes use coordinates relative to the plot bounds, so the origin is moved there;
        // the same truncated ints move it back afterwards.
        g.translate((int) bounds.getX(), (int) bounds.getY());
        drawShape4Series(g, resolution);
        for (VanChartDataSeries series : seriesList) {
            for (VanChartDataPoint point : series.getPoints()) {
                // Labels are drawn after all shapes so that no later shape covers them.
                point.drawLabel(g, resolution);
            }
        }
        g.translate(-(int) bounds.getX(), -(int) bounds.getY());
    }

    public void drawShape4Series(Graphics g, int seriesIndex) {
        for (VanChartDataSeries series : seriesList) {
            for (VanChartDataPoint point : series.getPoints()) {
                // The int received is passed on to each point as its drawing resolution.
                point.draw(g, seriesIndex);
            }
        }
    }
}
