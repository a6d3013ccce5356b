package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBorder;
import com.fr.general.Background;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.Serializable;

/** Stand-in for the host application: the border, alpha and background something is drawn with. */
public class GeneralInfo implements Serializable {
    private AttrBorder border;
    private AttrAlpha alpha;
    private Background background;

    public AttrBorder getBorder() {
        return border;
    }

    public void changeStyleAttrBorder(AttrBorder border) {
        this.border = border;
    }

    public AttrAlpha getAlpha() {
        return alpha;
    }

    public void changeStyleAttrAlpha(AttrAlpha alpha) {
        this.alpha = alpha;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    /** Fills the shape with the background at the alpha, then outlines it with the border. */
    public void paint(Graphics2D g, Shape shape) {
        Composite old = g.getComposite();
        if (alpha != null) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, Math.min(1, alpha.getAlpha()))));
        }
        paintBackground(g, background, shape);
        g.setComposite(old);
        if (border != null && border.getBorderStyle() > 0 && border.getBorderColor() != null) {
            g.setColor(border.getBorderColor());
            g.setStroke(new BasicStroke(border.getBorderStyle()));
            g.draw(shape);
        }
    }

    public static void paintBackground(Graphics2D g, Background background, Shape shape) {
        if (background != null) {
            background.paint(g, shape);
        }
    }
}
