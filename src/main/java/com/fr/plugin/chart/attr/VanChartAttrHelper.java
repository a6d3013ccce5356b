package com.fr.plugin.chart.attr;

import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import java.awt.Color;
import java.text.Format;
public class VanChartAttrHelper {
    public static AttrTooltip getMapDefaultTooltip() { return null; }
    public static AttrLabel getMapDefaultLabel() { return null; }
    public static String getMapLabelText(com.fr.plugin.chart.base.AttrLabelDetail content, VanChartDataPoint point) { return null; }
    public static String getScatterLabelText(com.fr.plugin.chart.base.AttrLabelDetail content, VanChartDataPoint point) { return null; }
    public static String getStringColor(Color color) { return null; }
    public static Object getAxisLineStyle(int borderStyle) { return null; }
    public static String getLonLatString(double longitude, double latitude) { return null; }
    public static String getValueStringWithFormat(double value, Format format) { return null; }
    public static Object getIntervalLegendFormatFunction(Format format) { return null; }
    public static String getDefaultMarkerType(int seriesIndex) { return null; }
    public static double roundValue(double value, boolean up) { return 0; }
    public static double[] roundValueWithDivNum(double min, double max, int divNum) { return null; }
}
