/*
 * Builds map plot glyphs from a small GeoJSON file and hand-made series, then checks the series
 * order and colours, the JSON sent to the web chart, rendered pixels, point conditions, marker
 * placement and size, and percent and range values. The file is written once into a class-wide
 * temporary folder, and every plot copy points at it. Each test builds fresh data with data() or
 * its own series, so the tests share only the file.
 */
package com.fr.plugin.chart.map;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.ChartConstants;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.LegendItem;
import com.fr.chart.chartglyph.Marker;
import com.fr.chart.chartglyph.MarkerGlyph;
import com.fr.data.condition.CommonCondition;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.base.AttrBorderWithAlpha;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.map.data.MapAreaNameValue;
import com.fr.plugin.chart.map.data.VanChartMapChartData;
import com.fr.plugin.chart.map.designer.other.condition.VanChartMapConditionSelectionPane;
import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The map glyph built from data, its web JSON, its picture, point conditions. */
class VanChartMapPlotGlyphTest {
    @TempDir
    static Path dir;
    static String geoUrl;

    @BeforeAll
    static void writeGeoJSON() throws Exception {
        // areas A (lon 80-90, lat 20-30) and B (lon 100-110, lat 30-40), point feature P
        String json = "{\"type\":\"FeatureCollection\",\"features\":["
                + feature("A", "Polygon", "[[[80,20],[90,20],[90,30],[80,30],[80,20]]]") + ","
                + feature("B", "Polygon", "[[[100,30],[110,30],[110,40],[100,40],[100,30]]]") + ","
                + feature("P", "Point", "[120,32]") + "]}";
        // The file is written as UTF-8 and referenced by its plain file path, which the JSON test
        // expects back as the geo data.
        Path file = dir.resolve("two.json");
        Files.write(file, json.getBytes("UTF-8"));
        geoUrl = file.toString();
    }

    private static String feature(String name, String type, String coordinates) {
        // Names go into the JSON unescaped, so they must not contain quotes or backslashes.
        return "{\"type\":\"Feature\",\"properties\":{\"name\":\"" + name + "\"},\"geometry\":{\"type\":\""
                + type + "\",\"coordinates\":" + coordinates + "}}";
    }

