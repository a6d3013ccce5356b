package com.fr.plugin.chart.attr.plot;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.plugin.chart.attr.VanChartLegend;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.glyph.VanChartPlotGlyph;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import java.awt.Color;
public abstract class VanChartPlot extends Plot {
    public ConditionCollection getConditionCollection() { return null; }
    public VanChartLegend getLegend() { return null; }
    protected VanChartLegend initLegend() { return null; }
    public AttrTooltip getDefaultAttrTooltip() { return null; }
    public AttrLabel getDefaultAttrLabel() { return null; }
    protected void dealDataSeriesCustomCondition(VanChartDataSeries series, ConditionCollection cc) {}
    protected void dealDataPointCustomCondition(VanChartDataPoint point, ConditionCollection cc, VanChartDataSeries series) {}
    public PlotGlyph createPlotGlyph(ChartData chartData) { return null; }
    protected void addSeries2PlotGlyph(VanChartPlotGlyph glyph, ChartData chartData) {}
    protected VanChartDataPoint createDataPoint() { return null; }
    public String getPlotID() { return null; }
    public boolean isSupportTooltipSeriesType() { return false; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    protected void readPlotXML(XMLableReader reader) {}
    public void writeXML(XMLPrintWriter writer) {}
    protected void install4PlotGlyph(VanChartPlotGlyph glyph, ChartData chartData) {}
    protected com.fr.chart.base.AttrFillStyle getPlotFillStyle() { return null; }
    protected VanChartDataSeries createDataSeries(int seriesIndex) { return null; }
    protected void dealDataSeriesOtherAttr(VanChartDataSeries series, boolean hasCondition, ConditionCollection cc) {}
    protected void dealDataPointOtherAttr(VanChartDataPoint point, boolean hasCondition, ConditionCollection cc, Color color, VanChartDataSeries series) {}
    protected void recordPluginFunction() {}
    protected void dealDataSeriesAttrAlphaCustomCondition(VanChartDataSeries series, ConditionCollection cc) {}
    protected void dealDataSeriesAttrBackgroundCustomCondition(VanChartDataSeries series, ConditionCollection cc) {}
    protected void dealDataSeriesAttrMarkerCustomCondition(VanChartDataSeries series, ConditionCollection cc) {}
    protected void dealDataSeriesAttrBubbleCustomCondition(VanChartDataSeries series, ConditionCollection cc) {}
    protected void dealDataPointAttrFloatColorCustomCondition(VanChartDataPoint point, ConditionCollection cc) {}
    protected void dealDataPointAttrTooltipCustomCondition(VanChartDataPoint point, ConditionCollection cc) {}
    protected void dealDataPointAttrLabelCustomCondition(VanChartDataPoint point, ConditionCollection cc) {}
    protected void dealDataPointAttrBackgroundCustomCondition(VanChartDataPoint point, ConditionCollection cc) {}
    protected void dealDataPointAttrAlphaCustomCondition(VanChartDataPoint point, ConditionCollection cc) {}
    protected void dealDataPointAttrMarkerCustomCondition(VanChartDataPoint point, ConditionCollection cc) {}
    protected void dealDataPointAttrBubbleCustomCondition(VanChartDataPoint point, ConditionCollection cc, VanChartDataSeries series) {}
}
