/*
 * Holds a gradual range legend's colour-range settings and its label format, and saves both as
 * child elements of one GradualLegend XML element. readXML is called once per node and fills only
 * the child it recognises, while writeXML writes the two children in a fixed order. equals and
 * clone treat both parts together, and clone copies each part so a copy can be edited on its own.
 */
package com.fr.plugin.chart.range;

import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * The gradual part of a range legend: its colour range and how its labels are formatted.
 */
public class GradualLegend implements XMLable, Cloneable {
    /**
     * Element name that the range legend's reader matches when it hands this child to a new
     * GradualLegend.
     */
    public static final String XML_TAG = "GradualLegend";

    /**
     * Both parts start as fresh defaults, so writeXML and clone can use them without a null check
     * unless a setter stores null.
     */
    private GradualIntervalConfig gradualIntervalConfig = new GradualIntervalConfig();
    private LegendLabelFormat legendLabelFormat = new LegendLabelFormat();

    public GradualIntervalConfig getGradualIntervalConfig() {
        return gradualIntervalConfig;
    }

    public void setGradualIntervalConfig(GradualIntervalConfig gradualIntervalConfig) {
        this.gradualIntervalConfig = gradualIntervalConfig;
    }

    public LegendLabelFormat getLegendLabelFormat() {
        return legendLabelFormat;
    }

    public void setLegendLabelFormat(LegendLabelFormat legendLabelFormat) {
        this.legendLabelFormat = legendLabelFormat;
    }

    /**
     * Children with any other tag are ignored, so a file that lacks one child keeps that part's
     * default.
     */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals(GradualIntervalConfig.XML_TAG)) {
                setGradualIntervalConfig((GradualIntervalConfig) reader.readXMLObject(new GradualIntervalConfig()));
            } else if (tagName.equals(LegendLabelFormat.XML_TAG)) {
                setLegendLabelFormat((LegendLabelFormat) reader.readXMLObject(new LegendLabelFormat()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        gradualIntervalConfig.writeXML(writer);
        legendLabelFormat.writeXML(writer);
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GradualLegend
                && ComparatorUtils.equals(((GradualLegend) obj).getGradualIntervalConfig(), getGradualIntervalConfig())
                && ComparatorUtils.equals(((GradualLegend) obj).getLegendLabelFormat(), getLegendLabelFormat());
    }

    /**
     * super.clone copies only the references, so both parts are replaced by their own clones.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        GradualLegend clone = (GradualLegend) super.clone();
        clone.setGradualIntervalConfig((GradualIntervalConfig) gradualIntervalConfig.clone());
        clone.setLegendLabelFormat((LegendLabelFormat) legendLabelFormat.clone());
        return clone;
    }
}
