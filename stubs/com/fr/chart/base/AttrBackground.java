package com.fr.chart.base;

public class AttrBackground {
    public com.fr.general.Background getSeriesBackground() { return null; }
}
