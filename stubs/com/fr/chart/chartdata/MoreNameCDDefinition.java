package com.fr.chart.chartdata;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
public abstract class MoreNameCDDefinition {
    public String getCategoryName() { return null; }
    public void setCategoryName(String categoryName) {}
    public com.fr.chart.chartdata.SeriesSummaryColumn[] getChartSummaryColumn() { return null; }
    public void writeXML(XMLPrintWriter writer) {}
    public void readXML(XMLableReader reader) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
