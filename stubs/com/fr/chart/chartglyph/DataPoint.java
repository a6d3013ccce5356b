package com.fr.chart.chartglyph;

/** Stand-in for the host application: a data point of a chart glyph. */
public class DataPoint {
}
