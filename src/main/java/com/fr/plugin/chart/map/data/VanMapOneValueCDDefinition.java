/*
 * Builds map chart data from a table data model by grouping rows first by series and then by
 * place, and aggregating each place's values with the inherited data function. When both the
 * longitude and latitude column names are empty, places are keyed by the category column
 * (area-name mode). Otherwise each place is keyed by the row's longitude and latitude text joined
 * together. createChartData resolves the column indexes and lets initAllData fill one
 * DataStorageStructure per series. It then turns each stored key into a MapAreaNameValue that
 * carries the aggregated value. The two coordinate column names are saved as an "attr" element
 * next to the superclass XML, and they take part in clone and equals.
 */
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

public class VanMapOneValueCDDefinition extends OneValueCDDefinition implements VanMapTableDefinitionProvider {
    public static final String XML_TAG = "VanMapOneValueCDDefinition";
    /**
     * Names of the coordinate columns in the data model; when both are empty, createChartData
     * matches places by area name instead of by coordinates.
     */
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
            // Coordinates are used as soon as either column name is set; only when both are empty
            // are places matched by category.
            boolean useAreaName = StringUtils.isEmpty(longitude) && StringUtils.isEmpty(latitude);
            int seriesColumn = DataCoreUtils.getColumnIndexByName(dataModel, getSeriesColumnName());
            int valueColumn = DataCoreUtils.getColumnIndexByName(dataModel, getValueColumnName());
            int categoryColumn = DataCoreUtils.getColumnIndexByName(dataModel, getCategoryName());
            // -1 marks a column that is not used; initAllData reads these indexes only in
            // coordinate mode, so -1 never reaches getValueAt.
            int longitudeColumn = useAreaName ? -1 : DataCoreUtils.getColumnIndexByName(dataModel, getLongitude());
            int latitudeColumn = useAreaName ? -1 : DataCoreUtils.getColumnIndexByName(dataModel, getLatitude());

            // LinkedHashMap keeps the series in the order their names first appear in the rows.
            Map<Object, DataStorageStructure> seriesMap = new LinkedHashMap<Object, DataStorageStructure>();
            initAllData(dataModel, useAreaName, seriesMap, seriesColumn, valueColumn, categoryColumn, longitudeColumn, latitudeColumn);
            for (Object key : seriesMap.keySet()) {
                List seriesData = result.getSeries(key);
                if (seriesData == null) {
                    seriesData = new ArrayList();
                    result.addSingleSeries(key, seriesData);
                }
                DataStorageStructure dataStorageStructure = seriesMap.get(key);
                // One data function instance serves every key of every series; the reset() after
                // each key keeps values from leaking into the next place's result.
                DataFunction dataFunction = this.getDataFunction();
                // keys is a HashSet, so places are visited in hash order rather than row order.
                for (Object structureKey : dataStorageStructure.keys) {
                    List<Object> list = dataStorageStructure.valueListMap.get(structureKey);
                    if (list != null) {
                        for (Object value : list) {
                            dataFunction.addData(value);
                        }
                    }
                    // Worked example: two rows of series S with category Beijing and values 3 and
                    // 5 give the list [3, 5]; with a summing function, the stored entry, which is
                    // the one built from the second row, gets the value 8.
                    MapAreaNameValue areaNameValue = dataStorageStructure.nameValueMap.get(structureKey);
                    if (areaNameValue != null) {
                        areaNameValue.setValue(dataFunction.getResult());
                        seriesData.add(areaNameValue);
                    }
                    dataFunction.reset();
                }
            }
        } catch (TableDataException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Makes a single pass over the rows to fill seriesMap; each row appends its raw value under
     * its place key and overwrites that key's MapAreaNameValue, so the last row for a place
     * supplies its category and coordinates.
     */
    private void initAllData(DataModel dataModel, boolean useAreaName, Map<Object, DataStorageStructure> seriesMap, int seriesColumn, int valueColumn, int categoryColumn, int longitudeColumn, int latitudeColumn) throws TableDataException {
        int rowCount = dataModel.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            Object seriesName = dataModel.getValueAt(row, seriesColumn);
            DataStorageStructure dataStorageStructure = seriesMap.get(seriesName);
            if (dataStorageStructure == null) {
                dataStorageStructure = new DataStorageStructure();
                seriesMap.put(seriesName, dataStorageStructure);
            }
            Object category = dataModel.getValueAt(row, categoryColumn);
            Object longitudeValue = null, latitudeValue = null;

            Object key;
            if (useAreaName) {
                key = category;
            } else {
                longitudeValue = dataModel.getValueAt(row, longitudeColumn);
                latitudeValue = dataModel.getValueAt(row, latitudeColumn);
                // The key is the two values' text joined with no separator, with null read as
                // empty text; longitude 116.4 and latitude 39.9 give "116.439.9".
                key = (longitudeValue == null ? StringUtils.EMPTY : longitudeValue.toString()) + (latitudeValue == null ? StringUtils.EMPTY : latitudeValue.toString());
            }
            dataStorageStructure.keys.add(key);
            List<Object> list = dataStorageStructure.valueListMap.get(key);
            if (list == null) {
                list = new ArrayList<Object>();
                dataStorageStructure.valueListMap.put(key, list);
            }
            Object value = dataModel.getValueAt(row, valueColumn);
            list.add(value);
            // The entry is built with this row's raw value; createChartData later overwrites that
            // value with the aggregate over all of the key's rows.
            MapAreaNameValue mapAreaNameValue = new MapAreaNameValue(category, longitudeValue, latitudeValue, value, useAreaName);
            dataStorageStructure.nameValueMap.put(key, mapAreaNameValue);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        // Superclass fields are written first, followed by the coordinate column names as
        // attributes of an "attr" element, which readXML looks for.
        super.writeXML(xmlPrintWriter);
        xmlPrintWriter.startTAG("attr")
                .attr("longitude", longitude)
                .attr("latitude", latitude)
                .end();
    }

    @Override
    public void readXML(XMLableReader xmlableReader) {
        // Each child node is first handed to the superclass reader and then checked for the "attr"
        // element; a missing attribute defaults to StringUtils.EMPTY.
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
        // The coordinate names are Strings, so copying the references is enough to give the clone
        // its own values.
        VanMapOneValueCDDefinition def = (VanMapOneValueCDDefinition) super.clone();
        def.setLongitude(getLongitude());
        def.setLatitude(getLatitude());
        return def;
    }

    @Override
    public boolean equals(Object o) {
        // Equality extends the superclass check with both coordinate column names.
        return o instanceof VanMapOneValueCDDefinition &&
                super.equals(o) &&
                ComparatorUtils.equals(((VanMapOneValueCDDefinition) o).getLongitude(), getLongitude()) &&
                ComparatorUtils.equals(((VanMapOneValueCDDefinition) o).getLatitude(), getLatitude());
    }

    /**
     * Holds one series: valueListMap keeps every raw value for a place key, nameValueMap keeps the
     * entry built from the last row with that key, and keys holds the distinct place keys.
     */
    private class DataStorageStructure {
        private Map<Object, List> valueListMap = new HashMap<Object, List>();
        private Map<Object, MapAreaNameValue> nameValueMap = new HashMap<Object, MapAreaNameValue>();
        private HashSet keys = new HashSet();
    }
}
