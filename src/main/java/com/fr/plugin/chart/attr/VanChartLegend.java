/*
 * Holds the legend settings of a plot and turns them into a VanChartLegendGlyph, whose items come
 * from the plot glyph. The same settings are saved as the attributes of one LegendAttr element and
 * read back from it, with the same names and defaults on both sides. writeXML keeps a background
 * only when it is a ColorBackground, and equals compares that colour rather than the Background
 * object. clone copies the fields and shares the font and background objects.
 */
package com.fr.plugin.chart.attr;

import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.plugin.chart.glyph.VanChartLegendGlyph;
import com.fr.plugin.chart.glyph.VanChartPlotGlyph;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;

/**
 * Legend settings of a plot. Positions: 1 top, 2 left, 3 bottom, 4 right, 8 right top; a floating
 * legend sits at a percentage of the chart instead. maxHeight caps the legend, in percent of the
 * plot, across the plot when limitSize is set.
 */
public class VanChartLegend implements XMLable, Cloneable {
    /**
     * These are the codes position may hold. setPosition and readXML store any int unchanged, so a
     * code that is not listed here is written back to XML as it is.
     */
    public static final int TOP = 1;
    public static final int LEFT = 2;
    public static final int BOTTOM = 3;
    public static final int RIGHT = 4;
    public static final int RIGHT_TOP = 8;

    /**
     * Each default below is also the value readXML falls back to when its attribute is absent. An
     * empty LegendAttr therefore gives the same values as a new legend, except that the font also
     * gets black as its colour.
     */
    private boolean visible = true;
    private int position = RIGHT;
    private boolean floating;
    /**
     * Used when floating is true. They are percentages with no range check and are 0 when unset or
     * missing from the XML.
     */
    private double floatPercentX;
    private double floatPercentY;
    private boolean limitSize;
    private double maxHeight = 30;
    private FRFont font = new FRFont("SansSerif", Font.PLAIN, 9);
    /**
     * Kept as a float. readXML reads a double and narrows it, and equals compares the two values
     * exactly.
     */
    private float alpha = 1;
    /**
     * Any Background can be set, but getBackgroundColor, equals and writeXML only see the colour
     * of a ColorBackground. Any other kind is dropped on save, and equals treats it like having no
     * background.
     */
    private Background background;
    private int roundRadius;
    private boolean shadow;

    /**
     * The glyph drawing this legend for the plot glyph, with its ordinary items.
     */
    public VanChartLegendGlyph createLegendGlyph(VanChartPlotGlyph plotGlyph) {
        VanChartLegendGlyph glyph = new VanChartLegendGlyph();
        glyph.setLegend(this);
        // The items are asked from the plot glyph on each call, so every new glyph lists the
        // plot's current items. This legend is handed over as it is, not copied in this method.
        glyph.setItems(plotGlyph.createLegendItems());
        return glyph;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPosition() {
        return position;
    }

    /**
     * There is no range check here; see the position codes above.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFloating() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public double getFloatPercentX() {
        return floatPercentX;
    }

    public void setFloatPercentX(double floatPercentX) {
        this.floatPercentX = floatPercentX;
    }

    public double getFloatPercentY() {
        return floatPercentY;
    }

    public void setFloatPercentY(double floatPercentY) {
        this.floatPercentY = floatPercentY;
    }

    public boolean isLimitSize() {
        return limitSize;
    }

    public void setLimitSize(boolean limitSize) {
        this.limitSize = limitSize;
    }

    public double getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(double maxHeight) {
        this.maxHeight = maxHeight;
    }

    public FRFont getFont() {
        return font;
    }

    public void setFont(FRFont font) {
        this.font = font;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    /**
     * The colour of a colour background, else null.
     */
    public Color getBackgroundColor() {
        return background instanceof ColorBackground ? ((ColorBackground) background).getColor() : null;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only a child node tagged LegendAttr is read, and any other tag leaves the legend
        // unchanged. Every field is then set, either from its attribute or from its default.
        if (reader.isChildNode() && reader.getTagName().equals("LegendAttr")) {
            setVisible(reader.getAttrAsBoolean("visible", true));
            setPosition(reader.getAttrAsInt("position", RIGHT));
            setFloating(reader.getAttrAsBoolean("floating", false));
            setFloatPercentX(reader.getAttrAsDouble("floatPercentX", 0));
            setFloatPercentY(reader.getAttrAsDouble("floatPercentY", 0));
            setLimitSize(reader.getAttrAsBoolean("limitSize", false));
            setMaxHeight(reader.getAttrAsDouble("maxHeight", 30));
            setAlpha((float) reader.getAttrAsDouble("alpha", 1));
            Color color = reader.getAttrAsColor("background", null);
            // A missing colour gives a null background. A colour given here is always wrapped in a
            // ColorBackground, so a later writeXML keeps it.
            setBackground(color == null ? null : ColorBackground.getInstance(color));
            setRoundRadius(reader.getAttrAsInt("roundRadius", 0));
            setShadow(reader.getAttrAsBoolean("shadow", false));
            // The font is rebuilt on every read. A missing fontColor gives black, unlike the
            // initial font, which has no colour.
            setFont(new FRFont(reader.getAttrAsString("fontName", "SansSerif"), reader.getAttrAsInt("fontStyle", Font.PLAIN),
                    reader.getAttrAsInt("fontSize", 9), reader.getAttrAsColor("fontColor", Color.BLACK)));
        }
    }

    /**
     * Writes child elements only, so the caller chooses the enclosing tag. Only a colour
     * background is kept.
     */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("LegendAttr").attr("visible", visible).attr("position", position)
                .attr("floating", floating).attr("floatPercentX", floatPercentX).attr("floatPercentY", floatPercentY)
                .attr("limitSize", limitSize).attr("maxHeight", maxHeight).attr("alpha", alpha)
                .attr("roundRadius", roundRadius).attr("shadow", shadow);
        // Without a colour background no attribute is written, and reading the XML back then gives
        // a null background.
        if (getBackgroundColor() != null) {
            writer.attr("background", getBackgroundColor().getRGB());
        }
        // With a null font no font attributes are written. Reading back then gives SansSerif,
        // plain, size 9, black.
        if (font != null) {
            writer.attr("fontName", font.getName()).attr("fontStyle", font.getStyle()).attr("fontSize", font.getSize());
            if (font.getForeground() != null) {
                writer.attr("fontColor", font.getForeground().getRGB());
            }
        }
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        // a range legend never equals an ordinary one
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        VanChartLegend other = (VanChartLegend) obj;
        // Backgrounds count as equal when their colours match. Two legends whose backgrounds are
        // both non-colour, or both null, compare equal on this field.
        return other.visible == visible && other.position == position && other.floating == floating
                && other.floatPercentX == floatPercentX && other.floatPercentY == floatPercentY
                && other.limitSize == limitSize && other.maxHeight == maxHeight && other.alpha == alpha
                && ComparatorUtils.equals(other.getBackgroundColor(), getBackgroundColor())
                && other.roundRadius == roundRadius && other.shadow == shadow
                && ComparatorUtils.equals(other.font, font);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // fonts and backgrounds are not changed in place, so they are shared
        return super.clone();
    }
}
