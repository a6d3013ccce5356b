package com.fr.chart.base;

import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/** Stand-in for the host application: the fill of a series or point (a colour is what is saved). */
public class AttrBackground extends DataSeriesCondition {
    public static final String XML_TAG = "AttrBackground";
    private Background seriesBackground;

    public AttrBackground() {
    }

    public AttrBackground(Background seriesBackground) {
        this.seriesBackground = seriesBackground;
    }

    public Background getSeriesBackground() {
        return seriesBackground;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && XML_TAG.equals(reader.getTagName())) {
            Color color = reader.getAttrAsColor("color", null);
            seriesBackground = color == null ? null : ColorBackground.getInstance(color);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        if (seriesBackground instanceof ColorBackground && ((ColorBackground) seriesBackground).getColor() != null) {
            writer.attr("color", ((ColorBackground) seriesBackground).getColor().getRGB());
        }
        writer.end();
    }

    public boolean equals(Object o) {
        return o instanceof AttrBackground && ComparatorUtils.equals(((AttrBackground) o).seriesBackground, seriesBackground);
    }
}
