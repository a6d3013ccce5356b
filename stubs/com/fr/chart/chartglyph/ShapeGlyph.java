package com.fr.chart.chartglyph;

import java.awt.Graphics;
import java.awt.Shape;
public class ShapeGlyph extends com.fr.chart.chartglyph.Glyph {
    public ShapeGlyph(Shape shape) {}
    public GeneralInfo getGeneralInfo() { return null; }
    public void draw(Graphics g, int resolution) {}
}
