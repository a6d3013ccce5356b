/*
 * Drives a scatter plot glyph through its range legend and checks the colour each marker gets from
 * a point's size value. Under a gradual legend the size is placed between two colour stops over
 * the legend's min and max. Under a section legend the point takes the colour of the band holding
 * it, and under an ordinary legend the series colour is kept. The tests set the plot's legend
 * through gradual() or direct calls, then call draw(), which builds a new glyph over one series,
 * draws it off-screen and reads back the marker colours. Within a test every step changes the same
 * legend, so a later drawing still sees the earlier settings it does not override.
 */
package com.fr.plugin.chart.scatter;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AreaColor;
import com.fr.chart.chartglyph.MarkerGlyph;
import org.json.JSONObject;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.plugin.chart.range.LegendType;
import com.fr.plugin.chart.range.SectionIntervalConfig;
import com.fr.plugin.chart.range.VanChartRangeLegend;
import com.fr.plugin.chart.range.VanChartRangeLegendGlyph;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

public class VanChartScatterPlotGlyphTest {
    private static final Color LOW = new Color(0, 0, 0);
    private static final Color HIGH = new Color(200, 100, 0);

    private final VanChartScatterPlot plot = new VanChartScatterPlot();
    /**
     * The legend is cast to the range legend type once, and the tests set it up through this
     * field.
     */
    private final VanChartRangeLegend legend = (VanChartRangeLegend) plot.getLegend();
    /**
     * Replaced by each draw() call, so a test can inspect the glyph it drew last: its JSON and its
     * legend glyph.
     */
    private VanChartScatterPlotGlyph glyph;

