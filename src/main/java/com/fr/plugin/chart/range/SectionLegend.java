package com.fr.plugin.chart.range;

public class SectionLegend {
    public SectionIntervalConfig getSectionIntervalConfig() { return null; }
}
