package com.fr.plugin.chart.range;

public class GradualLegend {
    public GradualIntervalConfig getGradualIntervalConfig() { return null; }
}
