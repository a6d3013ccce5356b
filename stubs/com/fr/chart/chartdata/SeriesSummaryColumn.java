package com.fr.chart.chartdata;

import com.fr.data.util.function.DataFunction;
import com.fr.general.ComparatorUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * Stand-in for the host application: a value column of a table chart definition, with the
 * series name to show (customName, when set) and the summary function.
 */
public class SeriesSummaryColumn implements Cloneable {
    private String name;
    private String customName;
    private DataFunction function;

    public SeriesSummaryColumn() {
        this(null, null, null);
    }

    public SeriesSummaryColumn(String name, String customName, DataFunction function) {
        this.name = name;
        this.customName = customName;
        this.function = function == null ? TableDataDefinition.createFunction(null) : function;
    }

    public String getName() {
        return name;
    }

    public String getCustomName() {
        return customName;
    }

    public DataFunction getFunction() {
        return function;
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("SeriesSummaryColumn").attr("name", name).attr("customName", customName)
                .attr("function", function.getClass().getName()).end();
    }

    public void readXML(XMLableReader reader) {
        name = reader.getAttrAsString("name", StringUtils.EMPTY);
        customName = reader.getAttrAsString("customName", StringUtils.EMPTY);
        function = TableDataDefinition.createFunction(reader.getAttrAsString("function", null));
    }

    public boolean equals(Object obj) {
        return obj instanceof SeriesSummaryColumn
                && ComparatorUtils.equals(((SeriesSummaryColumn) obj).name, name)
                && ComparatorUtils.equals(((SeriesSummaryColumn) obj).customName, customName)
                && ComparatorUtils.equals(((SeriesSummaryColumn) obj).function, function);
    }

    public Object clone() throws CloneNotSupportedException {
        SeriesSummaryColumn cloned = (SeriesSummaryColumn) super.clone();
        cloned.function = TableDataDefinition.createFunction(function.getClass().getName());
        return cloned;
    }
}
