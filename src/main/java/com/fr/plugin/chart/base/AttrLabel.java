package com.fr.plugin.chart.base;

/**
 * The data label of a series or point: whether it shows and what it shows. Hidden by default.
 */
public class AttrLabel extends AttrContentCondition {
    public static final String XML_TAG = "AttrLabel";

    public AttrLabel() {
        super(XML_TAG, false);
    }
}
