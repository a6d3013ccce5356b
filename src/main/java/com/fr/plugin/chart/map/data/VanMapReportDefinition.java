/*
 * Builds map chart data from report cell expressions. One category, one longitude and one latitude
 * definition are shared by all series, and a list of SeriesDefinition entries gives each series a
 * name and a value. executeData evaluates every definition through the inherited
 * calculateChartDataDefinition and dealFArrayInList. It then walks each series' name list by
 * position, adding one MapAreaNameValue per row to the named series. When longitude and latitude
 * are both null, the entries are in area-name mode. The definitions are saved as nested XML
 * elements under XML_TAG, and clone copies the series list and any cloneable coordinates so the
 * copy shares no series list with the original.
 */
package com.fr.plugin.chart.map.data;

import com.fr.base.chart.chartdata.ChartData;
import com.fr.calculate.SuperExecutor;
import com.fr.calculate.cell.BoxCEProvider;
import com.fr.chart.chartdata.ReportDataDefinition;
import com.fr.chart.chartdata.SeriesDefinition;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.FCloneable;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class VanMapReportDefinition extends ReportDataDefinition {

    public static final String XML_TAG = "VanMapReportDefinition";


    /**
     * Longitude and latitude definitions, kept as stored expressions or values; when both are
     * null, entries are matched by area name.
     */
    private Object longitude;
    private Object latitude;
    /**
     * Series definitions in the order they were added or read; executeData visits them in this
     * order.
     */
    private List<SeriesDefinition> seriesList = new ArrayList<SeriesDefinition>();


    public ChartData createChartData(Calculator calculator) {
        return null;
    }

    public Object getLongitude() {
        return longitude;
    }

    public void setLongitude(Object longitude) {
        this.longitude = longitude;
    }

    public Object getLatitude() {
        return latitude;
    }

    public void setLatitude(Object latitude) {
        this.latitude = latitude;
    }

    public void addSeriesValue(SeriesDefinition s) {
        seriesList.add(s);
    }

    public int getSeriesSize() {
        return seriesList.size();
    }

    /**
     * Pairs each series' name and value definitions as a two-element array and skips any series
     * whose name or value is null; three series, one with a null value, give two entries.
     */
    public List<Object[]> getEntryList(){
        List<Object[]> entryList = new ArrayList<Object[]>();
        for (SeriesDefinition seriesDefinition : seriesList){
            Object[] objects = new Object[]{ seriesDefinition.getSeriesName(), seriesDefinition.getValue()};
            if(objects[0] != null && objects[1] != null){
                entryList.add(objects);
            }
        }
        return entryList;
    }

    /**
     * Stores the given list itself rather than a copy; clone relies on this to install its own
     * copied list.
     */
    public void setSeriesList(List<SeriesDefinition> seriesList) {
        this.seriesList = seriesList;
    }

    public ChartData executeData(SuperExecutor executor, BoxCEProvider cellElementProvider, Calculator calculator, Object allDataList) {
        VanChartMapChartData result = new VanChartMapChartData();
        ArrayList<Object> categoryList = new ArrayList<Object>();
        // Category and coordinate lists are computed once and reused for every series, so row n of
        // any series lines up with element n of these lists.
        Map<String,IntegerWrapper> categoryIndexMap = dealFArrayInList(categoryList, calculateChartDataDefinition(this.getCategoryName(), calculator), calculator);
        ArrayList<Object> longitudeList = new ArrayList<Object>();
        Map<String,IntegerWrapper> longitudeIndexMap = dealFArrayInList(longitudeList,calculateChartDataDefinition(this.getLongitude(), calculator),calculator);
        ArrayList<Object> latitudeList = new ArrayList<Object>();
        Map<String,IntegerWrapper> latitudeIndexMap = dealFArrayInList(latitudeList,calculateChartDataDefinition(this.getLatitude(), calculator),calculator);
        // Worked example: series names [S1, S1, S2], values [10, 20, 30] and categories [A, B, C]
        // give S1 the entries A=10 and B=20, and S2 the entry C=30; a two-element category list
        // would leave the third entry's category null.
        for(SeriesDefinition seriesDefinition : seriesList){
            ArrayList<Object> seriesNameList = new ArrayList<Object>();
            Map<String, IntegerWrapper> seriesNameIndexMap = dealFArrayInList(seriesNameList, calculateChartDataDefinition(seriesDefinition.getSeriesName(), calculator), calculator);
            ArrayList<Object> valueList = new ArrayList<Object>();
            Map<String, IntegerWrapper> valueIndexMap = dealFArrayInList(valueList, calculateChartDataDefinition(seriesDefinition.getValue(), calculator), calculator);
            // With no index map, the series list is read by position, and each row adds one area
            // entry to the series named in that row. Category, coordinate and value lists without
            // an index map give null for a row past their end.
            if(seriesNameIndexMap == null || seriesNameIndexMap.isEmpty()) {
                // The series-name list sets the row count; any extra elements in longer value or
                // coordinate lists are ignored.
                int seriesNameCount = seriesNameList.size();
                for (int row = 0; row < seriesNameCount; row++) {
                    List<MapAreaNameValue> seriesData = getSeries(seriesNameList.get(row), result);
                    addMapAreaNameValue(row, seriesData, valueList, valueIndexMap, longitudeList, longitudeIndexMap, latitudeList, latitudeIndexMap, categoryList, categoryIndexMap);
                }
            } else {
                // Each distinct name gets its series registered once, in first-seen order.
                LinkedHashSet seriesNameSet = new LinkedHashSet();
                for(Object seriesName : seriesNameList) {
                    if (seriesNameSet.contains(seriesName)) {
                        continue;
                    }
                    seriesNameSet.add(seriesName);
                    getSeries(seriesName, result);
                }
            }
        }

        return result;
    }

    /**
     * Returns the existing list for a name or registers a new empty one, so repeated names,
     * whether across rows or across series definitions, all add into one list.
     */
    private List<MapAreaNameValue> getSeries(Object seriesName, VanChartMapChartData result) {
        List seriesData = result.getSeries(seriesName);
        if (seriesData == null) {
            seriesData = new ArrayList();
            result.addSingleSeries(seriesName, seriesData);
        }
        return seriesData;
    }

    /**
     * Builds one entry from element row of each list; the area-name flag depends only on whether
     * both coordinate definitions are null, not on the row's values.
     */
    private void addMapAreaNameValue(int row,List<MapAreaNameValue> seriesData, List<Object> valueList, Map<String, IntegerWrapper> valueIndexMap, List<Object> longitudeList, Map<String, IntegerWrapper> longitudeIndexMap, List<Object> latitudeList, Map<String, IntegerWrapper> latitudeIndexMap, List<Object> categoryList, Map<String, IntegerWrapper> categoryIndexMap) {
        Object categoryObj = getObjectFromRowIndex(row, categoryList, categoryIndexMap);
        Object longitudeObj = getObjectFromRowIndex(row, longitudeList, longitudeIndexMap);
        Object latitudeObj = getObjectFromRowIndex(row, latitudeList, latitudeIndexMap);
        Object valueObj = getObjectFromRowIndex(row, valueList, valueIndexMap);
        seriesData.add(new MapAreaNameValue(categoryObj,longitudeObj,latitudeObj,valueObj
                ,(getLatitude() == null && getLongitude() == null)));
    }

    private Object getObjectFromRowIndex(int row,List<Object> list,Map<String, IntegerWrapper> indexMap) {
        if(indexMap == null || indexMap.isEmpty()) {
            // Positional lookup: null past the end (no coordinates in area-name mode).
            return row < list.size() ? list.get(row) : null;
        } else {
            for(Object f : list){
                //TODO 暂不考虑
            }
        }
        return null;
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Everything is wrapped in an XML_TAG element: first the superclass content, then
        // longitude and latitude each as an object element, then the series definitions.
        writer.startTAG(XML_TAG);
        super.writeXML( writer);
        writer.startTAG("longitude");
        GeneralXMLTools.writeObject(writer, this.getLongitude());
        writer.end();
        writer.startTAG("latitude");
        GeneralXMLTools.writeObject(writer, this.getLatitude());
        writer.end();
        // An empty series list writes no DefinitionList element, so reading it back leaves the
        // list the object already had.
        if(seriesList.size() > 0){
            writer.startTAG("DefinitionList");
            for(SeriesDefinition seriesDefinition : seriesList) {
                seriesDefinition.writeXML(writer);
            }
            writer.end();
        }
        writer.end();
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The superclass reader sees each node first; the branches below only pick out this
        // class's own child elements.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "longitude")) {
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        // Only an "O" child inside the element is read as the coordinate value;
                        // other children are skipped.
                        if (reader.isChildNode() && ComparatorUtils.equals("O", reader.getTagName())) {
                            VanMapReportDefinition.this.setLongitude(GeneralXMLTools.readObject(reader));
                        }
                    }
                });
            } else if (ComparatorUtils.equals(tagName, "latitude")) {
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && ComparatorUtils.equals("O", reader.getTagName())) {
                            VanMapReportDefinition.this.setLatitude(GeneralXMLTools.readObject(reader));
                        }
                    }
                });
            } else if (tagName.equals("DefinitionList")){
                // Clearing first makes a read replace the series list rather than append to it,
                // for example when an existing object is read again.
                seriesList.clear();
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        // Each SeriesDefinition child is read into a new instance and appended in
                        // document order.
                        if(reader.isChildNode() && reader.getTagName().equals("SeriesDefinition")) {
                            VanMapReportDefinition.this.addSeriesValue((SeriesDefinition) reader.readXMLObject(new SeriesDefinition()));
                        }
                    }
                });
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Coordinates that are FCloneable get their own copies; any other value is shared with the
        // original.
        VanMapReportDefinition clone = (VanMapReportDefinition)super.clone();
        if (this.getLongitude() instanceof FCloneable) {
            clone.setLongitude(((FCloneable)this.getLongitude()).clone());
        } else {
            clone.setLongitude(this.getLongitude());
        }
        if (this.getLatitude() instanceof FCloneable) {
            clone.setLatitude(((FCloneable)this.getLatitude()).clone());
        } else {
            clone.setLatitude(this.getLatitude());
        }
        // Each series definition is cloned into a fresh list, so changes to the clone's series do
        // not reach the original.
        List<SeriesDefinition> list = new ArrayList<SeriesDefinition>();
        for(SeriesDefinition seriesDefinition : seriesList) {
            list.add((SeriesDefinition) seriesDefinition.clone());
        }
        clone.setSeriesList(list);
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality adds both coordinate definitions and the series list to the superclass
        // comparison.
        return obj instanceof VanMapReportDefinition && super.equals(obj) && ComparatorUtils.equals(((VanMapReportDefinition)obj).getLongitude(), this.getLongitude()) && ComparatorUtils.equals(((VanMapReportDefinition)obj).getLatitude(), this.getLatitude()) && ComparatorUtils.equals(((VanMapReportDefinition)obj).seriesList, this.seriesList);
    }

}
