/*
 * Holds a section range legend's band settings and its label format, and saves both as children of
 * one SectionLegend XML element. readXML fills only the child it recognises on each call, and
 * writeXML writes the band settings before the label format. equals and clone cover both parts,
 * and clone copies each part so the copy is independent.
 */
package com.fr.plugin.chart.range;

import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * The section part of a range legend: its bands and how its labels are formatted.
 */
public class SectionLegend implements XMLable, Cloneable {
    /**
     * Element name that the range legend's reader matches when it hands this child to a new
     * SectionLegend.
     */
    public static final String XML_TAG = "SectionLegend";

    /**
     * Non-null defaults let writeXML and clone run on a fresh instance without checks.
     */
    private SectionIntervalConfig sectionIntervalConfig = new SectionIntervalConfig();
    private LegendLabelFormat legendLabelFormat = new LegendLabelFormat();

    public SectionIntervalConfig getSectionIntervalConfig() {
        return sectionIntervalConfig;
    }

    public void setSectionIntervalConfig(SectionIntervalConfig sectionIntervalConfig) {
        this.sectionIntervalConfig = sectionIntervalConfig;
    }

    public LegendLabelFormat getLegendLabelFormat() {
        return legendLabelFormat;
    }

    public void setLegendLabelFormat(LegendLabelFormat legendLabelFormat) {
        this.legendLabelFormat = legendLabelFormat;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Unknown child tags are skipped, so a file that lacks one child keeps that part's
        // default.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals(SectionIntervalConfig.XML_TAG)) {
                setSectionIntervalConfig((SectionIntervalConfig) reader.readXMLObject(new SectionIntervalConfig()));
            } else if (tagName.equals(LegendLabelFormat.XML_TAG)) {
                setLegendLabelFormat((LegendLabelFormat) reader.readXMLObject(new LegendLabelFormat()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        sectionIntervalConfig.writeXML(writer);
        legendLabelFormat.writeXML(writer);
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SectionLegend
                && ComparatorUtils.equals(((SectionLegend) obj).getSectionIntervalConfig(), getSectionIntervalConfig())
                && ComparatorUtils.equals(((SectionLegend) obj).getLegendLabelFormat(), getLegendLabelFormat());
    }

    /**
     * super.clone copies only the references, so both parts are replaced by their own clones.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        SectionLegend clone = (SectionLegend) super.clone();
        clone.setSectionIntervalConfig((SectionIntervalConfig) sectionIntervalConfig.clone());
        clone.setLegendLabelFormat((LegendLabelFormat) legendLabelFormat.clone());
        return clone;
    }
}
