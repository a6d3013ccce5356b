/*
 * Checks the table-backed definitions against a four-row CSV in table "t". The one-value
 * definition groups rows by series column and area, or by coordinates, and sums values whose keys
 * repeat. The more-name definition makes one series per summary column. execute puts a definition
 * on the area side of a VanMapDefinition and runs it with the calculator.
 */
package com.fr.plugin.chart.map.data;

import com.fr.chart.chartdata.SeriesSummaryColumn;
import com.fr.data.util.function.SumFunction;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Map;

import static com.fr.plugin.chart.map.data.MapDataTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class VanMapTableDefinitionTest {
    /**
     * S1 has area A twice (V1 10 and 5) and B once; S2 has A once; every A row has coordinates
     * 120.1,30.2.
     */
    private static final String CSV = "Series,Area,Lng,Lat,V1,V2\n"
            + "S1,A,120.1,30.2,10,1\nS1,A,120.1,30.2,5,2\nS1,B,121,31,3,4\nS2,A,120.1,30.2,7,8\n";

    private static VanMapOneValueCDDefinition oneValue(String value) {
        VanMapOneValueCDDefinition definition = new VanMapOneValueCDDefinition();
        definition.setTableName("t");
        definition.setSeriesColumnName("Series");
        definition.setCategoryName("Area");
        definition.setValueColumnName(value);
        return definition;
    }

    private static VanChartMapChartData execute(VanMapTableDefinitionProvider definition) throws Exception {
        VanMapDefinition mapDefinition = new VanMapDefinition();
        mapDefinition.setAreaDefinition((com.fr.base.chart.chartdata.TopDefinitionProvider) definition);
        return (VanChartMapChartData) mapDefinition.executeData(null, null, calculator(CSV), null);
    }

    @Test
    void oneValueColumnGroupsRowsBySeriesAndAreaAndSumsRepeatedKeys() throws Exception {
        VanMapOneValueCDDefinition definition = oneValue("V1");
        assertEquals(definition, roundTrip(definition));
        assertEquals(definition, definition.clone());

        VanChartMapChartData data = execute(definition);
        assertEquals(Arrays.asList("S1", "S2"), data.getAreaSeriesNameList());
        // S1, A is 10 + 5 = 15.0 and B is 3.0; S2, A is 7.0.
        assertEquals(Map.of("A", 15.0, "B", 3.0), values(data.getSeries("S1")));
        assertEquals(Map.of("A", 7.0), values(data.getSeries("S2")));
    }

    @Test
    void coordinateColumnsKeyRowsByLongitudeAndLatitude() throws Exception {
        VanMapOneValueCDDefinition definition = oneValue("V1");
        definition.setLongitude("Lng");
        definition.setLatitude("Lat");
        VanMapOneValueCDDefinition read = (VanMapOneValueCDDefinition) roundTrip(definition);
        assertEquals("Lat", read.getLatitude());

        VanChartMapChartData data = execute(read);
        // Coordinate keys keep the CSV text, so B is "121,31", not "121.0,31.0"; A's two rows
        // still sum to 15.0.
        assertEquals(Map.of("120.1,30.2", 15.0, "121,31", 3.0), values(data.getSeries("S1")));
        assertFalse(data.getSeries("S1").get(0).getUseAreaName());
    }

    @Test
    void missingColumnGivesNoDataOrKeepsTheSeriesBuiltBeforeIt() throws Exception {
        // An unknown value column gives no series; with summary columns, V1 is built before the
        // unknown V9 fails and is kept.
        assertTrue(execute(oneValue("V9")).getAreaSeriesNameList().isEmpty());

        VanMapMoreNameCDDefinition definition = moreName(new SeriesSummaryColumn("V1", null, null),
                new SeriesSummaryColumn("V9", null, null));
        assertEquals(Arrays.asList("V1"), execute(definition).getAreaSeriesNameList());
    }

    /**
     * No series column is set: each summary column becomes its own series over all rows.
     */
    private static VanMapMoreNameCDDefinition moreName(SeriesSummaryColumn... columns) {
        VanMapMoreNameCDDefinition definition = new VanMapMoreNameCDDefinition();
        definition.setTableName("t");
        definition.setCategoryName("Area");
        definition.setChartSummaryColumn(columns);
        return definition;
    }

    @Test
    void eachSummaryColumnIsASeriesNamedByItsCustomNameOrName() throws Exception {
        // Sales sums V1 over every row: A = 10 + 5 + 7 = 22.0, B = 3.0. V2 has an empty custom
        // name, so its column name is used; with no function its values still add up: A = 1 + 2 +
        // 8 = 11.0, B = 4.0.
        VanMapMoreNameCDDefinition definition = moreName(new SeriesSummaryColumn("V1", "Sales", new SumFunction()),
                new SeriesSummaryColumn("V2", "", null));
        assertEquals(definition, roundTrip(definition));

        VanChartMapChartData data = execute(definition);
        assertEquals(Arrays.asList("Sales", "V2"), data.getAreaSeriesNameList());
        assertEquals(Map.of("A", 22.0, "B", 3.0), values(data.getSeries("Sales")));
        assertEquals(Map.of("A", 11.0, "B", 4.0), values(data.getSeries("V2")));
    }

    @Test
    void repeatedSeriesNameAppendsToOneSeries() throws Exception {
        // Both columns are named S, so their entries go into one series, two areas each, 4 in all;
        // values would merge the equal keys, so the size is checked.
        VanChartMapChartData data = execute(moreName(new SeriesSummaryColumn("V1", "S", null),
                new SeriesSummaryColumn("V2", "S", null)));
        assertEquals(Arrays.asList("S"), data.getAreaSeriesNameList());
        assertEquals(4, data.getSeries("S").size());
    }
}
