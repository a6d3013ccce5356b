package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBorder;
public class GeneralInfo {
    public void changeStyleAttrBorder(AttrBorder border) {}
    public void changeStyleAttrAlpha(AttrAlpha alpha) {}
    public void setBackground(com.fr.general.Background background) {}
}
