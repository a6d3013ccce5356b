package com.fr.chart.chartdata;

/** Stand-in for the host application: a summary column of a table chart definition. */
public class SeriesSummaryColumn {
    public com.fr.data.util.function.DataFunction getFunction() { return null; }
}
