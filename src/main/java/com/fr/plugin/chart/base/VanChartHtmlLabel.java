/*
 * A label whose text the user writes as HTML. It is saved as one HtmlLabel element and passed to
 * the web chart as the useHtml and formatter JSON keys.
 */
package com.fr.plugin.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * A label written by the user as HTML text (the web chart shows it as it is).
 */
public class VanChartHtmlLabel implements XMLable, Cloneable {
    public static final String XML_TAG = "HtmlLabel";

    private String customText = "";
    private boolean useHtml = true;

    public void addToJSONObject(JSONObject jo) throws JSONException {
        jo.put("useHtml", useHtml);
        // The user's text is sent as the formatter unchanged.
        jo.put("formatter", customText);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && XML_TAG.equals(reader.getTagName())) {
            // The defaults match the field initialisers, so an element with no attributes reads
            // back as a new label.
            customText = reader.getAttrAsString("customText", "");
            useHtml = reader.getAttrAsBoolean("useHtml", true);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("customText", customText).attr("useHtml", useHtml).end();
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough, since both fields are a string and a boolean.
        return super.clone();
    }

    public boolean equals(Object o) {
        return o instanceof VanChartHtmlLabel
                && ComparatorUtils.equals(((VanChartHtmlLabel) o).customText, customText)
                && ((VanChartHtmlLabel) o).useHtml == useHtml;
    }
}
