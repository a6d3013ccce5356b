/*
 * Tests the map chart-type provider: the three chart types it offers and the defaults that each
 * type's plot, legend, default condition and title start with. It also tests how servlet start and
 * stop events, fired through ServletContext, clear and rebuild those types.
 */
package com.fr.plugin.chart.map;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.plugin.chart.base.AttrBorderWithAlpha;
import com.fr.plugin.chart.map.attr.AttrMapLabel;
import com.fr.plugin.chart.range.VanChartRangeLegend;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.stable.web.ServletContext;
import org.junit.jupiter.api.Test;

import java.awt.Color;

import static org.junit.jupiter.api.Assertions.*;

class MapIndependentVanChartTest {

    @Test
    void chartTypesAreAreaPointCustomWithTheirDefaults() {
        MapIndependentVanChart provider = new MapIndependentVanChart();
        Chart[] charts = provider.getChartTypes();
        assertEquals("Plugin-ChartF_NewMap", provider.getChartName());
        assertEquals(3, charts.length);
        // Expected order of the types by index; the glyph test relies on it when it picks a chart
        // type by MapType ordinal.
        MapType[] types = {MapType.AREA, MapType.POINT, MapType.CUSTOM};
        for (int i = 0; i < charts.length; i++) {
            VanChart chart = (VanChart) charts[i];
            VanChartMapPlot plot = (VanChartMapPlot) chart.getPlot();
            assertEquals(types[i], plot.getMapType());

            VanChartRangeLegend legend = (VanChartRangeLegend) plot.getLegend();
            assertEquals(0.75f, legend.getAlpha());
            assertEquals(Color.WHITE, legend.getBackgroundColor());
            assertEquals(2, legend.getRoundRadius());
            assertTrue(legend.isShadow());
            assertEquals(0, plot.getBorder().getBorderStyle());

            // The default condition holds what every area gets when no condition matches: a white
            // border with style 1 and alpha 1.0, a fill alpha of 0.75 and a map label.
            ConditionAttr defaults = plot.getConditionCollection().getDefaultAttr();
            AttrBorderWithAlpha border = (AttrBorderWithAlpha) defaults.getExisted(AttrBorderWithAlpha.class);
            assertEquals(Color.WHITE, border.getBorderColor());
            assertEquals(1, border.getBorderStyle());
            assertEquals(1.0, border.getAlpha());
            assertEquals(0.75f, ((AttrAlpha) defaults.getExisted(AttrAlpha.class)).getAlpha());
            assertNotNull(defaults.getExisted(AttrMapLabel.class));

            // The title text is empty, yet the title still has a white background at alpha 0.75.
            assertEquals("", chart.getTitle().getTextObject());
            assertEquals(0.75f, chart.getTitle().getAlpha());
            assertEquals(ColorBackground.getInstance(Color.WHITE), chart.getTitle().getBackground());
            assertEquals(new Color(0xCC, 0xCC, 0xCC), chart.getBorderColor());
            assertEquals(1, chart.getBorderStyle());
        }
    }

    @Test
    void servletStopEmptiesTheTypesAndTheNextStartRebuildsThem() {
        MapIndependentVanChart provider = new MapIndependentVanChart();
        Chart[] before = provider.getChartTypes();
        ServletContext.fireServletStart();
        assertSame(before, provider.getChartTypes(), "a start without a stop keeps the charts");

        // After a stop the provider holds no types at all and returns null, not an empty array.
        ServletContext.fireServletStop();
        assertNull(provider.getChartTypes());

        ServletContext.fireServletStart();
        Chart[] after = provider.getChartTypes();
        assertEquals(3, after.length);
        // The restart builds new chart objects rather than reusing the old ones, still in the
        // AREA, POINT, CUSTOM order.
        assertNotSame(before[0], after[0]);
        assertEquals(MapType.CUSTOM, ((VanChartMapPlot) after[2].getPlot()).getMapType());
    }
}
