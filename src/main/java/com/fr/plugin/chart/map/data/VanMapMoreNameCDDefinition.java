/*
 * Turns table rows into map series, using one category column, optional longitude and latitude
 * columns, and one series per summary column. createChartData finds the column indexes and groups
 * each series' rows by key, which is the area name or the coordinate text. It feeds each group's
 * values to that column's DataFunction and stores one MapAreaNameValue per key carrying the
 * aggregate. When both coordinate names are empty, keys are area names. The coordinate column
 * names are saved in an attr element after the superclass XML, and clone and equals include them.
 */
package com.fr.plugin.chart.map.data;

import com.fr.base.FRContext;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.chart.chartdata.MoreNameCDDefinition;
import com.fr.chart.chartdata.SeriesSummaryColumn;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 二维地图的 分类列名+经纬度列名 + 值列名
 */

public class VanMapMoreNameCDDefinition extends MoreNameCDDefinition implements VanMapTableDefinitionProvider {

    public static final String XML_TAG = "VanMapMoreNameCDDefinition";

    /**
     * Names a longitude column, not a value. It is read together with latitude to choose the
     * keying mode.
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

    /**
     * 从表数据模型对象构建图表数据
     */
    public ChartData createChartData(DataModel model, DataProcessor processor) {
        VanChartMapChartData mapChartData = new VanChartMapChartData();
        try {
            // Area-name keying applies only when both names are empty. If just one name is set,
            // coordinate keying is still used.
            boolean useAreaName = StringUtils.isEmpty(longitude) && StringUtils.isEmpty(latitude);
            int nameColumn = DataCoreUtils.getColumnIndexByName(model, getCategoryName());
            // -1 marks an unused column. initSingleSeriesData reads the coordinate columns only in
            // coordinate mode.
            int longitudeColumn = useAreaName ? -1 : DataCoreUtils.getColumnIndexByName(model, getLongitude());
            int latitudeColumn = useAreaName ? -1 : DataCoreUtils.getColumnIndexByName(model, getLatitude());
            // One series per summary column: its column by name, named by its custom name if set.
            SeriesSummaryColumn[] columns = getChartSummaryColumn();
            int[] valueColumns = new int[columns.length];
            String[] seriesNames = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                valueColumns[i] = DataCoreUtils.getColumnIndexByName(model, columns[i].getName());
                String customName = columns[i].getCustomName();
                seriesNames[i] = StringUtils.isEmpty(customName) ? columns[i].getName() : customName;
            }

            int len = Math.min(seriesNames.length, valueColumns.length);
            for (int i = 0; i < len; i++) {
                // Fresh maps for each series keep the groups of different summary columns apart.
                Map<Object, List> categoryMap = new HashMap<Object, List>();
                Map<Object, MapAreaNameValue> nameValueMap = new HashMap<Object, MapAreaNameValue>();
                HashSet categorySet = new HashSet();
                initSingleSeriesData(model, useAreaName, valueColumns[i], nameColumn, longitudeColumn, latitudeColumn, categorySet, categoryMap, nameValueMap);

                String seriesName = seriesNames[i];
                List seriesData = mapChartData.getSeries(seriesName);
                // Two summary columns that resolve to the same series name share one list. The
                // second column's entries are appended after the first's.
                if (seriesData == null) {
                    seriesData = new ArrayList();
                    mapChartData.addSingleSeries(seriesName, seriesData);
                }

                // One function instance serves every key in turn, and the reset after each key
                // keeps the groups apart. With a summing function, the group A -> [10, 5] gives
                // 15.
                DataFunction dataFunction = getChartSummaryColumn()[i].getFunction();
                // Entries are added in the set's iteration order, not in row order.
                Iterator it = categorySet.iterator();
                while (it.hasNext()) {
                    Object key = it.next();
                    List valueList = categoryMap.get(key);
                    if (valueList != null) {
                        Iterator itValue = valueList.iterator();
                        while (itValue.hasNext()) {
                            dataFunction.addData(itValue.next());
                        }
                    }

                    // The entry kept for each key comes from the last row of its group. Its name
                    // and coordinates are kept, and its value is replaced by the aggregate.
                    MapAreaNameValue nameValue = nameValueMap.get(key);
                    if (nameValue != null) {
                        nameValue.setValue(dataFunction.getResult());
                        seriesData.add(nameValue);
                    }
                    dataFunction.reset();
                }
            }
        } catch (TableDataException e) {
            // The error is logged, and the series built before the failure are still returned.
            FRContext.getLogger().error(e.getMessage(), e);
        }

