/*
 * Adapts the bubble glyph for use inside a map. Layout ignores the series index and initializes
 * all bubble data points. Each point gets a marker at the given base coordinates and border color,
 * then a label.
 */
package com.fr.plugin.chart.map.combine;

import com.fr.plugin.chart.bubble.VanChartBubblePlotGlyph;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;

import java.awt.Color;

/**
 * 地图 气泡图
 */
public class VanChartMapBubblePlotGlyph extends VanChartBubblePlotGlyph implements VanChartCombineMapPlotGlyphInterface {

    @Override
    public void layoutDataSeriesGlyph(int index) {
        // The index is not read, so every call initializes all bubble points.
        initAllBubbleDataPoint();
    }

    @Override
    public void dealMarkerAndLabel(VanChartDataSeries series, VanChartDataPoint point, float baseX, float baseY, int itemSize, Color borderColor) {
        initMarkerGlyph(series, point, baseX, baseY, borderColor);
        // 展示标签
        this.dealDataPointLabel(point, itemSize);
    }
}
