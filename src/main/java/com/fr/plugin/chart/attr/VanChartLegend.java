package com.fr.plugin.chart.attr;

import java.awt.Color;
public class VanChartLegend {
    public void setAlpha(float alpha) {}
    public void setBackground(com.fr.general.Background background) {}
    public void setRoundRadius(int radius) {}
    public void setShadow(boolean shadow) {}
}
