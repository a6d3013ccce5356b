package com.fr.chart.chartglyph;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;
public class ConditionCollection implements XMLable, Cloneable {
    public ConditionCollection() {}
    public ConditionAttr getDefaultAttr() { return null; }
    public int getConditionAttrSize() { return 0; }
    public DataSeriesCondition getCustomDataSeriesCondition(Class clazz, com.fr.chart.chartglyph.DataPoint point) { return null; }
    public void readXML(XMLableReader reader) {}
    public void writeXML(XMLPrintWriter writer) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
