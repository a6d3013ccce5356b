package com.fr.base.chart.chartdata.model;

/** Stand-in for the host application: how a chart's data is processed. */
public class DataProcessor {
    public int getMark() { return 0; }
}
