package com.fr.plugin.chart.glyph;

import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.bubble.attr.VanChartAttrBubble;
import com.fr.stable.web.Repository;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.List;
public class VanChartPlotGlyph extends PlotGlyph {
    /** read by VanChartMapPlotGlyph as (List<VanChartDataSeries>)(List) seriesList */
    protected List seriesList;
    public void setConditionCollection(ConditionCollection cc) {}
    public void setGeneralInfo(GeneralInfo info) {}
    public void setPlotFillStyle(com.fr.chart.base.AttrFillStyle style) {}
    public void addSeries(VanChartDataSeries series) {}
    public void layoutDataSeriesGlyph(int glyphNumber) {}
    public void calculateDataPointPercentValue() {}
    public void drawShape4Series(Graphics g, int seriesIndex) {}
    public void addOtherJSON(JSONObject js, Repository data) throws JSONException {}
    public JSONObject getPlotOptionsJSON(Repository data, boolean isAnimation) throws JSONException { return null; }
    protected ConditionCollection getConditionCollection() { return null; }
    protected GeneralInfo getGeneralInfo() { return null; }
    protected AttrBorder getDefaultAttrBorder() { return null; }
    protected Color[] getDefaultColors(int count) { return null; }
    protected void changeInfoWithCondition(GeneralInfo info, VanChartDataPoint point) {}
    protected Rectangle2D getBounds() { return null; }
    protected AttrAlpha getDefaultAttrAlpha() { return null; }
    protected void createDataLabel4EveryPoint(VanChartDataPoint point, VanChartDataSeries series, Color[] colorArray, int i) {}
    protected void createDataLabel4DataPointWithCondition(VanChartDataPoint point, VanChartDataSeries series) {}
    protected String getLabelText(AttrLabel labelAttr, VanChartDataPoint point) { return null; }
    protected VanChartAttrBubble getDefaultAttrBubble() { return null; }
    protected VanChartAttrMarker getDefaultAttrMarker() { return null; }
    protected void addLabelJSON(JSONObject js, AttrLabel label, Repository data) throws JSONException {}
    protected void addBorderJSON(JSONObject js, AttrBorder border) throws JSONException {}
}