    /** Draws a glyph of one series whose points have these sizes and returns their marker colours. */
    private Color[] draw(Number... sizes) {
        glyph = new VanChartScatterPlotGlyph();
        glyph.setGeneralInfo(plot);
        VanChartDataSeries series = new VanChartDataSeries(0);
        // Green is the colour that markers are expected to keep under an ordinary legend.
        series.setDefaultColor(Color.GREEN);
        series.setMarker(new VanChartAttrMarker());
        for (int i = 0; i < sizes.length; i++) {
            VanChartDataPoint point = new VanChartDataPoint();
            point.setCategoryName(String.valueOf(i));
            // Category and value are only the index, so the points differ in size alone, and size
            // is what the range legend colours by.
            point.setValue(i);
            point.setSizeValue(sizes[i]);
            series.addDataPoint(point);
        }
        glyph.addSeries(series);
        // Markers and their colours are assigned only while drawing, and only the colours are
        // checked, not the pixels.
        glyph.draw(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).createGraphics(), 300, 200);
        Color[] colors = new Color[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            MarkerGlyph marker = (MarkerGlyph) series.getDataPoint(i).getDrawImpl();
            // A point left without a draw impl is hidden and gives null. Otherwise its marker
            // background is read as a plain colour.
            colors[i] = marker == null ? null : ((ColorBackground) marker.getMarker().getBackground()).getColor();
        }
        return colors;
    }

    /**
     * Sets up a gradual legend from LOW at stop 0 to HIGH at stop 1, and customMax decides whether
     * max is used as a fixed maximum.
     */
    private void gradual(boolean customMax, double max) {
        legend.setLegendType(LegendType.GRADUAL);
        GradualIntervalConfig config = legend.getGradualLegend().getGradualIntervalConfig();
        config.setGradualColorDistList(new ArrayList<GradualColorDist>(Arrays.asList(
                new GradualColorDist(0, LOW), new GradualColorDist(1, HIGH))));
        config.getMinAndMaxValue().setCustomMax(customMax);
        config.getMinAndMaxValue().setMaxNum(max);
    }

    @Test
    public void markersTakeTheRangeLegendColours() throws Exception {
        // gradual over 0 to a custom 100: first stop, between, last stop, hidden
        gradual(true, 100);
        // With a min of 0 and a max of 100, size 50 lies halfway, so each channel is halfway from
        // LOW to HIGH: 200/2=100, 100/2=50, 0. Size 150 lies above the max and gets no marker.
        assertEquals(Arrays.asList(LOW, new Color(100, 50, 0), HIGH, null), Arrays.asList(draw(0, 50, 100, 150)));
        // The glyph's JSON reports the range the legend used: a min of 0 and the custom max of
        // 100.
        JSONObject range = glyph.toJSONObject(null).getJSONObject("rangeLegend").getJSONObject("range");
        assertEquals(0, range.getDouble("min"));
        assertEquals(100, range.getDouble("max"));
        // the range legend, drawn last, gives back the clip it found
        Graphics2D g = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).createGraphics();
        // The clip is set explicitly, so getClip() is not null and its bounds can be compared
        // after drawing.
        g.setClip(0, 0, 300, 200);
        glyph.draw(g, 300, 200);
        assertEquals(new Rectangle(0, 0, 300, 200), g.getClip().getBounds());

        // auto sections over 0..100 in two bands, as the legend shows them
        legend.setLegendType(LegendType.SECTION);
        // Two automatic bands over the data range 0 to 100 split at 50, which the check on getTo
        // confirms.
        legend.getSectionLegend().getSectionIntervalConfig().setAreaNumber(2);
        // 50 is expected to fall in the lower band and 51, just above the split, in the upper
        // band.
        Color[] colors = draw(0, 50, 51, 100);
        // The legend glyph comes from the glyph built by this draw call, so the band colours
        // compared are the ones it drew with.
        VanChartRangeLegendGlyph legendGlyph = (VanChartRangeLegendGlyph) glyph.getLegendGlyph();
        assertEquals(50.0, legendGlyph.getSectionColors().get(0).getTo());
        Color lowBand = legendGlyph.getSectionColors().get(0).getColor();
        Color highBand = legendGlyph.getSectionColors().get(1).getColor();
        assertNotEquals(lowBand, highBand);
        assertEquals(Arrays.asList(lowBand, lowBand, highBand, highBand), Arrays.asList(colors));

        legend.setLegendType(LegendType.ORDINARY);
        // Under an ordinary legend, sizes play no part in the colour, and the series default green
        // is kept.
        assertEquals(Color.GREEN, draw(0, 50)[1]);
    }

    @Test
    public void customBandEdgesBelongToTheLowerBand() {
        legend.setLegendType(LegendType.SECTION);
        SectionIntervalConfig config = legend.getSectionLegend().getSectionIntervalConfig();
        config.setUseType(SectionIntervalConfig.CUSTOM);
        config.setAreaColorList(Arrays.asList(new AreaColor(100, 50, Color.RED), new AreaColor(50, 0, Color.BLUE)));
        // BLUE covers 0 to 50 and RED covers 50 to 100. Both -1 and 101 lie outside every band and
        // get no marker. The shared edge 50 goes to the lower band, and 50.5 goes to the upper
        // one.
        assertEquals(Arrays.asList(null, Color.BLUE, Color.BLUE, Color.RED, Color.RED, null),
                Arrays.asList(draw(-1, 0, 50, 50.5, 100, 101)));
    }

    @Test
    public void equalMinAndMaxTakeTheFirstStop() {
        gradual(false, 0);
        // With no custom max and every size at 42, min and max are both 42 and the span is zero.
        // Both points are expected to take the first stop, LOW.
        assertEquals(Arrays.asList(LOW, LOW), Arrays.asList(draw(42, 42)));
    }

    @Test
    public void aPointWithoutSizeIsHiddenUnderGradualOnly() {
        gradual(false, 0);
        // A point with a null size has no place on the gradual scale, so it gets no marker.
        assertNull(draw(10, null, 20)[1]);
        legend.setLegendType(LegendType.ORDINARY);
        // The ordinary legend ignores sizes, so the same sizeless point is drawn in the series'
        // green.
        assertEquals(Color.GREEN, draw(10, null, 20)[1]);
    }
}
