package com.fr.chart.chartglyph;

/** Stand-in for the host application: something a chart draws. */
public abstract class Glyph {
}
