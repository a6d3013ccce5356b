package com.fr.chart.chartglyph;

public class Marker {
    public static final java.awt.Color SCATTER_PLOT_BACKROUNG = null;
    public void setBackground(com.fr.general.Background background) {}
    public void setPlotBackground(java.awt.Color background) {}
    public void setSize(double size) {}
}
