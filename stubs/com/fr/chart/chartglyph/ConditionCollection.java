package com.fr.chart.chartglyph;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host application: the default attribute set of a plot plus custom sets, each
 * applied where its condition holds for a data point.
 */
public class ConditionCollection implements XMLable, Cloneable {
    public static final String XML_TAG = "ConditionCollection";

    private ConditionAttr defaultAttr = new ConditionAttr();
    private List<ConditionAttr> conditionAttrs = new ArrayList<ConditionAttr>();

    public ConditionCollection() {
    }

    public ConditionAttr getDefaultAttr() {
        return defaultAttr;
    }

    /** The number of custom attribute sets (the default set not counted). */
    public int getConditionAttrSize() {
        return conditionAttrs.size();
    }

    public ConditionAttr getConditionAttr(int index) {
        return conditionAttrs.get(index);
    }

    public void addConditionAttr(ConditionAttr attr) {
        conditionAttrs.add(attr);
    }

    /**
     * The attribute of that class from the first custom set whose condition holds for the point
     * and that has such an attribute; null if none.
     */
    public DataSeriesCondition getCustomDataSeriesCondition(Class clazz, DataPoint point) {
        for (ConditionAttr attr : conditionAttrs) {
            if (attr.getCondition() != null && attr.getCondition().eval(point)) {
                DataSeriesCondition condition = attr.getExisted(clazz);
                if (condition != null) {
                    return condition;
                }
            }
        }
        return null;
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.startTAG("DefaultAttr");
        defaultAttr.writeXML(writer);
        writer.end();
        for (ConditionAttr attr : conditionAttrs) {
            attr.writeXML(writer);
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            conditionAttrs.clear();
        } else if ("DefaultAttr".equals(reader.getTagName())) {
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && ConditionAttr.XML_TAG.equals(reader.getTagName())) {
                        defaultAttr = (ConditionAttr) reader.readXMLObject(new ConditionAttr());
                    }
                }
            });
        } else if (ConditionAttr.XML_TAG.equals(reader.getTagName())) {
            conditionAttrs.add((ConditionAttr) reader.readXMLObject(new ConditionAttr()));
        }
    }

    public Object clone() throws CloneNotSupportedException {
        ConditionCollection clone = (ConditionCollection) super.clone();
        clone.defaultAttr = (ConditionAttr) defaultAttr.clone();
        clone.conditionAttrs = new ArrayList<ConditionAttr>();
        for (ConditionAttr attr : conditionAttrs) {
            clone.conditionAttrs.add((ConditionAttr) attr.clone());
        }
        return clone;
    }

    public boolean equals(Object o) {
        return o instanceof ConditionCollection
                && ComparatorUtils.equals(((ConditionCollection) o).defaultAttr, defaultAttr)
                && ComparatorUtils.equals(((ConditionCollection) o).conditionAttrs, conditionAttrs);
    }
}
