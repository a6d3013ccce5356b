package com.fr.chart.base;

import java.awt.Color;
public class ChartBaseUtils {
    public static Color[] createFillColorArray(com.fr.chart.base.AttrFillStyle fillStyle, int count) { return null; }
    public static Color[] createColorsWithHSB(Color mainColor, int count) { return null; }
}
