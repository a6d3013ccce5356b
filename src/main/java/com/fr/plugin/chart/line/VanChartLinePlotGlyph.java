/*
 * Lays out a line-type plot on one value axis, with every series under the key "0". Each point is
 * placed by a numeric x taken from its category name and a y from its value. A placed point gets a
 * marker through initMarkerGlyph and a label box just above that marker. The initMarkerGlyph here
 * makes nothing, so markers and label boxes appear only when a subclass builds the glyph. Colours
 * come from the palette by series position unless a series has its own default colour.
 */
package com.fr.plugin.chart.line;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.chartglyph.MarkerGlyph;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrMarkerAlpha;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrLine;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.glyph.VanChartPlotGlyph;
import com.fr.plugin.chart.glyph.axis.VanChartBaseAxisGlyph;

import java.awt.Color;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plot of points with markers, placed by category (x) and value (y) inside the bounds.
 */
public class VanChartLinePlotGlyph extends VanChartPlotGlyph {
    protected AttrLabel defaultAttrLabel;
    protected AttrTooltip defaultAttrTooltip;
    private DataProcessor dataProcessor = new DataProcessor();

    protected MarkerGlyph createMarkerGlyph() {
        return new MarkerGlyph();
    }

    /** No outline colour around markers. */
    protected Color getMarkerBackground() {
        return null;
    }

    /** The point's alpha, else the default marker alpha, else opaque. */
    protected void dealAlpha4MarkerGlyph(MarkerGlyph glyph, VanChartDataPoint point) {
        AttrMarkerAlpha markerAlpha = (AttrMarkerAlpha) getConditionCollection().getDefaultAttr().getExisted(AttrMarkerAlpha.class);
        // Falls back to the default-condition marker alpha, then to 1. The condition collection
        // must be set, since it is read here without a null check.
        glyph.setAlpha(point.getAlpha() != null ? point.getAlpha().getAlpha() : markerAlpha != null ? markerAlpha.getAlpha() : 1);
    }

    protected Color getAttrLineColor(VanChartDataSeries series, Color[] colors) {
        // Example: with 5 palette colours, the series at position 6 takes colors[1]. A series
        // missing from the list counts as position 0. The palette must not be empty.
        return series.getDefaultColor() != null ? series.getDefaultColor() : colors[getSeriesPosition(series) % colors.length];
    }

    private int getSeriesPosition(VanChartDataSeries series) {
        return Math.max(0, seriesList.indexOf(series));
    }

    protected DataProcessor getDataProcessor() {
        return dataProcessor;
    }

    protected void createDataPointLabelAfterInstallAxisGlyph() {
        Color[] colors = getDefaultColors(getSeriesSize());
        for (int i = 0; i < getSeriesSize(); i++) {
            VanChartDataSeries series = seriesList.get(i);
            for (int j = 0; j < series.getDataPointCount(); j++) {
                // Same per-point labelling as layoutDataSeriesGlyph, without the percentage step.
                createDataLabel4EveryPoint(series.getDataPoint(j), series, colors, i);
            }
        }
    }

    /** One value axis here: every series under the key "0". */
    protected Map<String, List<VanChartDataSeries>> buildAxisMap(boolean flag) {
        Map<String, List<VanChartDataSeries>> axisMap = new LinkedHashMap<String, List<VanChartDataSeries>>();
        // A copy, so changing the map's list leaves seriesList untouched.
        axisMap.put("0", new ArrayList<VanChartDataSeries>(seriesList));
        return axisMap;
    }

