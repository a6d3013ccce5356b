package com.fr.chart.chartdata;

import com.fr.general.ComparatorUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host application: a table definition with a category column and several
 * value columns, each one a series.
 */
public abstract class MoreNameCDDefinition extends TableDataDefinition {
    private String categoryName;
    private SeriesSummaryColumn[] chartSummaryColumn = new SeriesSummaryColumn[0];

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public SeriesSummaryColumn[] getChartSummaryColumn() {
        return chartSummaryColumn;
    }

    public void setChartSummaryColumn(SeriesSummaryColumn[] chartSummaryColumn) {
        this.chartSummaryColumn = chartSummaryColumn;
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("MoreNameCDDefinition").attr("tableName", getTableName()).attr("categoryName", categoryName).end();
        writer.startTAG("SummaryColumns");
        for (SeriesSummaryColumn column : chartSummaryColumn) {
            column.writeXML(writer);
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tagName = reader.getTagName();
        if (ComparatorUtils.equals(tagName, "MoreNameCDDefinition")) {
            setTableName(reader.getAttrAsString("tableName", StringUtils.EMPTY));
            categoryName = reader.getAttrAsString("categoryName", StringUtils.EMPTY);
        } else if (ComparatorUtils.equals(tagName, "SummaryColumns")) {
            final List<SeriesSummaryColumn> columns = new ArrayList<SeriesSummaryColumn>();
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && ComparatorUtils.equals(reader.getTagName(), "SeriesSummaryColumn")) {
                        SeriesSummaryColumn column = new SeriesSummaryColumn();
                        column.readXML(reader);
                        columns.add(column);
                    }
                }
            });
            chartSummaryColumn = columns.toArray(new SeriesSummaryColumn[0]);
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof MoreNameCDDefinition && super.equals(obj)
                && ComparatorUtils.equals(((MoreNameCDDefinition) obj).categoryName, categoryName)
                && ComparatorUtils.equals(((MoreNameCDDefinition) obj).chartSummaryColumn, chartSummaryColumn);
    }

    public Object clone() throws CloneNotSupportedException {
        MoreNameCDDefinition cloned = (MoreNameCDDefinition) super.clone();
        cloned.chartSummaryColumn = new SeriesSummaryColumn[chartSummaryColumn.length];
        for (int i = 0; i < chartSummaryColumn.length; i++) {
            cloned.chartSummaryColumn[i] = (SeriesSummaryColumn) chartSummaryColumn[i].clone();
        }
        return cloned;
    }
}
