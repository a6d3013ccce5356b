/*
 * Gives table-based map data definitions one type for reading and setting the category, longitude
 * and latitude column names.
 */
package com.fr.plugin.chart.map.data;

public interface VanMapTableDefinitionProvider {
    void setCategoryName(String categoryName);

    String getCategoryName();

    String getLatitude();

    void setLatitude(String latitude);

    String getLongitude();

    void setLongitude(String longitude);
}
