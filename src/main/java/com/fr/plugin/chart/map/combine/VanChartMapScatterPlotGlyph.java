/*
 * Adapts the scatter glyph for use inside a map. Layout does nothing, and each point gets a marker
 * at the given base coordinates and border color, then a label that uses itemSize.
 */
package com.fr.plugin.chart.map.combine;

import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.scatter.VanChartScatterPlotGlyph;

import java.awt.Color;

/**
 * 地图 的二维散点图
 */
public class VanChartMapScatterPlotGlyph extends VanChartScatterPlotGlyph implements VanChartCombineMapPlotGlyphInterface {

    /**
     * Nothing happens here for any index; markers and labels come from dealMarkerAndLabel.
     */
    @Override
    public void layoutDataSeriesGlyph(int index) {

    }

    @Override
    public void dealMarkerAndLabel(VanChartDataSeries series, VanChartDataPoint point, float baseX, float baseY, int itemSize, Color borderColor) {
        initMarkerGlyph(series, point, baseX, baseY, borderColor);
        // 展示标签
        this.dealDataPointLabel(point, itemSize);
    }
}
