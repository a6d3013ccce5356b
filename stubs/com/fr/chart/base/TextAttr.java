package com.fr.chart.base;

public class TextAttr {
    public TextAttr(com.fr.general.FRFont font) {}
}