    /**
     * Places a marker at each shown point: x from the category as a number (else its position in
     * the series), y from the value, both scaled between their smallest and largest values.
     */
    protected void buildSingleAxisLines(List<VanChartDataSeries> axisList, int start) {
        // The first pass finds the smallest and largest x and y over the shown points that have
        // values; the second pass places them. Points without a value neither stretch the range
        // nor get a marker.
        double[] x = {Double.MAX_VALUE, -Double.MAX_VALUE}, y = {Double.MAX_VALUE, -Double.MAX_VALUE};
        for (VanChartDataSeries series : axisList) {
            for (int j = 0; j < series.getDataPointCount(); j++) {
                VanChartDataPoint point = series.getDataPoint(j);
                if (isDisplayDataPoint(point) && !point.isValueIsNull()) {
                    scan(x, getXValue(point, j));
                    scan(y, point.getValue().doubleValue());
                }
            }
        }
        // The palette is sized by all series, so colours stay tied to list position when axisList
        // is a subset.
        Color[] colors = getDefaultColors(getSeriesSize());
        Rectangle2D bounds = getBounds();
        for (VanChartDataSeries series : axisList) {
            for (int j = 0; j < series.getDataPointCount(); j++) {
                VanChartDataPoint point = series.getDataPoint(j);
                if (isDisplayDataPoint(point) && !point.isValueIsNull()) {
                    float px = (float) (bounds.getWidth() * scale(x, getXValue(point, j)));
                    // Screen y grows downward, so the scaled value is flipped. Example: categories
                    // 2, 4 and 6 with values 10, 30 and 20, in a 200×100 box, put the point (4,
                    // 30) at x 100, y 0.
                    float py = (float) (bounds.getHeight() * (1 - scale(y, point.getValue().doubleValue())));
                    initMarkerGlyph(series, point, px, py, getAttrLineColor(series, colors));
                    // Needs initMarkerGlyph to have set the drawing glyph; otherwise the label is
                    // skipped.
                    dealDataPointLabel(point, start);
                }
            }
        }
    }

    private static double getXValue(VanChartDataPoint point, int index) {
        Number x = Utils.string2Number(point.getCategoryName());
        // A category that does not convert to a number uses the point's position in its series, so
        // text categories are spread evenly.
        return x == null ? index : x.doubleValue();
    }

    private static void scan(double[] minMax, double value) {
        minMax[0] = Math.min(minMax[0], value);
        minMax[1] = Math.max(minMax[1], value);
    }

    private static double scale(double[] minMax, double value) {
        // When all values are equal the range is empty, and every point goes to the middle, 0.5.
        return minMax[1] > minMax[0] ? (value - minMax[0]) / (minMax[1] - minMax[0]) : 0.5;
    }

    /** Overridden by the marker plots, which make the point's marker glyph. */
    protected void initMarkerGlyph(VanChartDataSeries dataSeries, VanChartDataPoint dataPoint, float x, float y, Color color) {
    }

    protected VanChartAttrLine getDefaultAttrLine() {
        return null;
    }

    /** Puts the point's label just above its marker. */
    protected void dealDataPointLabel(VanChartDataPoint point, int itemSize) {
        if (point.getLabelText() == null || point.getDrawImpl() == null || point.getDrawImpl().getShape() == null) {
            return;
        }
        Dimension2D size = GlyphUtils.calculateTextDimensionWithNoRotation(point.getLabelText(), point.getLabelTextAttr(), RESOLUTION);
        Rectangle2D box = point.getDrawImpl().getShape().getBounds2D();
        // Example: a marker box (95,-5,10,10) and a 20×12 text give the label box (90,-17,20,12),
        // centred over the marker with its bottom on the marker's top.
        point.setLabelBounds(new Rectangle2D.Double(box.getCenterX() - size.getWidth() / 2, box.getY() - size.getHeight(),
                size.getWidth(), size.getHeight()));
    }

    protected void initValueAxisGlyphMinMaxValue(int axisIndex, VanChartBaseAxisGlyph axis) {
    }

    protected boolean isNullValueBreak(VanChartDataSeries series) {
        return true;
    }

    protected void setSeriesColor(VanChartDataPoint point, VanChartDataSeries series) {
    }

    protected int getAttrLineWidth(VanChartDataSeries series) {
        VanChartAttrLine attrLine = series.getAttrLine() != null ? series.getAttrLine() : getDefaultAttrLine();
        // The series' own line comes first, then the default, which is null here, so the width
        // falls back to 1.
        return attrLine == null ? 1 : attrLine.getLineWidth();
    }

    protected boolean isDisplayDataPoint(VanChartDataPoint point) {
        return true;
    }
}
