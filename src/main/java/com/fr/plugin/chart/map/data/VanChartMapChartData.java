/*
 * Holds map chart data as two groups of named series, one for areas and one for points. Each group
 * is an inner holder with an ordered name list and a map from name to list. addSingleSeries,
 * getSeries and getAreaSeries go to the area group, and the point methods go to the point group.
 * VanMapDefinition merges two results: it takes one object's area holder through getMapChartData
 * and passes it to another through setPointMapChartData. The category, present, huge-data and
 * discard hooks do nothing, or return 0 or null.
 */
package com.fr.plugin.chart.map.data;

import com.fr.base.present.Present;
import com.fr.chart.chartdata.TopChartData;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VanChartMapChartData extends TopChartData {

    // 面图数据
    private SingleMapChartData areaMapChartData = new SingleMapChartData();
    // 散点图数据
    private SingleMapChartData pointMapChartData = new SingleMapChartData();

    public VanChartMapChartData() {
    }

    /**
     * The list is stored as given, so a caller that keeps it can still append to it.
     * VanMapMoreNameCDDefinition does this.
     */
    public void addSingleSeries(Object seriesName, List<MapAreaNameValue> list){
        areaMapChartData.addSingleSeries(seriesName, list);
    }

    public void addSinglePointSeries(Object seriesName, List<MapAreaNameValue> list) {
        pointMapChartData.addSingleSeries(seriesName, list);
    }

    /**
     * Same lookup as getAreaSeries. It returns null for a name that was never added.
     */
    public List<MapAreaNameValue> getSeries(Object seriesName){
        return areaMapChartData.getSeries(seriesName);
    }

    public List<MapAreaNameValue> getAreaSeries(Object seriesName){
        return areaMapChartData.getSeries(seriesName);
    }

    public List<MapAreaNameValue> getPointSeries(Object seriesName) {
        return pointMapChartData.getSeries(seriesName);
    }



    public List<Object> getAreaSeriesNameList(){
        return areaMapChartData.getSeriesNameList();
    }

    public List<Object> getPointSeriesNameList() {
        return pointMapChartData.getSeriesNameList();
    }

    /**
     * Returns the area holder itself. VanMapDefinition installs it as the point data of another
     * instance.
     */
    public SingleMapChartData getMapChartData() {
        return areaMapChartData;
    }

    public void setPointMapChartData(SingleMapChartData data) {
        this.pointMapChartData = data;
    }

    public void dealPresent(Present present, Present filter, Calculator calculator) {

    }

    @Override
    public int getCategoryLabelCount() {
        return 0;
    }

    public Object getCategoryOriginalLabel(int labelIndex) {
        return null;
    }

    public void dealHugeData() {

    }

    public void dealDiscard(int beginIndex, int endIndex, boolean isHead, boolean isTail,boolean filter, boolean isStaticsInPlot) {

    }

    /**
     * This is an inner, non-static class, so each holder belongs to an outer instance. The outer
     * class can still call its private methods.
     */
    private class SingleMapChartData {

        /**
         * 序列名列表
         **/
        private List<Object> seriesNameList;

        /**
         * 序列指标列表
         **/
        private Map<Object, List<MapAreaNameValue>> seriesMap;

        public SingleMapChartData() {
            this.seriesNameList = new ArrayList<Object>();
            this.seriesMap = new HashMap<Object, List<MapAreaNameValue>>();
        }

        private void addSingleSeries(Object seriesName, List<MapAreaNameValue> list) {
            // Adding a name twice lists it twice, while the map keeps only the latest list for
            // that name.
            seriesNameList.add(seriesName);
            seriesMap.put(seriesName, list);
        }

        private List<MapAreaNameValue> getSeries(Object seriesName){
            return seriesMap.get(seriesName);
        }

        private List<Object> getSeriesNameList(){
            // The live list is returned, so changes made by callers show up here.
            return seriesNameList;
        }
    }
}
