package com.fr.chart.chartattr;

public class Title {
    public void setTextObject(Object text) {}
    public void setAlpha(float alpha) {}
    public void setBackground(com.fr.general.Background background) {}
}
