/*
 * Holds the two tooltip settings of a map, one for areas and one for points, and both start from
 * VanChartAttrHelper.getMapDefaultTooltip(). writeXML puts each non-null tooltip under an
 * AttrMapTooltip element, with the child tags areaTooltip and pointTooltip. readXML restores each
 * tooltip from the matching child tag. clone gives the copy its own clones of both tooltips, and
 * equals compares the two tooltips. toJSONObject returns null.
 */
package com.fr.plugin.chart.map.attr;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 地图的提示框
 *
 */

public class AttrMapTooltip extends DataSeriesCondition {
    private static final String XML_TAG = "AttrMapTooltip";

    /**
     * The two fields come from separate calls to the helper. A setter can set either one to null,
     * and writeXML and clone then skip that tooltip.
     */
    private AttrTooltip areaTooltip = VanChartAttrHelper.getMapDefaultTooltip();
    private AttrTooltip pointTooltip = VanChartAttrHelper.getMapDefaultTooltip();

    public AttrTooltip getAreaTooltip() {
        return areaTooltip;
    }

    public void setAreaTooltip(AttrTooltip areaTooltip) {
        this.areaTooltip = areaTooltip;
    }

    public AttrTooltip getPointTooltip() {
        return pointTooltip;
    }

    public void setPointTooltip(AttrTooltip pointTooltip) {
        this.pointTooltip = pointTooltip;
    }

    /**
     * Only a child node named areaTooltip or pointTooltip replaces a field, so a tooltip whose tag
     * is absent keeps its default. Any other tag is ignored.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String name = reader.getTagName();
            if (name.equals("areaTooltip")) {
                areaTooltip = (AttrTooltip) GeneralXMLTools.readXMLable(reader);
            } else if (name.equals("pointTooltip")) {
                pointTooltip = (AttrTooltip) GeneralXMLTools.readXMLable(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // The tag names written here must match the names that readXML checks.
        writer.startTAG(XML_TAG);
        if (areaTooltip != null) {
            GeneralXMLTools.writeXMLable(writer, areaTooltip, "areaTooltip");
        }
        if (pointTooltip != null) {
            GeneralXMLTools.writeXMLable(writer, pointTooltip, "pointTooltip");
        }
        writer.end();
    }

    /**
     * 转编辑器要求的json
     *
     * @param repo 资源仓库
     * @return 转换后json
     * @throws JSONException
     */
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        return null;
    }

    /**
     * 条件属性类型
     *
     * @return 属性依赖
     */
    public String getConditionType() {
        return XML_TAG;
    }

    /**
     * clone
     * @return 对象
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the tooltip references, so each non-null tooltip is replaced below by
        // its own clone.
        AttrMapTooltip result = (AttrMapTooltip)super.clone();
        if (getAreaTooltip() != null) {
            result.setAreaTooltip((AttrTooltip) getAreaTooltip().clone());
        }

        if (getPointTooltip() != null) {
            result.setPointTooltip((AttrTooltip) getPointTooltip().clone());
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The class must match exactly, so an instance of a subclass is never equal to this one.
        return o != null && o.getClass() == AttrMapTooltip.class &&
                ComparatorUtils.equals(((AttrMapTooltip) o).getAreaTooltip(), getAreaTooltip()) &&
                ComparatorUtils.equals(((AttrMapTooltip) o).getPointTooltip(), getPointTooltip());
    }
}
