/*
 * Checks VanMapReportDefinition, whose categories, coordinates and series come as arrays or lists
 * of values, not from a table. report builds one and is also used by VanMapDefinitionTest.
 * Executing needs no calculator.
 */
package com.fr.plugin.chart.map.data;

import com.fr.chart.chartdata.SeriesDefinition;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fr.plugin.chart.map.data.MapDataTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class VanMapReportDefinitionTest {
    static VanMapReportDefinition report(Object category, Object longitude, Object latitude, SeriesDefinition... series) {
        VanMapReportDefinition definition = new VanMapReportDefinition();
        definition.setCategoryName(category);
        definition.setLongitude(longitude);
        definition.setLatitude(latitude);
        definition.setSeriesList(Arrays.asList(series));
        return definition;
    }

    @Test
    void reportValuesBecomeAreaSeries() throws Exception {
        // Series S pairs values 1 and 2 with areas A and B; series T holds the single value 5.0,
        // which pairs with the first area, A. With no coordinates the areas are the keys and
        // getUseAreaName is true.
        VanMapReportDefinition definition = report(new Object[]{"A", "B"}, null, null,
                new SeriesDefinition(new Object[]{"S", "S"}, new Object[]{1, 2}),
                new SeriesDefinition("T", 5.0));
        assertEquals(definition, roundTrip(definition));
        assertEquals(definition, definition.clone());

        VanChartMapChartData data = (VanChartMapChartData) definition.executeData(null, null, null, null);
        assertEquals(Arrays.asList("S", "T"), data.getAreaSeriesNameList());
        assertEquals(Map.of("A", 1, "B", 2), values(data.getSeries("S")));
        assertEquals(Map.of("A", 5.0), values(data.getSeries("T")));
        assertTrue(data.getSeries("T").get(0).getUseAreaName());
    }

    @Test
    void seriesListLongerThanTheValuesGivesNullsAndCoordinatesKeyThePoints() {
        // Three series entries meet only two values, two areas and two coordinate pairs: the third
        // entry gets a null value and the key ",", as both coordinates are missing. With
        // coordinates each key is "longitude,latitude" and getUseAreaName is false.
        VanMapReportDefinition definition = report(Arrays.asList("A", "B"), new Object[]{120.0, 121.0}, new Object[]{30.0, 31.0},
                new SeriesDefinition(Arrays.asList("P", "P", "P"), Arrays.asList(1, 2)));
        List<MapAreaNameValue> points = ((VanChartMapChartData) definition.executeData(null, null, null, null)).getSeries("P");

        Map<Object, Object> expected = new HashMap<Object, Object>(Map.of("120.0,30.0", 1, "121.0,31.0", 2));
        expected.put(",", null);
        assertEquals(expected, values(points));
        assertFalse(points.get(0).getUseAreaName());
    }
}
