package com.fr.chart.chartglyph;

import com.fr.data.condition.CommonCondition;

/** Stand-in for the host application: a data point of a chart glyph. */
public class DataPoint {
    /**
     * The value a condition's column stands for at this point. Subclasses map their column names;
     * here no column is known, so the point itself is returned.
     */
    public Object toResult(CommonCondition condition) {
        return this;
    }
}
