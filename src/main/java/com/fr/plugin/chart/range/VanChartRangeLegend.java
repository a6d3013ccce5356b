package com.fr.plugin.chart.range;

import com.fr.plugin.chart.attr.VanChartLegend;
public class VanChartRangeLegend extends VanChartLegend {
    public VanChartRangeLegend() {}
    public LegendType getLegendType() { return null; }
    public com.fr.plugin.chart.range.GradualLegend getGradualLegend() { return null; }
    public com.fr.plugin.chart.range.SectionLegend getSectionLegend() { return null; }
}
