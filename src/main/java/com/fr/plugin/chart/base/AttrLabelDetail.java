/*
 * Describes what a label or tooltip shows, its number format and its font. The same values are
 * saved as one AttrLabelDetail element, and added to a JSON object in which the font becomes
 * CSS-like style keys. readXML falls back on the same defaults as the field initialisers.
 */
package com.fr.plugin.chart.base;

import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * What a label or tooltip shows (category, i.e. the area name, series, value, percent), the value
 * format and the text font.
 */
public class AttrLabelDetail implements XMLable, Cloneable {
    public static final String XML_TAG = "AttrLabelDetail";

    private boolean showCategory = true;
    private boolean showSeries;
    private boolean showValue = true;
    private boolean showPercent;
    // a DecimalFormat pattern; empty shows the value as it is
    private String formatPattern = StringUtils.EMPTY;
    private FRFont font = new FRFont("SansSerif", Font.PLAIN, 9, Color.BLACK);

    public boolean isShowCategory() {
        return showCategory;
    }

    public boolean isShowSeries() {
        return showSeries;
    }

    public void setShowSeries(boolean showSeries) {
        this.showSeries = showSeries;
    }

    public boolean isShowValue() {
        return showValue;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    /** The value format, or null when none is set. */
    public Format getFormat() {
        // A new DecimalFormat is built on each call. For example, the pattern "#,##0.00" turns
        // 1234.5 into "1,234.50". A pattern DecimalFormat rejects throws IllegalArgumentException
        // here, not when it is read.
        return StringUtils.isEmpty(formatPattern) ? null : new DecimalFormat(formatPattern);
    }

    public FRFont getFont() {
        return font;
    }

    public void addToJSONObject(JSONObject jo) throws JSONException {
        jo.put("showCategory", showCategory);
        jo.put("showSeries", showSeries);
        jo.put("showValue", showValue);
        jo.put("showPercent", showPercent);
        // The format key is left out when no pattern is set, but writeXML always writes the format
        // attribute, even when it is empty.
        if (StringUtils.isNotEmpty(formatPattern)) {
            jo.put("format", formatPattern);
        }
        if (font != null) {
            JSONObject style = new JSONObject();
            style.put("fontFamily", font.getName());
            // The size goes out as CSS text, so 9 becomes "9px".
            style.put("fontSize", font.getSize() + "px");
            // Only bold is carried. An italic font style has no key in this JSON.
            style.put("fontWeight", font.isBold() ? "bold" : "normal");
            style.put("color", StableUtils.javaColorToCSSColor(font.getForeground()));
            jo.put("style", style);
        }
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && XML_TAG.equals(reader.getTagName())) {
            showCategory = reader.getAttrAsBoolean("category", true);
            showSeries = reader.getAttrAsBoolean("series", false);
            showValue = reader.getAttrAsBoolean("value", true);
            showPercent = reader.getAttrAsBoolean("percent", false);
            formatPattern = reader.getAttrAsString("format", StringUtils.EMPTY);
            // The font is rebuilt on each read, and a missing fontColor gives black, the same as
            // the initial font.
            font = new FRFont(reader.getAttrAsString("fontName", "SansSerif"), reader.getAttrAsInt("fontStyle", Font.PLAIN),
                    reader.getAttrAsInt("fontSize", 9), reader.getAttrAsColor("fontColor", Color.BLACK));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("category", showCategory).attr("series", showSeries)
                .attr("value", showValue).attr("percent", showPercent).attr("format", formatPattern);
        if (font != null) {
            writer.attr("fontName", font.getName()).attr("fontStyle", font.getStyle()).attr("fontSize", font.getSize());
            if (font.getForeground() != null) {
                writer.attr("fontColor", font.getForeground().getRGB());
            }
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy: the font is shared and the strings cannot change.
        return super.clone();
    }

    public boolean equals(Object o) {
        // This uses instanceof rather than a class check, so a subclass can equal a plain
        // AttrLabelDetail with the same values.
        return o instanceof AttrLabelDetail
                && ((AttrLabelDetail) o).showCategory == showCategory
                && ((AttrLabelDetail) o).showSeries == showSeries
                && ((AttrLabelDetail) o).showValue == showValue
                && ((AttrLabelDetail) o).showPercent == showPercent
                && ComparatorUtils.equals(((AttrLabelDetail) o).formatPattern, formatPattern)
                && ComparatorUtils.equals(((AttrLabelDetail) o).font, font);
    }
}
