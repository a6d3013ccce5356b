package com.fr.chart.chartdata;

import com.fr.base.FRContext;
import com.fr.base.chart.chartdata.BaseTableDefinition;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.base.chart.chartdata.model.NormalDataModel;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/**
 * Stand-in for the host application: a chart data definition over a report table, named by
 * tableName; the calculator hands over that table.
 */
public abstract class TableDataDefinition extends TopDefinition implements BaseTableDefinition {
    private String tableName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public abstract ChartData createChartData(DataModel model, DataProcessor processor);

    /**
     * Computes the data from the named table, or null when the calculator holds no such table.
     */
    public ChartData calcu4ChartData(Calculator calculator, NormalDataModel processor) {
        DataModel model = calculator.getTableData(tableName);
        if (model == null) {
            FRContext.getLogger().error("No table data named " + tableName);
            return null;
        }
        return createChartData(model, processor);
    }

    public boolean equals(Object obj) {
        return obj instanceof TableDataDefinition && ComparatorUtils.equals(((TableDataDefinition) obj).tableName, tableName);
    }

    /**
     * A new summary function of the named class; a sum when the name is empty or unknown.
     */
    static DataFunction createFunction(String className) {
        try {
            if (className != null && className.length() > 0) {
                return (DataFunction) Class.forName(className).getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
        return new SumFunction();
    }
}
