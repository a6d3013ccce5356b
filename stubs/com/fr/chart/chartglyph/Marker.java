package com.fr.chart.chartglyph;

import com.fr.general.Background;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Stand-in for the host application: a marker of one kind (circle, square, diamond or triangle)
 * filled with its background and outlined in the plot background colour.
 */
public class Marker implements Serializable {
    public static final Color SCATTER_PLOT_BACKROUNG = Color.WHITE;

    private String kind;
    private Background background;
    private Color plotBackground;
    private double size;

    public Marker(String kind) {
        this.kind = kind;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void setPlotBackground(Color background) {
        this.plotBackground = background;
    }

    public void setSize(double size) {
        this.size = size;
    }

    /** The marker's outline inside the box. */
    protected Shape createShape(Rectangle2D box) {
        double x = box.getX(), y = box.getY(), w = box.getWidth(), h = box.getHeight();
        if (MarkerFactory.SQUARE.equals(kind)) {
            return box;
        }
        GeneralPath path = new GeneralPath();
        if (MarkerFactory.DIAMOND.equals(kind)) {
            path.moveTo(x + w / 2, y);
            path.lineTo(x + w, y + h / 2);
            path.lineTo(x + w / 2, y + h);
            path.lineTo(x, y + h / 2);
        } else if (MarkerFactory.TRIANGLE.equals(kind)) {
            path.moveTo(x + w / 2, y);
            path.lineTo(x + w, y + h);
            path.lineTo(x, y + h);
        } else {
            return new Ellipse2D.Double(x, y, w, h);
        }
        path.closePath();
        return path;
    }

    public void paint(Graphics2D g, Rectangle2D box) {
        // The size set through setSize is not used in this stub, so the marker fills the whole box
        // it is given, whereas the real Marker is drawn at its own size.
        Shape shape = createShape(box);
        GeneralInfo.paintBackground(g, background, shape);
        if (plotBackground != null) {
            g.setColor(plotBackground);
            g.draw(shape);
        }
    }
}
