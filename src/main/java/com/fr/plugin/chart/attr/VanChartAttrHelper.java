package com.fr.plugin.chart.attr;

import com.fr.chart.chartglyph.MarkerFactory;
import com.fr.json.JSONArray;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrLabelDetail;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.stable.StableUtils;
import java.awt.Color;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.Format;

/** Shared helpers of the plug-in: default attributes, label texts and JSON values. */
public class VanChartAttrHelper {
    private static final String[] DEFAULT_MARKER_TYPES = {
            MarkerFactory.CIRCLE, MarkerFactory.SQUARE, MarkerFactory.DIAMOND, MarkerFactory.TRIANGLE
    };

    /** A new tooltip, shown. */
    public static AttrTooltip getMapDefaultTooltip() {
        AttrTooltip tooltip = new AttrTooltip();
        tooltip.setEnable(true);
        return tooltip;
    }

    /** A new label, hidden. */
    public static AttrLabel getMapDefaultLabel() {
        return new AttrLabel();
    }

    /** What the content shows of a map point: area name, series, value and percent, space separated. */
    public static String getMapLabelText(AttrLabelDetail content, VanChartDataPoint point) {
        return getLabelText(content, point.getMapAreaName(), point);
    }

    /** What the content shows of a scatter point: its x (category), series, value and percent. */
    public static String getScatterLabelText(AttrLabelDetail content, VanChartDataPoint point) {
        return getLabelText(content, point.getCategoryName(), point);
    }

    private static String getLabelText(AttrLabelDetail content, String category, VanChartDataPoint point) {
        StringBuilder text = new StringBuilder();
        if (content.isShowCategory() && category != null) {
            text.append(category).append(' ');
        }
        if (content.isShowSeries() && point.getSeriesName() != null) {
            text.append(point.getSeriesName()).append(' ');
        }
        if (content.isShowValue() && !point.isValueIsNull()) {
            text.append(getValueStringWithFormat(point.getValue().doubleValue(), content.getFormat())).append(' ');
        }
        if (content.isShowPercent()) {
            text.append(new DecimalFormat("0.##%").format(point.getPercentValue())).append(' ');
        }
        return text.toString().trim();
    }
    /** The colour as CSS text (#rrggbb), null for none. */
    public static String getStringColor(Color color) {
        return color == null ? null : StableUtils.javaColorToCSSColor(color);
    }
    /** The line width in pixels a border or line style draws with (0 for none). */
    public static Object getAxisLineStyle(int borderStyle) {
        return Math.max(0, borderStyle);
    }
    /** A place as a [longitude, latitude] pair. */
    public static Object getLonLatString(double longitude, double latitude) {
        return new JSONArray().put(longitude).put(latitude);
    }
    /**
     * The value through the format; without one a whole number shows no fraction (100, not 100.0).
     */
    public static String getValueStringWithFormat(double value, Format format) {
        if (format != null) {
            return format.format(value);
        }
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * A web formatter (JavaScript function text) for legend labels: it formats this.value, or a
     * section's this.from and this.to as "from-to" like the legend glyph. A number format gives its
     * prefix, multiplier, fraction digits and suffix; any other format leaves the value plain.
     */
    public static Object getIntervalLegendFormatFunction(Format format) {
        String body = "String(v)";
        if (format instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) format;
            int digits = Math.min(df.getMaximumFractionDigits(), 20);
            String fixed = "(v*" + df.getMultiplier() + ").toFixed(" + digits + ")";
            body = jsString(df.getPositivePrefix()) + "+" + (df.getMinimumFractionDigits() < digits ? "String(+" + fixed + ")" : fixed)
                    + "+" + jsString(df.getPositiveSuffix());
        }
        return "function(){var f=function(v){return " + body + ";};"
                + "return this.value!=null?f(this.value):(this.from!=null?f(this.from)+'-':'')+(this.to!=null?f(this.to):'');}";
    }

    private static String jsString(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
    /** Series take the marker kinds in turn: circle, square, diamond, triangle. */
    public static String getDefaultMarkerType(int seriesIndex) {
        return DEFAULT_MARKER_TYPES[Math.abs(seriesIndex) % DEFAULT_MARKER_TYPES.length];
    }
    /**
     * Rounds a range bound outward to two significant digits: up for a max, down for a min, so
     * 1234 gives 1300 up and 1200 down, and 0.3 stays 0.3.
     */
    public static double roundValue(double value, boolean up) {
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).round(new MathContext(2,
                up ? RoundingMode.CEILING : RoundingMode.FLOOR)).doubleValue();
    }

    /**
     * divNum + 1 ascending band edges from min rounded down, in equal rounded steps, the last one
     * at or above max. Equal min and max give equal edges.
     */
    public static double[] roundValueWithDivNum(double min, double max, int divNum) {
        double start = roundValue(min, false);
        double step = roundValue((max - start) / divNum, true);
        double[] values = new double[divNum + 1];
        for (int i = 0; i <= divNum; i++) {
            values[i] = start + i * step;
            if (!Double.isInfinite(values[i]) && !Double.isNaN(values[i])) {
                // summed in decimal so an edge carries no binary noise (0.1 * 3 stays 0.3)
                values[i] = BigDecimal.valueOf(start).add(BigDecimal.valueOf(step)
                        .multiply(BigDecimal.valueOf(i))).doubleValue();
            }
        }
        return values;
    }
}
