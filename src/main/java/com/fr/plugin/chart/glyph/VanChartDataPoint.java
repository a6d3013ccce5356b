/*
 * Holds one chart point's data and the attributes a plot gives it, then draws it and writes it for
 * the web. A plot fills in the data first, then sets the default colour and label. A layout step
 * hands over a drawing glyph, the label text and, optionally, label bounds; draw and drawLabel do
 * nothing until those are set. The label falls back from the point's own AttrLabel to the plot's
 * default. toJSONObject writes only the point's own tooltip, label and marker.
 */
package com.fr.plugin.chart.glyph;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.Glyph;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.bubble.attr.VanChartAttrBubble;
import com.fr.plugin.chart.map.data.MapAreaNameValue;
import com.fr.stable.ParameterProvider;
import com.fr.stable.web.Repository;
import com.fr.stable.script.NameSpace;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * A point of a series: its data (category and value, or a map area's name and value), the
 * attributes its conditions gave it, and what draws it once laid out.
 */
public class VanChartDataPoint extends DataPoint {
    private String seriesName;
    private int seriesIndex;
    private String categoryName;
    private Number value;
    private double sizeValue;
    /**
     * Starts true, so a point whose size was never set reports a null size even though sizeValue
     * reads 0.
     */
    private boolean sizeIsNull = true;
    /**
     * Share of the series total, filled in by the plot; it stays 0 for points without a value or
     * when the total is not positive.
     */
    private double percentValue;
    private MapAreaNameValue mapAreaNameValue;

    /**
     * Colour used when no condition gives one; the plot fills it from its palette only while it is
     * still null.
     */
    private Color defaultColor;
    private AttrBorder border;
    private AttrBackground color;
    private AttrAlpha alpha;
    private VanChartAttrMarker attrMarker;
    private VanChartAttrBubble attrBubble;
    private AttrTooltip attrTooltip;
    /**
     * The point's own label from its conditions; defaultAttrLabel is the plot-wide fallback used
     * when this is null.
     */
    private AttrLabel attrLabel;
    private AttrLabel defaultAttrLabel;

    /**
     * Set during layout; until then draw and drawLabel do nothing.
     */
    private Glyph drawImpl;
    private String labelText;
    /**
     * Set by a layout step; null means drawLabel centres the text on the drawn shape.
     */
    private Rectangle2D labelBounds;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String name) {
        this.seriesName = name;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public void setSeriesIndex(int index) {
        this.seriesIndex = index;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        this.value = value;
    }

    public boolean isValueIsNull() {
        return value == null;
    }

    public double getSizeValue() {
        return sizeValue;
    }

    /**
     * A null size is stored as 0 with sizeIsNull true, so callers must check isSizeIsNull to tell
     * a missing size from a real 0.
     */
    public void setSizeValue(Number size) {
        this.sizeIsNull = size == null;
        this.sizeValue = size == null ? 0 : size.doubleValue();
    }

    public boolean isSizeIsNull() {
        return sizeIsNull;
    }

    public double getPercentValue() {
        return percentValue;
    }

    public void setPercentValue(double value) {
        this.percentValue = value;
    }

    public MapAreaNameValue getMapAreaNameValue() {
        return mapAreaNameValue;
    }

    /** A map point's value is also its value and bubble size. */
    public void setMapAreaNameValue(MapAreaNameValue mapAreaNameValue) {
        this.mapAreaNameValue = mapAreaNameValue;
        // Only a Number counts: any other value kind, including a numeric string, leaves the point
        // with a null value and a null size.
        Object v = mapAreaNameValue == null ? null : mapAreaNameValue.getValue();
        setValue(v instanceof Number ? (Number) v : null);
        // Runs after setValue so the size reads the value just stored.
        setSizeValue(getValue());
    }

    public String getMapAreaName() {
        // The area name is turned into text with toString; a missing holder or name gives null.
        return mapAreaNameValue == null || mapAreaNameValue.getAreaName() == null ? null : mapAreaNameValue.getAreaName().toString();
    }

    /** 0 when the point has no value. */
    public double getMapValue() {
        return value == null ? 0 : value.doubleValue();
    }

    public Color getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(Color color) {
        this.defaultColor = color;
    }

    public AttrBorder getBorder() {
        return border;
    }

    public void setBorder(AttrBorder border) {
        this.border = border;
    }

    public AttrBackground getColor() {
        return color;
    }

    public void setColor(AttrBackground color) {
        this.color = color;
    }

    public AttrAlpha getAlpha() {
        return alpha;
    }

    public void setAlpha(AttrAlpha alpha) {
        this.alpha = alpha;
    }

    public VanChartAttrMarker getAttrMarker() {
        return attrMarker;
    }

    public void setAttrMarker(VanChartAttrMarker attrMarker) {
        this.attrMarker = attrMarker;
    }

    public VanChartAttrBubble getAttrBubble() {
        return attrBubble;
    }

    public void setAttrBubble(VanChartAttrBubble attrBubble) {
        this.attrBubble = attrBubble;
    }

    public void setAttrTooltip(AttrTooltip attrTooltip) {
        this.attrTooltip = attrTooltip;
    }

    public AttrLabel getAttrLabel() {
        return attrLabel;
    }

    public void setAttrLabel(AttrLabel attrLabel) {
        this.attrLabel = attrLabel;
    }

    public AttrLabel getDefaultAttrLabel() {
        return defaultAttrLabel;
    }

    public void setDefaultAttrLabel(AttrLabel label) {
        this.defaultAttrLabel = label;
    }

    public Glyph getDrawImpl() {
        return drawImpl;
    }

    public void setDrawImpl(Glyph glyph) {
        this.drawImpl = glyph;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setLabelBounds(Rectangle2D labelBounds) {
        this.labelBounds = labelBounds;
    }

    public NameSpace getParas4Hyperlink() {
        // Exposes the point as the three parameters SERIES, CATEGORY and VALUE; a null value is
        // passed on as it is.
        return ParameterMapNameSpace.create(new ParameterProvider[]{
                new Parameter("SERIES", getSeriesName()),
                new Parameter("CATEGORY", getCategoryName()),
                new Parameter("VALUE", getValue())
        });
    }

    public void draw(Graphics g, int resolution) {
        if (drawImpl != null) {
            drawImpl.draw(g, resolution);
        }
    }

    /** The font of the point's label content. */
    public TextAttr getLabelTextAttr() {
        // The point's own label wins over the default one; with neither, or without content, the
        // TextAttr is built with a null font.
        AttrLabel label = attrLabel != null ? attrLabel : defaultAttrLabel;
        return new TextAttr(label == null || label.getContent() == null ? null : label.getContent().getFont());
    }

    /** The label goes where its layout put it, else centred on the drawn shape. */
    public void drawLabel(Graphics g, int resolution) {
        // There is nothing to draw without text, or without a laid-out shape to place it on.
        if (labelText == null || drawImpl == null || drawImpl.getShape() == null) {
            return;
        }
        TextAttr textAttr = getLabelTextAttr();
        Rectangle2D area = labelBounds;
        if (area == null) {
            Dimension2D size = GlyphUtils.calculateTextDimensionWithNoRotation(labelText, textAttr, resolution);
            Rectangle2D box = drawImpl.getShape().getBounds2D();
            // Centring example: a shape box at (0,0) sized 20×10 and a text sized 8×4 give the
            // area (6,3,8,4).
            area = new Rectangle2D.Double(box.getCenterX() - size.getWidth() / 2, box.getCenterY() - size.getHeight() / 2,
                    size.getWidth(), size.getHeight());
        }
        GlyphUtils.drawStrings((Graphics2D) g, labelText, textAttr, area, resolution);
    }

    /** The point's web JSON: its data, colour, border, and its own tooltip, label and marker. */
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        // Keys go in this order: data, colour and opacity, border, then the optional point-level
        // parts; attributes left null are simply absent from the object.
        JSONObject js = new JSONObject();
        addXYJSON(js);
        addColorAndAlphaJSON(js);
        addBorderToJSON(js);
        if (attrTooltip != null) {
            js.put("tooltip", attrTooltip.toJSONObject(repo));
        }
        if (attrLabel != null) {
            js.put("dataLabels", attrLabel.toJSONObject(repo));
        }
        if (attrMarker != null) {
            js.put("marker", attrMarker.toJSONObject(repo));
        }
        return js;
    }

    protected void addXYJSON(JSONObject dataJSON) throws JSONException {
        dataJSON.put("x", categoryName);
        // y may be null when the point has no value.
        dataJSON.put("y", value);
    }

    protected void addColorAndAlphaJSON(JSONObject plotJSON) throws JSONException {
        // Goes through the split form, which writes colour and opacity as separate keys.
        addSplitColorAndAlphaJSON(plotJSON);
    }

    protected void addBorderToJSON(JSONObject plotJSON) throws JSONException {
        if (border != null) {
            // The border's line style is written as the border width.
            plotJSON.put("borderWidth", VanChartAttrHelper.getAxisLineStyle(border.getBorderStyle()));
            plotJSON.put("borderColor", VanChartAttrHelper.getStringColor(border.getBorderColor()));
        }
    }

    /** Colour and opacity as separate keys, each only when a condition set it. */
    protected void addSplitColorAndAlphaJSON(JSONObject plotJSON) throws JSONException {
        // Only a plain ColorBackground yields a colour; any other background kind is left out of
        // the JSON.
        if (color != null && color.getSeriesBackground() instanceof ColorBackground) {
            plotJSON.put("color", VanChartAttrHelper.getStringColor(((ColorBackground) color.getSeriesBackground()).getColor()));
        }
        if (alpha != null) {
            plotJSON.put("opacity", alpha.getAlpha());
        }
    }
}
