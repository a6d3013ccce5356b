package com.fr.chart.chartglyph;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

/** Stand-in for the host application: a shape filled and outlined with its general info. */
public class ShapeGlyph extends Glyph {
    private Shape shape;
    private GeneralInfo generalInfo = new GeneralInfo();

    public ShapeGlyph(Shape shape) {
        this.shape = shape;
    }

    public Shape getShape() {
        return shape;
    }

    public GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void draw(Graphics g, int resolution) {
        if (shape != null) {
            generalInfo.paint((Graphics2D) g, shape);
        }
    }
}
