/*
 * Declares what a combined map needs from a sub-chart glyph: taking in series, initializing series
 * data by index, and building a point's marker and label.
 */
package com.fr.plugin.chart.map.combine;

import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;

import java.awt.Color;

public interface VanChartCombineMapPlotGlyphInterface {
    // 将组合大图的组合小图系列添加到子图中
    void addSeries(VanChartDataSeries dataSeries);
    // 完成数据的初始化, index系列序号
    void layoutDataSeriesGlyph(int index);
    // 处理 marker标记 和 label
    void dealMarkerAndLabel(VanChartDataSeries series, VanChartDataPoint point, float baseX, float baseY, int itemSize, Color borderColor);
}
