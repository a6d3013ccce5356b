package com.fr.plugin.chart.map.data;

import com.fr.base.FRContext;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.chart.chartdata.OneValueCDDefinition;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table-driven map data. Rows are grouped by series, then by either category or a coordinate pair,
 * with one value column per row.
 */
public class VanMapOneValueCDDefinition extends OneValueCDDefinition implements VanMapTableDefinitionProvider {
    public static final String XML_TAG = "VanMapOneValueCDDefinition";
    private String longitude;
    private String latitude;

    @Override
    public String getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ChartData createChartData(DataModel dataModel, DataProcessor dataProcessor) {
        VanChartMapChartData result = new VanChartMapChartData();
        try {
            // True only when both coordinate names are empty. Rows are then keyed by category and
            // no coordinate column is looked up (index -1). If just one name is set, both columns
            // are still looked up.
            boolean passedLatAndLon = StringUtils.isEmpty(longitude) && StringUtils.isEmpty(latitude);
            int num_SE = DataCoreUtils.getColumnIndexByName(dataModel, getSeriesColumnName());
            int num_V = DataCoreUtils.getColumnIndexByName(dataModel, getValueColumnName());
            int num_C = DataCoreUtils.getColumnIndexByName(dataModel, getCategoryName());
            int num_L = passedLatAndLon ? -1 : DataCoreUtils.getColumnIndexByName(dataModel, getLongitude());
            int num_a = passedLatAndLon ? -1 : DataCoreUtils.getColumnIndexByName(dataModel, getLatitude());

            // LinkedHashMap keeps series in the order they first appear in the data.
            Map<Object, DataStorageStructure> map = new LinkedHashMap<Object, DataStorageStructure>();
            initAllData(dataModel, passedLatAndLon, map, num_SE, num_V, num_C, num_L, num_a);
            for (Object key : map.keySet()) {
                List seList = result.getSeries(key);
                if (seList == null) {
                    seList = new ArrayList();
                    result.addSingleSeries(key, seList);
                }
                DataStorageStructure dataStorageStructure = map.get(key);
                // One aggregate function serves every key. The reset below clears it so values of
                // one key never leak into the next.
                DataFunction dataFun = this.getDataFunction();
                for (Object structureKey : dataStorageStructure.keys) {
                    List<Object> list = dataStorageStructure.valueListMap.get(structureKey);
                    if (list != null) {
                        for (Object v : list) {
                            dataFun.addData(v);
                        }
                    }
                    // Holds the last row seen for this key, so that row's name and coordinates are
                    // kept. Its value is replaced by the aggregate of all rows for the key.
                    MapAreaNameValue areaNameValue = dataStorageStructure.map.get(structureKey);
                    if (areaNameValue != null) {
                        areaNameValue.setValue(dataFun.getResult());
                        seList.add(areaNameValue);
                    }
                    dataFun.reset();
                }
            }
        } catch (TableDataException e) {
            // On a table error, the series built so far are still returned.
            FRContext.getLogger().error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Groups rows by series value, then by key. Every row's value is kept so duplicate keys can be
     * aggregated later.
     */
    private void initAllData(DataModel dataModel, boolean passedLatAndLon, Map<Object, DataStorageStructure> map, int num_SE, int num_V, int num_C, int num_L, int num_a) throws TableDataException {
        int rowCount = dataModel.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            Object se = dataModel.getValueAt(row, num_SE);
            DataStorageStructure dataStorageStructure = map.get(se);
            if (dataStorageStructure == null) {
                dataStorageStructure = new DataStorageStructure();
                map.put(se, dataStorageStructure);
            }
            Object c = dataModel.getValueAt(row, num_C);
            Object l = null, a = null;

            Object key;
            if (passedLatAndLon) {
                key = c;
            } else {
                l = dataModel.getValueAt(row, num_L);
                a = dataModel.getValueAt(row, num_a);
                // The coordinate key joins the two strings with no separator. For example,
                // longitude 120.1 and latitude 30.2 give "120.130.2". A null part adds nothing.
                key = (l == null ? StringUtils.EMPTY : l.toString()) + (a == null ? StringUtils.EMPTY : a.toString());
            }
            dataStorageStructure.keys.add(key);
            List<Object> list = dataStorageStructure.valueListMap.get(key);
            if (list == null) {
                list = new ArrayList<Object>();
                dataStorageStructure.valueListMap.put(key, list);
            }
            Object v = dataModel.getValueAt(row, num_V);
            list.add(v);
            MapAreaNameValue mapAreaNameValue = new MapAreaNameValue(c, l, a, v, passedLatAndLon);
            dataStorageStructure.map.put(key, mapAreaNameValue);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        super.writeXML(xmlPrintWriter);
        // Written after the parent's content. readXML looks for this same "attr" child.
        xmlPrintWriter.startTAG("attr")
                .attr("longitude", longitude)
                .attr("latitude", latitude)
                .end();
    }

    @Override
    public void readXML(XMLableReader xmlableReader) {
        // Each child is first passed to the parent reader. An "attr" child then also yields the
        // coordinate names, which fall back to StringUtils.EMPTY when absent.
        if (xmlableReader.isChildNode()) {
            xmlableReader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader reader) {
                    VanMapOneValueCDDefinition.super.readXML(reader);
                }
            });
            if (xmlableReader.getTagName().equals("attr")) {
                setLongitude(xmlableReader.getAttrAsString("longitude", StringUtils.EMPTY));
                setLatitude(xmlableReader.getAttrAsString("latitude", StringUtils.EMPTY));
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Strings are immutable, so the copy may share them.
        VanMapOneValueCDDefinition def = (VanMapOneValueCDDefinition) super.clone();
        def.setLongitude(getLongitude());
        def.setLatitude(getLatitude());
        return def;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VanMapOneValueCDDefinition &&
                super.equals(o) &&
                ComparatorUtils.equals(((VanMapOneValueCDDefinition) o).getLongitude(), getLongitude()) &&
                ComparatorUtils.equals(((VanMapOneValueCDDefinition) o).getLatitude(), getLatitude());
    }

    /**
     * Per-series buckets keyed by category or coordinate key. keys is a HashSet, so entries come
     * out in hash order rather than row order.
     */
    private class DataStorageStructure {
        private Map<Object, List> valueListMap = new HashMap<Object, List>();
        private Map<Object, MapAreaNameValue> map = new HashMap<Object, MapAreaNameValue>();
        private HashSet keys = new HashSet();
    }
}
