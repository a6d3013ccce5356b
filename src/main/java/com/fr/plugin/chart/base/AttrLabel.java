package com.fr.plugin.chart.base;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * The data label of a series or point: whether it shows and what it shows.
 */
public class AttrLabel extends DataSeriesCondition {
    public static final String XML_TAG = "AttrLabel";

    private boolean enable;
    private AttrLabelDetail content = new AttrLabelDetail();

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public AttrLabelDetail getContent() {
        return content;
    }

    public void setContent(AttrLabelDetail content) {
        this.content = content;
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
            if (XML_TAG.equals(reader.getTagName())) {
                enable = reader.getAttrAsBoolean("enable", false);
            } else if (AttrLabelDetail.XML_TAG.equals(reader.getTagName())) {
                content = new AttrLabelDetail();
                content.readXML(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("enable", enable);
        if (content != null) {
            content.writeXML(writer);
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        AttrLabel clone = (AttrLabel) super.clone();
        clone.content = content == null ? null : (AttrLabelDetail) content.clone();
        return clone;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((AttrLabel) o).enable == enable
                && ComparatorUtils.equals(((AttrLabel) o).content, content);
    }
}
