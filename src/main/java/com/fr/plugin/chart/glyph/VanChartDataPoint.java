package com.fr.plugin.chart.glyph;

import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.map.data.MapAreaNameValue;
import com.fr.stable.script.NameSpace;
import java.awt.Color;
public class VanChartDataPoint extends com.fr.chart.chartglyph.DataPoint {
    public void setBorder(AttrBorder border) {}
    public AttrBorder getBorder() { return null; }
    public void setSeriesName(String name) {}
    public String getSeriesName() { return null; }
    public void setSeriesIndex(int index) {}
    public int getSeriesIndex() { return 0; }
    public void setMapAreaNameValue(MapAreaNameValue value) {}
    public MapAreaNameValue getMapAreaNameValue() { return null; }
    public String getMapAreaName() { return null; }
    public double getMapValue() { return 0; }
    public void setDrawImpl(com.fr.chart.chartglyph.Glyph glyph) {}
    public void setPercentValue(double value) {}
    public void setDefaultAttrLabel(AttrLabel label) {}
    public Color getDefaultColor() { return null; }
    public void setDefaultColor(Color color) {}
    public VanChartAttrMarker getAttrMarker() { return null; }
    public AttrBackground getColor() { return null; }
    public boolean isSizeIsNull() { return false; }
    public double getSizeValue() { return 0; }
    public String getCategoryName() { return null; }
    public Number getValue() { return null; }
    public boolean isValueIsNull() { return false; }
    public NameSpace getParas4Hyperlink() { return null; }
    protected void addBorderToJSON(JSONObject plotJSON) throws JSONException {}
    protected void addColorAndAlphaJSON(JSONObject plotJSON) throws JSONException {}
    protected void addXYJSON(JSONObject dataJSON) throws JSONException {}
    protected void addSplitColorAndAlphaJSON(JSONObject plotJSON) throws JSONException {}
}
