package com.fr.chart.chartglyph;

import java.awt.Graphics;
import java.awt.Shape;
import java.io.Serializable;

/** Stand-in for the host application: something a chart draws, inside its shape. */
public abstract class Glyph implements Serializable {
    public abstract Shape getShape();

    public abstract void draw(Graphics g, int resolution);
}
