package com.fr.plugin.chart.line;

import com.fr.chart.chartglyph.MarkerGlyph;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrLine;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.glyph.VanChartPlotGlyph;
import com.fr.plugin.chart.glyph.axis.VanChartBaseAxisGlyph;
import java.awt.Color;
import java.util.List;
import java.util.Map;
public class VanChartLinePlotGlyph extends VanChartPlotGlyph {
    protected AttrLabel defaultAttrLabel;
    protected AttrTooltip defaultAttrTooltip;
    protected VanChartDataSeries getSeries(int index) { return null; }
    protected int getSeriesSize() { return 0; }
    protected MarkerGlyph createMarkerGlyph() { return null; }
    protected java.awt.Color getMarkerBackground() { return null; }
    protected void dealAlpha4MakerGlyph(MarkerGlyph glyph, VanChartDataPoint point) {}
    protected Color getAttrLineColor(VanChartDataSeries series, Color[] colors) { return null; }
    protected com.fr.base.chart.chartdata.model.DataProcessor getDataProcessor() { return null; }
    protected void createDataPointLabelAfterInstallAxisGlyph() {}
    protected Map<String, List<VanChartDataSeries>> buildAxisMap(boolean flag) { return null; }
    protected void buildSingleAxisLines(List<VanChartDataSeries> axisList, int start) {}
    protected VanChartAttrLine getDefaultAttrLine() { return null; }
    protected void dealDataPointLabel(VanChartDataPoint point, int itemSize) {}
    protected void initValueAxisGlyphMinMaxValue(int axisIndex, VanChartBaseAxisGlyph axis) {}
    protected boolean isNullValueBreak(VanChartDataSeries series) { return false; }
    protected AttrLabel getDefaultAttrLabel() { return null; }
    protected AttrLabel getAttrLabel(VanChartDataPoint point) { return null; }
    protected void setSeriesColor(VanChartDataPoint point, VanChartDataSeries series) {}
    protected int getAttrLineWidth(VanChartDataSeries series) { return 0; }
    protected boolean isDisplayDataPoint(VanChartDataPoint point) { return false; }
}
