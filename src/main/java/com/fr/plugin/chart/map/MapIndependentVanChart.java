/*
 * Supplies the chart types offered for the new map chart: area, point and custom map charts built
 * with the same default styling. The array is built when the class loads, set to null when the
 * servlet context stops and rebuilt on the next start. So getChartTypes returns null between a
 * stop and the following start.
 */
package com.fr.plugin.chart.map;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.Title;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.plugin.chart.base.AttrBorderWithAlpha;
import com.fr.plugin.chart.map.attr.AttrMapLabel;
import com.fr.plugin.chart.vanchart.AbstractIndependentVanChartProvider;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

import java.awt.Color;

public class MapIndependentVanChart extends AbstractIndependentVanChartProvider {
    /**
     * This initializer runs before the static block below, so the array already exists when the
     * listener is registered.
     */
    public static Chart[] MapVanCharts =  initMapCharts();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            public void onServletStart() {
                // The null check skips a rebuild while the array made at class loading is still in
                // place.
                if (MapIndependentVanChart.MapVanCharts == null) {
                    MapIndependentVanChart.MapVanCharts =  MapIndependentVanChart.initMapCharts();
                }
            }

            public void onServletStop() {
                MapIndependentVanChart.MapVanCharts = null;
            }
        });
    }

    private static Chart[] initMapCharts() {
        // The order AREA, POINT, CUSTOM is the order in which getChartTypes returns the charts.
        return new Chart[] {
                createMapChart(MapType.AREA), createMapChart(MapType.POINT), createMapChart(MapType.CUSTOM)
        };
    }

    private static Chart createMapChart(MapType type) {
        VanChartMapPlot plot = new VanChartMapPlot(type);
        createDefaultPlotStyleAttr(plot);

        // The area defaults are added for every map type, point and custom included, not only
        // AREA.
        ConditionAttr attr = plot.getConditionCollection().getDefaultAttr();
        createAreaDefaultCondition(attr);
        createDefaultCondition(attr);

        VanChart chart = new VanChart(plot);
        initDefaultTitle(chart);
        // 0xCC in each channel gives a light grey border of RGB(204, 204, 204).
        chart.setBorderColor(new Color(0xCC, 0xCC, 0xCC));
        chart.setBorderStyle(1);

        return chart;
    }

    private static void initDefaultTitle(VanChart chart) {
        Title title = chart.getTitle();
        // getTitle may return null, and then no title defaults are set.
        if (title != null) {
            title.setTextObject("");
            title.setAlpha(0.75F);
            title.setBackground(ColorBackground.getInstance(Color.WHITE));
        }
    }

    private static void createAreaDefaultCondition(ConditionAttr attr) {
        // Each default is added only when the condition has no attribute of that class, so values
        // already present are kept; a missing AttrAlpha is created with 0.75.
        AttrBorderWithAlpha attrBorderWithAlpha = (AttrBorderWithAlpha) attr.getExisted(AttrBorderWithAlpha.class);
        if (attrBorderWithAlpha == null) {
            attrBorderWithAlpha = new AttrBorderWithAlpha(Color.WHITE, 1,1.0);
            attr.addDataSeriesCondition(attrBorderWithAlpha);
        }

        AttrAlpha attrAlpha = (AttrAlpha) attr.getExisted(AttrAlpha.class);
        if (attrAlpha == null) {
            attrAlpha = new AttrAlpha(0.75F);
            attr.addDataSeriesCondition(attrAlpha);
        }
    }

    private static void createDefaultCondition(ConditionAttr attr) {
        AttrMapLabel attrLabel = (AttrMapLabel) attr.getExisted(AttrMapLabel.class);
        if (attrLabel == null) {
            attrLabel = new AttrMapLabel();
            attr.addDataSeriesCondition(attrLabel);
        }
    }


    public String getChartName() {
        return "Plugin-ChartF_NewMap";
    }


    public Chart[] getChartTypes() {
        return MapVanCharts;
    }
}
