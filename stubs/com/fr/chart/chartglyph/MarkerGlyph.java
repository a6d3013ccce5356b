package com.fr.chart.chartglyph;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

/** Stand-in for the host application: a marker drawn into the box of its shape. */
public class MarkerGlyph extends Glyph {
    private Marker marker;
    private Shape shape;
    private float alpha = 1;

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void draw(Graphics g, int resolution) {
        if (marker == null || shape == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Composite old = g2d.getComposite();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        marker.paint(g2d, shape.getBounds2D());
        g2d.setComposite(old);
    }
}
