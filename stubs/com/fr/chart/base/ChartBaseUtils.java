package com.fr.chart.base;

import java.awt.Color;

/** Stand-in for the host application: colour helpers. */
public class ChartBaseUtils {
    /** count colours from the fill style's list, starting over when it runs out. */
    public static Color[] createFillColorArray(AttrFillStyle fillStyle, int count) {
        Color[] palette = (fillStyle == null ? new AttrFillStyle() : fillStyle).getColors();
        Color[] colors = new Color[Math.max(0, count)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = palette[i % palette.length];
        }
        return colors;
    }

    /**
     * count shades of the main colour's hue: the first is the main colour, each next one has less
     * saturation and more brightness, so the last is the lightest.
     */
    public static Color[] createColorsWithHSB(Color mainColor, int count) {
        float[] hsb = Color.RGBtoHSB(mainColor.getRed(), mainColor.getGreen(), mainColor.getBlue(), null);
        Color[] colors = new Color[Math.max(0, count)];
        for (int i = 0; i < colors.length; i++) {
            float t = (float) i / count;
            colors[i] = Color.getHSBColor(hsb[0], hsb[1] * (1 - t), hsb[2] + (1 - hsb[2]) * t);
        }
        return colors;
    }
}
