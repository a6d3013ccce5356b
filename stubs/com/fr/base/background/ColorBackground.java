package com.fr.base.background;

import com.fr.general.Background;
import com.fr.general.ComparatorUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

/** Stand-in for the host application: a plain colour background. */
public class ColorBackground extends Background {
    private final Color color;

    private ColorBackground(Color color) {
        this.color = color;
    }

    public static ColorBackground getInstance(Color color) {
        return new ColorBackground(color);
    }

    public Color getColor() {
        return color;
    }

    public void paint(Graphics g, Shape shape) {
        if (color == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Paint old = g2d.getPaint();
        g2d.setPaint(color);
        g2d.fill(shape);
        g2d.setPaint(old);
    }

    public boolean equals(Object o) {
        return o instanceof ColorBackground && ComparatorUtils.equals(((ColorBackground) o).color, color);
    }

    public int hashCode() {
        return color == null ? 0 : color.hashCode();
    }
}
