/*
 * Holds one map data entry: an area name, a longitude, a latitude, a value, and a flag that
 * chooses how the entry is keyed. Only the value can change after construction. The table
 * definition uses that to store the aggregated result of a group. getKey returns the area name
 * when the flag is set, and otherwise the coordinate text.
 */
package com.fr.plugin.chart.map.data;

public class MapAreaNameValue<T, U, V, W> {

    private T areaName;

    private U longitude;

    private V latitude;

    private W value;

    /**
     * When this is true, the entry is located by area name, and the table definition leaves
     * longitude and latitude null.
     */
    private boolean useAreaName;

    public MapAreaNameValue(T areaName, U longitude, V latitude, W value, boolean useAreaName) {
        this.areaName = areaName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.value = value;
        this.useAreaName = useAreaName;
    }

    public T getAreaName() {
        return areaName;
    }

    public U getLongitude() {
        return longitude;
    }

    public V getLatitude() {
        return latitude;
    }

    public W getValue() {
        return value;
    }

    public void setValue(W value) {
        this.value = value;
    }

    public boolean getUseAreaName() {
        return this.useAreaName;
    }

    /**
     * 获取key，不使用地区名时，返回经纬度组合
     * @return key
     */
    public Object getKey() {
        // Longitude 116.4 and latitude 39.9 give the key "116.4,39.9". A null part adds an empty
        // string.
        return useAreaName ? areaName : getString(longitude) + "," + getString(latitude);
    }

    private String getString(Object object) {
        return object == null ? "" : object.toString();
    }
}
