/*
 * Lays out a chart legend beside a plot, shrinks the plot's bounds to make room, draws the legend,
 * and writes its settings as web options. setLegend and setItems must come first.
 * layoutLegendAndRefreshChartBounds then computes the legend rectangle and each item's box, and
 * draw and paint use those stored results. Top and bottom legends that are not floating wrap their
 * items into rows across the plot width; every other legend stacks them in one column.
 */
package com.fr.plugin.chart.glyph;

import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.chart.chartglyph.LegendItem;
import com.fr.general.FRFont;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.attr.VanChartLegend;
import com.fr.stable.web.Repository;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.Serializable;

/**
 * Draws a plot's legend (an icon and a text per item) from its settings, and writes it for the web.
 * Top and bottom legends lay their items out in rows, the others in a column.
 */
public class VanChartLegendGlyph implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Layout sizes: padding round the items, icon side, icon-to-text gap, gap between items in a
     * row, and gap between rows.
     */
    private static final int PADDING = 5;
    private static final int ICON_SIZE = 10;
    private static final int ICON_GAP = 4;
    private static final int ITEM_GAP = 10;
    private static final int ROW_GAP = 4;
    /**
     * Indexed by the legend's position code when writing JSON; codes outside the array become
     * "right", and codes that land on an empty entry write an empty string.
     */
    private static final String[] POSITIONS = {"", "top", "left", "bottom", "right", "", "", "", "right-top"};

    /**
     * Copied from the legend in setLegend; false makes layout reserve nothing and draw do nothing.
     */
    protected boolean visible = true;
    protected Rectangle2D bounds;
    private VanChartLegend legend = new VanChartLegend();
    private LegendItem[] items = new LegendItem[0];
    // item boxes relative to the legend's top-left corner
    private Rectangle2D[] itemBounds = new Rectangle2D[0];

    public void setLegend(VanChartLegend legend) {
        this.legend = legend;
        this.visible = legend.isVisible();
    }

    public void setItems(LegendItem[] items) {
        this.items = items;
    }

    /**
     * Places the legend beside (or over, when floating) the plot and shrinks plotBounds by it.
     * An invisible legend takes no room.
     */
    public void layoutLegendAndRefreshChartBounds(Rectangle2D globalBounds, Rectangle2D plotBounds, double textSizeRate, double lineWidthRate, int resolution) {
        if (!visible) {
            setLegendBounds(new Rectangle2D.Double());
            return;
        }
        // Rows are used only for non-floating top and bottom legends; a floating legend always
        // stacks its items in a column.
        boolean rows = !isFloating() && (getPosition() == VanChartLegend.TOP || getPosition() == VanChartLegend.BOTTOM);
        double rowWidth = plotBounds.getWidth() - 2 * PADDING;
        // Every item gets the same height: the larger of the icon and the height of a
        // one-character text in the legend font.
        double rowHeight = Math.max(ICON_SIZE, textSize("0", resolution).getHeight());
        itemBounds = new Rectangle2D[items.length];
        double x = 0;
        double y = 0;
        double width = 0;
        for (int i = 0; i < items.length; i++) {
            double w = ICON_SIZE + ICON_GAP + textSize(items[i].getText(), resolution).getWidth();
            // An item wraps to a new row only if the row already holds something, so a single item
            // wider than the row stays on its row and overflows.
            if (rows && x > 0 && x + w > rowWidth) {
                x = 0;
                y += rowHeight + ROW_GAP;
            }
            itemBounds[i] = new Rectangle2D.Double(PADDING + x, PADDING + y, w, rowHeight);
            width = Math.max(width, x + w);
            if (rows) {
                x += w + ITEM_GAP;
            } else {
                y += rowHeight + ROW_GAP;
            }
        }
        double w = width + 2 * PADDING;
        // In rows, y is the top of the last row, so one row height closes it. In a column, y has
        // already stepped past the last item, so the trailing gap is taken back. Example: three
        // stacked items with row height 12 leave y at 48, giving 44, plus 10 padding, 54.
        double h = (items.length == 0 ? 0 : rows ? y + rowHeight : y - ROW_GAP) + 2 * PADDING;
        if (isLimitSize() && rows) {
            // The limit is a percentage: with a plot 400 high and a maximum of 30, a row legend is
            // at most 120 high. Any other legend applies the same percentage to the plot width.
            h = Math.min(h, plotBounds.getHeight() * getMaxHeight() / 100);
        } else if (isLimitSize()) {
            w = Math.min(w, plotBounds.getWidth() * getMaxHeight() / 100);
        }
        // Bounds must be stored before the refresh, which reads them back through getBounds;
        // placement here still uses the unshrunk plot bounds.
        setLegendBounds(new Rectangle2D.Double(locateX(globalBounds, plotBounds, w), locateY(globalBounds, plotBounds, h), w, h));
        refreshChartBoundsWithLegendBounds(plotBounds, getBounds(), textSizeRate, lineWidthRate);
    }

    private Dimension2D textSize(String text, int resolution) {
        return GlyphUtils.calculateTextDimensionWithNoRotation(text, new TextAttr(getFont()), resolution);
    }

    private double locateX(Rectangle2D globalBounds, Rectangle2D plotBounds, double w) {
        // A floating legend is placed by percentages of the whole picture, not of the plot.
        if (isFloating()) {
            return globalBounds.getX() + globalBounds.getWidth() * getFloatPercentX() / 100;
        }
        switch (getPosition()) {
            case VanChartLegend.LEFT:
                return plotBounds.getX();
            case VanChartLegend.RIGHT:
            case VanChartLegend.RIGHT_TOP:
                return plotBounds.getMaxX() - w;
            default:
                return plotBounds.getCenterX() - w / 2;
        }
    }

    private double locateY(Rectangle2D globalBounds, Rectangle2D plotBounds, double h) {
        if (isFloating()) {
            return globalBounds.getY() + globalBounds.getHeight() * getFloatPercentY() / 100;
        }
        switch (getPosition()) {
            case VanChartLegend.TOP:
            case VanChartLegend.RIGHT_TOP:
                return plotBounds.getY();
            case VanChartLegend.BOTTOM:
                return plotBounds.getMaxY() - h;
            default:
                return plotBounds.getCenterY() - h / 2;
        }
    }

    public int getPosition() {
        return legend.getPosition();
    }

    public boolean isFloating() {
        return legend.isFloating();
    }

    public double getFloatPercentX() {
        return legend.getFloatPercentX();
    }

    public double getFloatPercentY() {
        return legend.getFloatPercentY();
    }

    public boolean isLimitSize() {
        return legend.isLimitSize();
    }

    public double getMaxHeight() {
        return legend.getMaxHeight();
    }

    public FRFont getFont() {
        return legend.getFont();
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    protected void setLegendBounds(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    /**
     * Takes the legend's side off the plot bounds (in place); a floating legend takes nothing.
     */
    protected void refreshChartBoundsWithLegendBounds(Rectangle2D plotBounds, Rectangle2D legendBounds, double textSizeRate, double lineWidthRate) {
        // A floating legend overlaps the plot, so the plot keeps its full size.
        if (isFloating()) {
            return;
        }
        double x = plotBounds.getX();
        double y = plotBounds.getY();
        double w = plotBounds.getWidth();
        double h = plotBounds.getHeight();
        switch (getPosition()) {
            case VanChartLegend.TOP:
                plotBounds.setRect(x, y + legendBounds.getHeight(), w, Math.max(0, h - legendBounds.getHeight()));
                break;
            case VanChartLegend.BOTTOM:
                plotBounds.setRect(x, y, w, Math.max(0, h - legendBounds.getHeight()));
                break;
            case VanChartLegend.LEFT:
                plotBounds.setRect(x + legendBounds.getWidth(), y, Math.max(0, w - legendBounds.getWidth()), h);
                break;
            default:
                // Right, right-top and any other non-floating position take their width from the
                // right side; for example, a 400×300 plot with an 80-wide legend becomes 320×300.
                // Each case clamps at 0, so a legend larger than the plot cannot produce a
                // negative size.
                plotBounds.setRect(x, y, Math.max(0, w - legendBounds.getWidth()), h);
                break;
        }
    }

    /**
     * Draws the laid-out legend: its background, then each item's icon and text.
     */
    public void draw(Graphics g, int resolution) {
        if (!visible || bounds == null) {
            return;
        }
        // The background is painted in absolute coordinates, before the translation below.
        paint(g);
        Graphics2D g2d = (Graphics2D) g;
        Shape oldClip = g2d.getClip();
        // Clipping keeps items cut off by a size limit inside the legend; the translation lines up
        // the relative item boxes.
        g2d.clip(bounds);
        g2d.translate(bounds.getX(), bounds.getY());
        // Both lengths are checked in case the items were replaced after the last layout.
        for (int i = 0; i < items.length && i < itemBounds.length; i++) {
            Rectangle2D box = itemBounds[i];
            Rectangle2D icon = new Rectangle2D.Double(box.getX(), box.getCenterY() - ICON_SIZE / 2.0, ICON_SIZE, ICON_SIZE);
            if (items[i].getLineMarkerIcon() != null) {
                items[i].getLineMarkerIcon().paint(g2d, icon);
            }
            Rectangle2D text = new Rectangle2D.Double(icon.getMaxX() + ICON_GAP, box.getY(), box.getWidth() - ICON_SIZE - ICON_GAP, box.getHeight());
            GlyphUtils.drawStrings(g2d, items[i].getText(), new TextAttr(getFont()), text, resolution);
        }
        g2d.translate(-bounds.getX(), -bounds.getY());
        g2d.setClip(oldClip);
    }

    /**
     * Fills the legend's colour background (with its alpha, round corners and a shadow).
     */
    public void paint(Graphics g) {
        Color color = legend.getBackgroundColor();
        if (bounds == null || color == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Composite oldComposite = g2d.getComposite();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, legend.getAlpha()));
        // RoundRectangle2D takes arc diameters, hence twice the corner radius.
        int radius = legend.getRoundRadius() * 2;
        if (legend.isShadow()) {
            // The shadow is a translucent black copy offset by 2 each way, filled first so the
            // background covers most of it; the composite alpha applies to both fills.
            g2d.setColor(new Color(0, 0, 0, 40));
            g2d.fill(new RoundRectangle2D.Double(bounds.getX() + 2, bounds.getY() + 2, bounds.getWidth(), bounds.getHeight(), radius, radius));
        }
        g2d.setColor(color);
        g2d.fill(new RoundRectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), radius, radius));
        g2d.setComposite(oldComposite);
    }

    /**
     * The legend's web options (item texts and colours come from the series).
     */
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = new JSONObject();
        int position = getPosition();
        jo.put("enabled", visible);
        jo.put("position", position >= 0 && position < POSITIONS.length ? POSITIONS[position] : "right");
        jo.put("floating", isFloating());
        if (isFloating()) {
            // Offsets are written as percentage strings; for example, 12.5 becomes "12.5%".
            jo.put("x", getFloatPercentX() + "%");
            jo.put("y", getFloatPercentY() + "%");
        }
        if (isLimitSize()) {
            jo.put("maxHeight", getMaxHeight());
        }
        FRFont font = getFont();
        if (font != null) {
            jo.put("style", new JSONObject().put("fontFamily", font.getName()).put("fontSize", font.getSize() + "pt")
                    .put("color", VanChartAttrHelper.getStringColor(font.getForeground())));
        }
        Color color = legend.getBackgroundColor();
        if (color != null) {
            jo.put("backgroundColor", VanChartAttrHelper.getStringColor(color));
            // Opacity is written only together with a background colour.
            jo.put("backgroundOpacity", legend.getAlpha());
        }
        jo.put("borderRadius", legend.getRoundRadius());
        jo.put("shadow", legend.isShadow());
        return jo;
    }

    public void addLegendJSON(JSONObject chartOptions, Repository repo) throws JSONException {
        chartOptions.put("legend", toJSONObject(repo));
    }
}
