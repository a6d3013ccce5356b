/*
 * Checks VanMapDefinition, which joins an area definition and a point definition: its XML round
 * trip, its execution into VanChartMapChartData, and how it passes dependence and formula changes
 * to both parts. area() reads series S, area name and value V from table "t". point() gives one
 * report point "X" at 120.0, 30.0 in series "P" with value 9.
 */
package com.fr.plugin.chart.map.data;

import com.fr.chart.chartdata.SeriesDefinition;
import com.fr.general.data.MOD_COLUMN_ROW;
import com.fr.stable.script.CalculatorProvider;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.fr.plugin.chart.map.data.MapDataTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class VanMapDefinitionTest {
    private static VanMapOneValueCDDefinition area() {
        VanMapOneValueCDDefinition area = new VanMapOneValueCDDefinition();
        area.setTableName("t");
        area.setSeriesColumnName("S");
        area.setCategoryName("Area");
        area.setValueColumnName("V");
        return area;
    }

    private static VanMapReportDefinition point() {
        // Borrows report from VanMapReportDefinitionTest so both tests build report definitions
        // the same way.
        return VanMapReportDefinitionTest.report(new Object[]{"X"}, new Object[]{120.0}, new Object[]{30.0},
                new SeriesDefinition(new Object[]{"P"}, new Object[]{9}));
    }

    @Test
    void areaAndPointDataTogether() throws Exception {
        VanMapDefinition definition = new VanMapDefinition();
        definition.setAreaDefinition(area());
        definition.setPointDefinition(point());
        // After the round trip the point side must still be a report definition, not only equal.
        VanMapDefinition read = (VanMapDefinition) roundTrip(definition);
        assertEquals(definition, read);
        assertInstanceOf(VanMapReportDefinition.class, read.getPointDefinition());

        // The table has one row, S1,A,4, so series S1 maps A to 4.0; the point side is keyed by
        // "longitude,latitude", here "120.0,30.0".
        VanChartMapChartData data = (VanChartMapChartData) read.executeData(null, null, calculator("S,Area,V\nS1,A,4\n"), null);
        assertEquals(Map.of("A", 4.0), values(data.getSeries("S1")));
        assertEquals(Arrays.asList("P"), data.getPointSeriesNameList());
        assertEquals(Map.of("120.0,30.0", 9), values(data.getPointSeries("P")));
    }

    @Test
    void onlyPointDataBecomesTheMainData() {
        VanMapDefinition definition = new VanMapDefinition();
        definition.setPointDefinition(point());
        // With no area definition the point data comes back as the area series and the point list
        // is empty; no calculator is needed because the report definition holds its values itself.
        VanChartMapChartData data = (VanChartMapChartData) definition.executeData(null, null, null, null);
        assertEquals(Arrays.asList("P"), data.getAreaSeriesNameList());
        assertTrue(data.getPointSeriesNameList().isEmpty());
    }

    @Test
    void dependenceAndFormulaChangesReachBothSides() {
        // Anonymous definitions record their calls: dependence joins the area cells before the
        // point cell, and the formula change reaches the area side before the point side.
        final List<String> calls = new ArrayList<String>();
        VanMapDefinition definition = new VanMapDefinition();
        definition.setAreaDefinition(new VanMapReportDefinition() {
            public String[] dependence(CalculatorProvider cp) {
                return new String[]{"A1", "A2"};
            }

            public void modDefinitionFormulaString(MOD_COLUMN_ROW colRow) {
                calls.add("area");
            }
        });
        definition.setPointDefinition(new VanMapReportDefinition() {
            public String[] dependence(CalculatorProvider cp) {
                return new String[]{"B1"};
            }

            public void modDefinitionFormulaString(MOD_COLUMN_ROW colRow) {
                calls.add("point");
            }
        });
        assertArrayEquals(new String[]{"A1", "A2", "B1"}, definition.dependence(null));
        definition.modDefinitionFormulaString(new MOD_COLUMN_ROW());
        assertEquals(Arrays.asList("area", "point"), calls);
    }
}