        return mapChartData;
    }


    /**
     * Groups rows by key: the area name, or the longitude text and the latitude text joined by a
     * comma. Rows (A, 10), (A, 5), (B, 3) give A -> [10, 5] and B -> [3].
     */
    private void initSingleSeriesData(DataModel model, boolean useAreaName, int valueColumn, int nameColumn, int longitudeColumn, int latitudeColumn, HashSet categorySet, Map<Object, List> categoryMap, Map<Object, MapAreaNameValue> nameValueMap) throws TableDataException {
        int rowCount = model.getRowCount();
        for (int j = 0; j < rowCount; j++) {
            Object nameValue = model.getValueAt(j, nameColumn);
            Object longToAdd = null;
            Object latToAdd = null;
            Object key = null;
            if (useAreaName) {
                key = nameValue;
            } else {
                longToAdd = model.getValueAt(j, longitudeColumn);
                latToAdd = model.getValueAt(j, latitudeColumn);
                String longStr = longToAdd == null ? "" : longToAdd.toString();
                String latStr = latToAdd == null ? "" : latToAdd.toString();
                // When both coordinates are null the key is ",", so all rows without coordinates
                // fall into one group.
                key = longStr + "," + latStr;
            }
            categorySet.add(key);
            List dataList = categoryMap.get(key);
            if (dataList == null) {
                dataList = new ArrayList();
                categoryMap.put(key, dataList);
            }
            Object value = model.getValueAt(j, valueColumn);
            dataList.add(value);

            // A new entry is made for each row, and it replaces the earlier entry for the same
            // key. This is why the last row wins.
            MapAreaNameValue nameValueData = new MapAreaNameValue<Object, Object, Object, Object>(nameValue, longToAdd, latToAdd, value, useAreaName);
            nameValueMap.put(key, nameValueData);
        }
    }

    /**
     * 写入xml流
     */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        // The coordinate names are written as attributes after the base content, and readXML looks
        // for them in the attr child.
        super.writeXML(writer);

        writer.startTAG("attr");
        writer.attr("longitude", longitude);
        writer.attr("latitude", latitude);
        writer.end();
    }

    /**
     * 从xml流读取对象
     */
    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "attr")) {
                // A missing attribute is read as an empty string. If both are missing, the
                // definition uses area-name keying.
                this.setLongitude(reader.getAttrAsString("longitude", StringUtils.EMPTY));
                this.setLatitude(reader.getAttrAsString("latitude", StringUtils.EMPTY));
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy takes over both coordinate name strings from this instance.
        VanMapMoreNameCDDefinition cloned = (VanMapMoreNameCDDefinition) super.clone();
        cloned.setLongitude(this.getLongitude());
        cloned.setLatitude(this.getLatitude());
        return cloned;
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not this type, null included, is unequal. Otherwise the base fields and
        // both coordinate names must match.
        if (!(obj instanceof VanMapMoreNameCDDefinition)) {
            return false;
        }

        return super.equals(obj)
                && ComparatorUtils.equals(((VanMapMoreNameCDDefinition) obj).getLongitude(), this.getLongitude())
                && ComparatorUtils.equals(((VanMapMoreNameCDDefinition) obj).getLatitude(), this.getLatitude());

    }

}
