/*
 * Chooses how range legend labels are shown: in common mode by an optional number format,
 * otherwise by an HTML label. addToJSONObject sends only one of the two to the web chart. The XML
 * pair saves the mode and the format's pattern as attributes and the HTML label as a child
 * element. readXML handles both the attribute pass and the htmlLabel child.
 */
package com.fr.plugin.chart.range;

import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.base.VanChartHtmlLabel;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * How a range legend labels its values: a common number format (none shows the plain value) or
 * the HTML label settings.
 */
public class LegendLabelFormat implements XMLable, Cloneable {
    public static final String XML_TAG = "LegendLabelFormat";

    /**
     * True selects the format over the HTML label, and it is also the value used when the
     * attribute is absent.
     */
    private boolean commonValueFormat = true;
    private Format format;
    private VanChartHtmlLabel htmlLabel;

    public boolean isCommonValueFormat() {
        return commonValueFormat;
    }

    public void setCommonValueFormat(boolean commonValueFormat) {
        this.commonValueFormat = commonValueFormat;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public VanChartHtmlLabel getHtmlLabel() {
        return htmlLabel;
    }

    public void setHtmlLabel(VanChartHtmlLabel htmlLabel) {
        this.htmlLabel = htmlLabel;
    }

    /**
     * A set common format goes as a formatter function, otherwise the HTML label settings.
     */
    public void addToJSONObject(JSONObject jo) throws JSONException {
        // In common mode a null format adds no formatter key, and the HTML label is skipped in
        // this mode even when one is set.
        if (commonValueFormat) {
            if (format != null) {
                jo.put("formatter", VanChartAttrHelper.getIntervalLegendFormatFunction(format));
            }
        } else if (htmlLabel != null) {
            htmlLabel.addToJSONObject(jo);
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // A missing format attribute gives a null format, and a present one is rebuilt as a
        // DecimalFormat from its pattern; for example "#0.00" comes back as a DecimalFormat with
        // that pattern.
        if (reader.isAttr()) {
            setCommonValueFormat(reader.getAttrAsBoolean("commonValueFormat", true));
            String pattern = reader.getAttrAsString("format", null);
            setFormat(pattern == null ? null : new DecimalFormat(pattern));
        } else if (reader.getTagName().equals("htmlLabel")) {
            setHtmlLabel((VanChartHtmlLabel) GeneralXMLTools.readXMLable(reader));
        }
    }

    /**
     * Only a number format (DecimalFormat) is kept, by its pattern.
     */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("commonValueFormat", commonValueFormat);
        // Any other Format subclass is not written, so after a save and load it comes back as
        // null.
        if (format instanceof DecimalFormat) {
            writer.attr("format", ((DecimalFormat) format).toPattern());
        }
        GeneralXMLTools.writeXMLable(writer, htmlLabel, "htmlLabel");
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LegendLabelFormat
                && ((LegendLabelFormat) obj).isCommonValueFormat() == isCommonValueFormat()
                && ComparatorUtils.equals(((LegendLabelFormat) obj).getFormat(), getFormat())
                && ComparatorUtils.equals(((LegendLabelFormat) obj).getHtmlLabel(), getHtmlLabel());
    }

    /**
     * The format and the HTML label are cloned when set, so changing the copy's format leaves this
     * one untouched.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        LegendLabelFormat clone = (LegendLabelFormat) super.clone();
        if (format != null) {
            clone.setFormat((Format) format.clone());
        }
        if (htmlLabel != null) {
            clone.setHtmlLabel((VanChartHtmlLabel) htmlLabel.clone());
        }
        return clone;
    }
}
