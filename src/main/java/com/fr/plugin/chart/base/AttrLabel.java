package com.fr.plugin.chart.base;

import com.fr.chart.base.DataSeriesCondition;
public class AttrLabel extends DataSeriesCondition {
    public com.fr.plugin.chart.base.AttrLabelDetail getContent() { return null; }
    public boolean isEnable() { return false; }
}
