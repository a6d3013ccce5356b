/*
 * Base of the label and tooltip attributes. It keeps an on/off switch and an AttrLabelDetail, and
 * saves them as one element whose tag comes from the subclass, with the detail written inside it.
 * toJSONObject puts the switch and the detail's fields into one flat JSON object.
 */
package com.fr.plugin.chart.base;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * A label or tooltip of a series or point: whether it shows and what it shows, written under its
 * own tag.
 */
public abstract class AttrContentCondition extends DataSeriesCondition {
    /**
     * The same tag names the written element and is the tag readXML looks for, so a subclass reads
     * back only what it wrote.
     */
    private final String tag;
    private final boolean defaultEnable;
    private boolean enable;
    private AttrLabelDetail content = new AttrLabelDetail();

    protected AttrContentCondition(String tag, boolean defaultEnable) {
        this.tag = tag;
        this.defaultEnable = defaultEnable;
        this.enable = defaultEnable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public AttrLabelDetail getContent() {
        return content;
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("enabled", enable);
        if (content != null) {
            content.addToJSONObject(jo);
        }
        return jo;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            if (tag.equals(reader.getTagName())) {
                // A missing enable attribute falls back to the subclass default, not to false. A
                // label therefore stays hidden and a tooltip stays shown.
                enable = reader.getAttrAsBoolean("enable", defaultEnable);
            } else if (AttrLabelDetail.XML_TAG.equals(reader.getTagName())) {
                // The old detail is replaced, not updated, so nothing from a previous read
                // remains.
                content = new AttrLabelDetail();
                content.readXML(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(tag).attr("enable", enable);
        if (content != null) {
            content.writeXML(writer);
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        AttrContentCondition clone = (AttrContentCondition) super.clone();
        clone.content = content == null ? null : (AttrLabelDetail) content.clone();
        return clone;
    }

    public boolean equals(Object o) {
        // The tag and the default are not compared. The class check already separates a label from
        // a tooltip.
        return o != null && o.getClass() == getClass() && ((AttrContentCondition) o).enable == enable
                && ComparatorUtils.equals(((AttrContentCondition) o).content, content);
    }
}
