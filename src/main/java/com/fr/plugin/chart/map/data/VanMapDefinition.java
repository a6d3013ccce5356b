/*
 * Combines two optional data definitions for a map, one for areas and one for points, and runs
 * them into one VanChartMapChartData. executeData runs the area definition first. If there is no
 * area result, the point definition's result becomes the returned object. Otherwise the point
 * result's area holder is attached as the point data of the area result. Each definition runs as a
 * table definition or as a report definition, and a result that is not VanChartMapChartData counts
 * as null. Formula edits, dependence, XML and clone each skip a null definition.
 */
package com.fr.plugin.chart.map.data;

import com.fr.base.chart.chartdata.BaseReportDefinition;
import com.fr.base.chart.chartdata.BaseTableDefinition;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.base.chart.chartdata.model.NormalDataModel;
import com.fr.calculate.SuperExecutor;
import com.fr.calculate.cell.BoxCEProvider;
import com.fr.chart.chartdata.TopDefinition;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.MOD_COLUMN_ROW;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 地图类型数据集
 */
public class VanMapDefinition extends TopDefinition implements BaseReportDefinition {

    /**
     * Used as the wrapper element in writeXML.
     */
    public static final String XML_TAG = "VanMapDefinition";

    private TopDefinitionProvider areaDefinition;
    private TopDefinitionProvider pointDefinition;

    public TopDefinitionProvider getAreaDefinition() {
        return areaDefinition;
    }

    public void setAreaDefinition(TopDefinitionProvider areaDefinition) {
        this.areaDefinition = areaDefinition;
    }

    public TopDefinitionProvider getPointDefinition() {
        return pointDefinition;
    }

    public void setPointDefinition(TopDefinitionProvider pointDefinition) {
        this.pointDefinition = pointDefinition;
    }

    public JSONObject createDataConfig() throws JSONException {
        return null;
    }

    public boolean isSupportAutoRefresh() {
        return false;
    }

    /**
     * Applies the same column or row change to each definition that is present.
     */
    @Override
    public void modDefinitionFormulaString(MOD_COLUMN_ROW col_row) {
        if (areaDefinition != null) {
            areaDefinition.modDefinitionFormulaString(col_row);
        }

        if (pointDefinition != null) {
            pointDefinition.modDefinitionFormulaString(col_row);
        }
    }

    @Override
    public String[] dependence(CalculatorProvider cp) {
        // 更新图表数据链接单元格变化
        String[] areaDependence = new String[0];
        if (areaDefinition != null) {
            areaDependence = areaDefinition.dependence(cp);
        }
        String[] pointDependence = new String[0];
        if (pointDefinition != null) {
            pointDependence = pointDefinition.dependence(cp);
        }
        String[] dependence = new String[areaDependence.length + pointDependence.length];
        System.arraycopy(areaDependence, 0, dependence, 0, areaDependence.length);
        System.arraycopy(pointDependence, 0, dependence, areaDependence.length, pointDependence.length);
        return dependence;
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Writes the wrapper element, then the base-class content, then each definition under its
        // own tag. readXML looks for the same tag names.
        writer.startTAG(VanMapDefinition.XML_TAG);

        super.writeXML(writer);

        if (areaDefinition != null) {
            GeneralXMLTools.writeXMLable(writer, areaDefinition, "areaDefinition");
        }

        if (pointDefinition != null) {
            GeneralXMLTools.writeXMLable(writer, pointDefinition, "pointDefinition");
        }

        writer.end();
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The base class sees each node first. After that, only the two definition tags are
        // handled here.
        super.readXML(reader);

        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("areaDefinition")) {
                areaDefinition = (TopDefinitionProvider) GeneralXMLTools.readXMLable(reader);
            }else if (tagName.equals("pointDefinition")) {
                pointDefinition = (TopDefinitionProvider) GeneralXMLTools.readXMLable(reader);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {

        // Equality depends on the two definitions alone, and instanceof also lets subclasses
        // match.
        return obj instanceof VanMapDefinition
                && ComparatorUtils.equals(((VanMapDefinition) obj).getAreaDefinition(), getAreaDefinition())
                && ComparatorUtils.equals(((VanMapDefinition) obj).getPointDefinition(), getPointDefinition());

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the definition references, so each non-null definition is cloned
        // below.
        VanMapDefinition clone = (VanMapDefinition) super.clone();

        if (this.getAreaDefinition() != null) {
            clone.setAreaDefinition((TopDefinitionProvider) this.getAreaDefinition().clone());
        }

        if (this.getPointDefinition() != null) {
            clone.setPointDefinition((TopDefinitionProvider) this.getPointDefinition().clone());
        }

        return clone;
    }

    @Override
    public ChartData executeData(SuperExecutor supExecutor, BoxCEProvider box, Calculator calu, Object doc) {
        VanChartMapChartData areaMapChartData = null;
        VanChartMapChartData pointMapChartData = null;
        if (this.areaDefinition != null) {
            areaMapChartData = executeDataMap(this.areaDefinition, supExecutor, box, calu, doc);
        }
        if (this.pointDefinition != null) {
            // This covers both a missing area definition and an area run that gave null. In either
            // case the point data lands in the area group of the returned object.
            if (areaMapChartData == null) {
                areaMapChartData = executeDataMap(this.pointDefinition, supExecutor, box, calu, doc);
            } else {
                pointMapChartData = executeDataMap(this.pointDefinition, supExecutor, box, calu, doc);
                // If the point run gives null, the area result is returned without point data.
                if (pointMapChartData != null) {
                    areaMapChartData.setPointMapChartData(pointMapChartData.getMapChartData());
                }

            }
        }
        // This is null when neither definition yields a VanChartMapChartData.
        return areaMapChartData;
    }

    /**
     * BaseTableDefinition is checked first. A definition that implements both interfaces is
     * therefore computed as a table with a new NormalDataModel. A definition of neither kind gives
     * null.
     */
    private VanChartMapChartData executeDataMap(TopDefinitionProvider definition, SuperExecutor supExecutor, BoxCEProvider box, Calculator calu, Object doc) {
        ChartData mapData = null;
        if (definition instanceof BaseTableDefinition) {
            mapData = ((BaseTableDefinition) definition).calcu4ChartData(calu, new NormalDataModel());
        } else if (definition instanceof BaseReportDefinition) {
            mapData = ((BaseReportDefinition) definition).executeData(supExecutor, box, calu, doc);
        }
        if (mapData != null && mapData instanceof VanChartMapChartData) {
            return (VanChartMapChartData) mapData;
        }
        return null;
    }


}