    /** A copy of the chart type's plot (area, point, custom) showing the two-area map. */
    private static VanChartMapPlot plot(MapType type) {
        try {
            // The type's ordinal indexes the provider's chart-type array, so MapType order must
            // match AREA, POINT, CUSTOM. Cloning keeps later changes to the geo URL, marker type
            // and conditions on the copy.
            VanChartMapPlot plot = (VanChartMapPlot) new MapIndependentVanChart().getChartTypes()[type.ordinal()].getPlot().clone();
            plot.setGeoUrl(geoUrl);
            return plot;
        } catch (CloneNotSupportedException e) {
            // Rethrown unchecked, so plot() can be used inside expressions in tests that declare
            // no exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static List<MapAreaNameValue> values(MapAreaNameValue... values) {
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
        return new ArrayList<MapAreaNameValue>(Arrays.asList(values));
    }

    /** Area series "sales" (A 100), point series "sales" (by coordinates) and "visits" (by area name P). */
    private static VanChartMapChartData data() {
        VanChartMapChartData data = new VanChartMapChartData();
        // The arguments are name, longitude, latitude, value and a flag. Entries placed by name
        // leave the coordinates null and set the flag true, while the coordinate entry x sets it
        // false.
        data.addSingleSeries("sales", values(new MapAreaNameValue("A", null, null, 100d, true)));
        data.addSinglePointSeries("sales", values(new MapAreaNameValue("x", 120d, 32d, 50d, false)));
        data.addSinglePointSeries("visits", values(new MapAreaNameValue("P", null, null, 20d, true),
                new MapAreaNameValue("B", null, null, 30d, true)));
        return data;
    }

    private static List<VanChartDataSeries> series(VanChartMapPlotGlyph glyph) {
        List<VanChartDataSeries> list = new ArrayList<VanChartDataSeries>();
        // Reads the series by index from 0 to getSeriesSize() - 1, in the glyph's own order.
        for (int i = 0; i < glyph.getSeriesSize(); i++) {
            list.add(glyph.getSeries(i));
        }
        return list;
    }

    @Test
    void buildsAreaThenPointSeriesColouredByName() {
        // The CUSTOM plot yields both kinds: one area series followed by two point series.
        VanChartMapPlotGlyph glyph = (VanChartMapPlotGlyph) plot(MapType.CUSTOM).createPlotGlyph(data());
        List<VanChartDataSeries> series = series(glyph);
        assertEquals(3, series.size());
        assertEquals("areaMap", series.get(0).getChartType());
        assertEquals("pointMap", series.get(1).getChartType());
        // the point series named like the area series takes its colour, the new name the next one
        assertEquals(series.get(0).getDefaultColor(), series.get(1).getDefaultColor());
        assertNotEquals(series.get(0).getDefaultColor(), series.get(2).getDefaultColor());
        // Data point 0 of the sales point series keeps the coordinates and value it was given.
        MapAreaNameValue value = series.get(1).getDataPoint(0).getMapAreaNameValue();
        assertEquals(Arrays.asList(120d, 32d, 50d), Arrays.asList(value.getLongitude(), value.getLatitude(), value.getValue()));
    }

    @Test
    void writesPlotOptionsSeriesMapSettingsAndLegend() throws Exception {
        VanChartMapPlot plot = plot(MapType.CUSTOM);
        JSONObject js = ((VanChartMapPlotGlyph) plot.createPlotGlyph(data())).toJSONObject(null);
        JSONObject areaMap = (JSONObject) js.getJSONObject("plotOptions").getJSONObject("areaMap");
        // The area defaults that come from the plot type show up under plotOptions.areaMap.
        assertEquals("rgb(204,204,204)", areaMap.getString("fillColor"));
        assertEquals(0.75, areaMap.getDouble("fillColorOpacity"), 1e-6);
        assertTrue(js.getJSONObject("plotOptions").has("pointMap"));
        JSONArray series = js.getJSONArray("series");
        assertEquals("A", series.getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("name"));
        // Only the point placed by coordinates gets a lnglat array; the points of series 2 are
        // placed by area name and carry none.
        JSONArray lnglat = series.getJSONObject(1).getJSONArray("data").getJSONObject(0).getJSONArray("lnglat");
        assertEquals(120, lnglat.getDouble(0), 0);
        assertFalse(series.getJSONObject(2).getJSONArray("data").getJSONObject(0).has("lnglat"));
        assertEquals(geoUrl, js.getJSONObject("geo").getString("data"));
        // zoom 0 and an automatic view centre are left out
        assertFalse(js.has("zoomLevel"));
        assertFalse(js.has("viewCenter"));
        // The default range legend sends its range even though no bound is custom.
        assertTrue(js.getJSONObject("rangeLegend").has("range"));
    }

    @Test
    void drawsMatchedAreasInTheirColourAndOthersInTheNullColour() {
        VanChartMapPlot plot = plot(MapType.AREA);
        VanChartMapPlotGlyph glyph = (VanChartMapPlotGlyph) plot.createPlotGlyph(data());
        // An opaque white image makes the 0.75 fill alpha blend predictably with white, as blend()
        // assumes.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 400);
        glyph.draw(g, 600, 400);
        g.dispose();
        Color sales = glyph.getSeries(0).getDefaultColor();
        // (85, 25) is the middle of A, which has the sales value 100, and (105, 35) is the middle
        // of B, which is named only by point data.
        assertEquals(blend(sales), pixel(image, glyph, 85, 25));
        assertEquals(blend(plot.getNullValueColor()), pixel(image, glyph, 105, 35));
    }

    private static Color blend(Color c) {
        // Mixes a colour at alpha 0.75 over white: each channel c becomes 0.75c + 0.25 * 255, so 0
        // becomes 64 after rounding 63.75 and 255 stays 255.
        return new Color(Math.round(c.getRed() * 0.75f + 63.75f), Math.round(c.getGreen() * 0.75f + 63.75f),
                Math.round(c.getBlue() * 0.75f + 63.75f));
    }

    private static Color pixel(BufferedImage image, VanChartMapPlotGlyph glyph, double lon, double lat) {
        // Maps longitude 75 to 135 across the glyph bounds and latitude 53 down to 13 from top to
        // bottom, the box the test expects the map to fill. A's centre (85, 25) lands at one sixth
        // of the width and 0.7 of the height.
        Rectangle2D b = glyph.getBounds();
        return new Color(image.getRGB((int) (b.getX() + b.getWidth() * (lon - 75) / 60),
                (int) (b.getY() + b.getHeight() * (53 - lat) / 40)));
    }

    @Test
    void conditionOnAreaNameGivesOnlyThatPointItsBorder() throws Exception {
        VanChartMapPlot plot = plot(MapType.POINT);
        ConditionAttr red = new ConditionAttr();
        // The condition on area name is tested against each point's name, and only the second
        // visits point, B, equals it.
        red.setCondition(new CommonCondition(VanChartMapConditionSelectionPane.AREA_NAME, CommonCondition.EQUAL, "B"));
        red.addDataSeriesCondition(new AttrBorderWithAlpha(Color.RED, 2, 1.0));
        plot.getPointConditionCollection().addConditionAttr(red);
        VanChartMapPlotGlyph glyph = (VanChartMapPlotGlyph) plot.createPlotGlyph(data());
        // Series index 2 is visits, with its data points in the order P, B.
        JSONArray points = glyph.toJSONObject(null).getJSONArray("series").getJSONObject(2).getJSONArray("data");
        assertFalse(points.getJSONObject(0).has("borderColor"));
        assertEquals("rgb(255,0,0)", points.getJSONObject(1).getString("borderColor"));
        VanChartDataPoint b = glyph.getSeries(2).getDataPoint(1);
        assertEquals("B", b.getParas4Hyperlink().getVariable("AREA_NAME"));
        assertEquals(30d, b.getParas4Hyperlink().getVariable("VALUE"));
        assertEquals("visits", b.getParas4Hyperlink().getVariable("SERIES"));
    }

    private static ConditionAttr when(String column, int operator, Object value, DataSeriesCondition attribute) {
        // Wraps one condition and one attribute into a ConditionAttr for the point condition list.
        ConditionAttr attr = new ConditionAttr();
        attr.setCondition(new CommonCondition(column, operator, value));
        attr.addDataSeriesCondition(attribute);
        return attr;
    }

    @Test
    void conditionsOnValueAndSeriesNameSelectOnlyTheirPoints() throws Exception {
        VanChartMapPlot plot = plot(MapType.POINT);
        // Points below 25 get half opacity: only P (20) qualifies, while B (30) and the sales
        // point (50) do not.
        plot.getPointConditionCollection().addConditionAttr(when(ChartConstants.VALUE, CommonCondition.LESS, 25, new AttrAlpha(0.5f)));
        // A border condition on series name, so the sales point series matches as a whole; only
        // the point series are checked here.
        plot.getPointConditionCollection().addConditionAttr(when(ChartConstants.SERIES_NAME, CommonCondition.EQUAL, "sales",
                new AttrBorderWithAlpha(Color.RED, 2, 1.0)));
        VanChartMapPlotGlyph glyph = (VanChartMapPlotGlyph) plot.createPlotGlyph(data());
        JSONArray series = glyph.toJSONObject(null).getJSONArray("series");
        JSONObject sales = (JSONObject) series.getJSONObject(1).getJSONArray("data").getJSONObject(0);
        JSONArray visits = series.getJSONObject(2).getJSONArray("data");
        // The sales point (50) gets the series-name border but not the value opacity.
        assertTrue(sales.has("borderColor") && !sales.has("opacity"));
        assertEquals(0.5, visits.getJSONObject(0).getDouble("opacity"), 1e-6);
        assertFalse(visits.getJSONObject(1).has("opacity") || visits.getJSONObject(1).has("borderColor"));
        // a value condition says nothing about a whole series
        assertNull(glyph.getSeries(2).getAlpha());
    }

    private static VanChartMapPlotGlyph drawn(VanChartMapPlot plot, VanChartMapChartData data) {
        VanChartMapPlotGlyph glyph = (VanChartMapPlotGlyph) plot.createPlotGlyph(data);
        // The image is only a target for draw(), which gives each placed data point its drawn
        // shape; its pixels are never read.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_ARGB);
        glyph.draw(image.createGraphics(), 600, 400);
        return glyph;
    }

    @Test
    void aNotEqualConditionOnAreaNameLeavesExcludedMarkerAndLegendInSeriesColour() throws Exception {
        VanChartMapPlot plot = plot(MapType.POINT);
        plot.setMapMarkerType(MapMarkerType.BUBBLE);
        // NOT_EQUAL "P" matches the sales point named x but not the visits point P.
        plot.getPointConditionCollection().addConditionAttr(when(VanChartMapConditionSelectionPane.AREA_NAME,
                CommonCondition.NOT_EQUAL, "P", new AttrBackground(ColorBackground.getInstance(Color.RED))));
        VanChartMapPlotGlyph glyph = drawn(plot, data());
        VanChartDataSeries visits = glyph.getSeries(2);
        Marker excluded = ((MarkerGlyph) visits.getDataPoint(0).getDrawImpl()).getMarker();
        assertEquals(visits.getDefaultColor(), ((ColorBackground) excluded.getBackground()).getColor());
        Marker matched = ((MarkerGlyph) glyph.getSeries(1).getDataPoint(0).getDrawImpl()).getMarker();
        assertEquals(Color.RED, ((ColorBackground) matched.getBackground()).getColor());
        // Legend item 1 is visits, and its icon keeps the series colour even though a condition
        // recolours other points.
        LegendItem item = glyph.createLegendItems()[1];
        assertEquals("visits", item.getText());
        assertEquals(visits.getDefaultColor(), ((ColorBackground) item.getLineMarkerIcon().getBackground()).getColor());
    }

    @Test
    void pointsAreMarkedByAreaNameOnlyWithOneCoordinatePair() {
        VanChartMapPlotGlyph glyph = drawn(plot(MapType.POINT), data());
        // Shape bounds of the visits point P, compared against the glyph's size without adding its
        // origin.
        Rectangle2D p = glyph.getSeries(2).getDataPoint(0).getDrawImpl().getShape().getBounds2D();
        Rectangle2D b = glyph.getBounds();
        // the default icon, 26 x 42, centred on P (120, 32)
        assertEquals(b.getWidth() * 45 / 60, p.getCenterX(), 0.5);
        // P at (120, 32) gives x = width * (120 - 75) / 60 = width * 45 / 60 and y = height * (53
        // - 32) / 40 = height * 21 / 40, matching pixel().
        assertEquals(b.getHeight() * 21 / 40, p.getCenterY(), 0.5);
        assertEquals(42, p.getHeight(), 1e-9);
        // B is an outline, so the point named B is not placed
        assertNull(glyph.getSeries(2).getDataPoint(1).getDrawImpl());
    }

    @Test
    void bubblesAreSizedByValueBetweenTheSmallestAndLargestSize() {
        VanChartMapPlot plot = plot(MapType.POINT);
        plot.setMapMarkerType(MapMarkerType.BUBBLE);
        VanChartMapPlotGlyph glyph = drawn(plot, data());
        // values 50 (largest) and 20 (smallest) of the placed points
        assertEquals(60, ((MarkerGlyph) glyph.getSeries(1).getDataPoint(0).getDrawImpl()).getShape().getBounds2D().getWidth(), 1e-9);
        // So 60 is the width for the largest value and 10 the width for the smallest.
        assertEquals(10, ((MarkerGlyph) glyph.getSeries(2).getDataPoint(0).getDrawImpl()).getShape().getBounds2D().getWidth(), 1e-9);
    }

    @Test
    void percentsAndRangeFollowTheValues() {
        VanChartMapChartData data = new VanChartMapChartData();
        // C has no feature in the file but still counts, so series s totals 2 + 3 + 5 = 10.
        data.addSingleSeries("s", values(new MapAreaNameValue("A", null, null, 2d, true),
                new MapAreaNameValue("B", null, null, 3d, true), new MapAreaNameValue("C", null, null, 5d, true)));
        data.addSingleSeries("t", values(new MapAreaNameValue("A", null, null, 9d, true)));
        VanChartMapPlotGlyph glyph = (VanChartMapPlotGlyph) plot(MapType.AREA).createPlotGlyph(data);
        glyph.calculateDataPointPercentValue();
        // The percent is taken within the series, so 3 / 10 = 0.3, not 3 / 19 with t's value of 9
        // added in.
        assertEquals(0.3, glyph.getSeries(0).getDataPoint(1).getPercentValue(), 1e-9);
        // area A counts once, with its first value
        assertArrayEquals(new double[]{2, 5}, glyph.getRangeMinAndMaxValue(Double.MAX_VALUE, -Double.MAX_VALUE), 1e-9);
    }
}
