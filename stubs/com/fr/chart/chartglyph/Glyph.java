package com.fr.chart.chartglyph;

import java.awt.Graphics;
import java.awt.Shape;

/** Stand-in for the host application: something a chart draws, inside its shape. */
public abstract class Glyph implements java.io.Serializable {
    public abstract Shape getShape();

    public abstract void draw(Graphics g, int resolution);
}
