/*
 * Sizes, places, paints and serializes a chart legend for value ranges, in one of three modes
 * picked by legendType: ORDINARY hands every step to the inherited legend, GRADUAL shows a colour
 * gradient bar with min and max pointers, and any other type shows one coloured block per section.
 * Layout runs first: the glyph size is measured from the labels and fixed constants, padded,
 * positioned against the plot, and stored with setLegendBounds. Drawing then paints inside those
 * bounds, so layout must have run before draw. The JSON methods send the same range data to the
 * web chart, either under "legend" or under "rangeLegend".
 */
package com.fr.plugin.chart.range;

import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.attr.VanChartLegend;
import com.fr.plugin.chart.glyph.VanChartLegendGlyph;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import com.fr.plugin.chart.range.glyph.SectionColorDist;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.Format;
import java.util.ArrayList;

public class VanChartRangeLegendGlyph extends VanChartLegendGlyph {
    private static final long serialVersionUID = -4016910054344665740L;

    /**
     * Blank margin added on every side of the measured glyph; several height formulas subtract 2 *
     * PADDING again where a label may reach into this margin.
     */
    private static final int PADDING = 5;

    /**
     * HEIGHT_GRADUAL is the long side of the gradient bar and WIDTH_GRADUAL its thickness in both
     * orientations, so horizontal layouts use HEIGHT_GRADUAL as a width.
     */
    private static final int HEIGHT_GRADUAL = 100;
    private static final int WIDTH_GRADUAL = 15;

    /**
     * Size of the pointer polygons at the two ends of the gradient and of the coloured blocks in a
     * horizontal section legend; GAP_LABEL separates a shape from its label.
     */
    private static final int HEIGHT_BAR = 15;
    private static final int WIDTH_BAR = 10;
    private static final int GAP_LABEL = 5;

    /**
     * Section blocks are HEIGHT_ITEM long along the legend's direction and GAP_ITEM apart; in a
     * vertical legend they are WIDTH_ITEM wide.
     */
    private static final int GAP_ITEM = 5;
    private static final int HEIGHT_ITEM = 25;
    private static final int WIDTH_ITEM = 15;

    /**
     * Shown when min or max is null; DEFAULT_MIN_LABEL also serves as sample text for measuring
     * label height in the height calculations.
     */
    private static final String DEFAULT_MIN_LABEL = "0";
    private static final String DEFAULT_MAX_LABEL = "100";

    /**
     * Any value other than GRADUAL or ORDINARY is laid out and drawn as a section legend.
     */
    private LegendType legendType = LegendType.GRADUAL;
    private LegendLabelFormat legendLabelFormat;


    /**
     * Bounds used only for the gradual legend's end labels and its JSON; null falls back to the
     * default labels.
     */
    private Number min;
    private Number max;
    private ArrayList<GradualColorDist> gradualColors;

    private ArrayList<SectionColorDist> sectionColors;


    public LegendType getLegendType() {
        return legendType;
    }

    public void setLegendType(LegendType legendType) {
        this.legendType = legendType;
    }
    public LegendLabelFormat getLegendLabelFormat() {
        return legendLabelFormat;
    }

    public void setLegendLabelFormat(LegendLabelFormat legendLabelFormat) {
        this.legendLabelFormat = legendLabelFormat;
    }
    public Number getMin() {
        return min;
    }

    public void setMin(Number min) {
        this.min = min;
    }

    public Number getMax() {
        return max;
    }

    public void setMax(Number max) {
        this.max = max;
    }

    public ArrayList<GradualColorDist> getGradualColors() {
        return gradualColors;
    }

    public void setGradualColors(ArrayList<GradualColorDist> gradualColors) {
        this.gradualColors = gradualColors;
    }

    public ArrayList<SectionColorDist> getSectionColors() {
        return sectionColors;
    }

    public void setSectionColors(ArrayList<SectionColorDist> sectionColors) {
        this.sectionColors = sectionColors;
    }

    private boolean isNormalLegend() {
        return legendType == LegendType.ORDINARY;
    }

    private boolean isHorizontalLegend() {
        return getPosition() == VanChartLegend.BOTTOM || getPosition() == VanChartLegend.TOP;
    }

    /**
     * legendLabelFormat has no null check here, so it must be set whenever a min, max or section
     * bound is non-null and gets formatted.
     */
    private Format getLabelFormat() {
        return getLegendLabelFormat().getFormat();
    }

    private String getGradualMinLabel() {
        Number min =getMin();
        return min == null ? DEFAULT_MIN_LABEL : VanChartAttrHelper.getValueStringWithFormat(min.doubleValue(), getLabelFormat());
    }

    private String getGradualMaxLabel() {
        Number max = getMax();
        return max == null ? DEFAULT_MAX_LABEL : VanChartAttrHelper.getValueStringWithFormat(max.doubleValue(), getLabelFormat());
    }
    /**
     * Copies each stop's position and colour into the parallel arrays in list order; both arrays
     * must already be as long as the list. LinearGradientPaint later rejects fewer than two stops
     * or positions that are not increasing within 0 to 1.
     */
    private void refreshDistAndColors(ArrayList<GradualColorDist> gradualColors, float[] dist, Color[] colors) {
        int colorSize = gradualColors.size();
        for(int i = 0; i < colorSize; i ++) {
            GradualColorDist colorDist = gradualColors.get(i);
            dist[i] = colorDist.getPosition();
            colors[i] = colorDist.getColor();
        }
    }

    /**
     * Builds "from-to" text: both bounds give "10-20", only from gives "10-", only to gives "20",
     * and both null give an empty label.
     */
    private String getIntervalLabelContent(Number min, Number max) {

        String labelContent = "";
        if(min != null) {
            labelContent += VanChartAttrHelper.getValueStringWithFormat(min.doubleValue(), getLabelFormat());
            labelContent += '-';
        }
        if(max != null) {
            labelContent += VanChartAttrHelper.getValueStringWithFormat(max.doubleValue(), getLabelFormat());
        }
        return labelContent;
    }


    /**
     * ORDINARY returns right after the inherited layout; the other modes measure the glyph, add
     * PADDING on each side, position it, and store the result as the legend bounds.
     */
    @Override
    public void layoutLegendAndRefreshChartBounds(Rectangle2D globalBounds, Rectangle2D plotBounds, double textSizeRate, double lineWidthRate, int resolution) {

        if(isNormalLegend()) {
            super.layoutLegendAndRefreshChartBounds(globalBounds, plotBounds, textSizeRate, lineWidthRate, resolution);
            return;
        }
        double w = calculateLegendGlyphWidth(plotBounds, resolution);
        double h = calculateLegendGlyphHeight(plotBounds, resolution);

        w += 2 * PADDING;// 留白
        h += 2 * PADDING;

        double x = getLegendX(globalBounds, plotBounds, w);
        double y = getLegendY(globalBounds, plotBounds, h);

        setLegendBounds(new Rectangle2D.Double(x, y, w, h));

        // getBounds() is read here, so this call has to follow setLegendBounds.
        refreshChartBoundsWithLegendBounds(plotBounds, getBounds(), textSizeRate, lineWidthRate);
    }

    /**
     * A floating legend sits at a percentage of the global bounds; otherwise LEFT hugs the plot's
     * left edge, RIGHT and RIGHT_TOP hug its right edge, and any other position is centred, e.g.
     * plot x 0 and width 400 with a 140-wide legend gives x 130.
     */
    private double getLegendX(Rectangle2D globalBounds, Rectangle2D plotBounds, double legendWidth) {

        if (isFloating()) {
            return globalBounds.getX() + globalBounds.getWidth() * getFloatPercentX() / 100.0D;
        }
        if (getPosition() == VanChartLegend.LEFT) {
            return plotBounds.getX();
        } else if (getPosition() == VanChartLegend.RIGHT || getPosition() == VanChartLegend.RIGHT_TOP) {
            return plotBounds.getX() + plotBounds.getWidth() - legendWidth;
        } else {
            return plotBounds.getX() + (plotBounds.getWidth() - legendWidth) / 2.0D;
        }

    }

    /**
     * TOP and RIGHT_TOP align with the plot's top, BOTTOM with its bottom, and every other
     * position is centred vertically; floating uses a percentage of the global height.
     */
    private double getLegendY(Rectangle2D globalBounds, Rectangle2D plotBounds, double legendHeight) {
        if (isFloating()) {
            return globalBounds.getY() + globalBounds.getHeight() * getFloatPercentY() / 100.0D;
        }
        if (getPosition() == VanChartLegend.TOP) {
            return plotBounds.getY();
        } else if (getPosition() == VanChartLegend.BOTTOM) {
            return plotBounds.getY() + plotBounds.getHeight() - legendHeight ;
        } else if (getPosition() == VanChartLegend.RIGHT_TOP) {
            return plotBounds.getY();
        } else {
            return plotBounds.getY() + (plotBounds.getHeight() - legendHeight) / 2.0D;
        }
    }

    private double calculateLegendGlyphWidth(Rectangle2D plotBounds, int resolution) {
        double legendGlyphWidth = legendType == LegendType.GRADUAL ? calculateGradualLegendGlyphWidth(resolution)
                : calculateIntervalLegendGlyphWidth(resolution);
        // Only vertical legends have their width capped, to getMaxHeight() percent of the plot
        // width; horizontal ones are capped in height instead.
        if(isLimitSize() && !isHorizontalLegend()) {
            return Math.min(legendGlyphWidth, plotBounds.getWidth() * getMaxHeight() / 100);
        }
        return legendGlyphWidth;
    }

    /**
     * Both end labels are measured and the wider width w is used on each side.
     */
    private double calculateGradualLegendGlyphWidth(int resolution) {

        String minLabel = getGradualMinLabel();
        String maxLabel = getGradualMaxLabel();
        Dimension2D minBounds = GlyphUtils.calculateTextDimensionWithNoRotation(minLabel, new TextAttr(getFont()), resolution);
        Dimension2D maxBounds = GlyphUtils.calculateTextDimensionWithNoRotation(maxLabel, new TextAttr(getFont()), resolution);

        double w =  Math.max(minBounds.getWidth(), maxBounds.getWidth());
        // A horizontal gradient has the min label right-aligned to its left end and the max label
        // left-aligned to its right end, so each side needs max(w, WIDTH_BAR); w = 20 gives 2 * 20
        // + 100 = 140.
        if(isHorizontalLegend()) {
            return 2 * Math.max(w, WIDTH_BAR) + HEIGHT_GRADUAL;
        } else {
            // Vertical: the bar thickness, the pointer length and the gap sit side by side, then
            // the label, e.g. w = 20 gives 15 + 15 + 5 + 20 = 55.
            return WIDTH_GRADUAL + HEIGHT_BAR + GAP_LABEL + w;
        }

    }

    /**
     * Horizontal section legends place blocks in a row with each label centred over its block;
     * vertical ones stack blocks with labels to their right.
     */
    private double calculateIntervalLegendGlyphWidth(int resolution) {
        ArrayList<SectionColorDist> sectionColors = getSectionColors();
        int number = sectionColors.size();
        if(isHorizontalLegend()) {
            double maxLabelExtraWidth = 0;// extra width needed by labels wider than their items
            for(int i = 0; i < number; i ++) {
                SectionColorDist dist = sectionColors.get(i);
                String labelContent = getIntervalLabelContent(dist.getFrom(), dist.getTo());
                Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(labelContent, new TextAttr(getFont()), resolution);
                // (2i+1) * HEIGHT_ITEM + 2i * GAP_ITEM is twice the distance from the row start to
                // block i's centre, so the difference is twice that label's overhang past the
                // row's left edge; with a first label 45 wide this is 45 - 25 = 20.
                maxLabelExtraWidth = Math.max(maxLabelExtraWidth, labelBounds.getWidth() - ((2 * i + 1) * HEIGHT_ITEM + (2 * i) * GAP_ITEM));
            }
            // Adding the doubled overhang keeps the centred row inside the bounds with room on
            // both sides; three blocks and the 20 above give 20 + 75 + 10 = 105.
            return maxLabelExtraWidth + number * HEIGHT_ITEM + (number - 1) * GAP_ITEM;
        } else {
            double maxLabelWidth = 0;
            for(int i = 0; i < number; i ++) {
                SectionColorDist dist = sectionColors.get(i);
                String labelContent = getIntervalLabelContent(dist.getFrom(), dist.getTo());
                Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(labelContent, new TextAttr(getFont()), resolution);
                maxLabelWidth = Math.max(maxLabelWidth, labelBounds.getWidth());
            }
            // Width is the block, the gap and the widest label, whatever the number of sections.
            return WIDTH_ITEM + GAP_LABEL + maxLabelWidth;
        }

    }

    private double calculateLegendGlyphHeight(Rectangle2D plotBounds, int resolution) {
        double legendGlyphHeight =  legendType == LegendType.GRADUAL ? calculateGradualLegendGlyphHeight(resolution) :
                calculateIntervalLegendGlyphHeight(resolution);
        // The cap is a percentage of the plot height, and only horizontal legends have their
        // height capped.
        if(isLimitSize() && isHorizontalLegend()) {
            // The cap is a percentage of the plot height. Horizontal legends cap height and
            // vertical ones cap width, so the limit always applies across the plot.
            return Math.min(legendGlyphHeight, plotBounds.getHeight() * getMaxHeight() / 100);
        }
        return legendGlyphHeight;
    }

    /**
     * Label height comes from the sample text "0", so it depends on the font, not on the actual
     * min and max strings.
     */
    private double calculateGradualLegendGlyphHeight(int resolution) {
        Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(DEFAULT_MIN_LABEL, new TextAttr(getFont()), resolution);
        if(isHorizontalLegend()) {
            // Horizontal: gradient thickness plus the pointers below it, the gap, and one label
            // row under the pointers.
            return WIDTH_GRADUAL + HEIGHT_BAR + GAP_LABEL + labelBounds.getHeight();
        } else {
            // The gradient plus a pointer above and one below, plus the part of a label taller
            // than the two paddings; a label 16 high gives 120 + 6 = 126, and the drawn max
            // label's top then lands exactly at PADDING.
            return WIDTH_BAR * 2 + HEIGHT_GRADUAL  + Math.max(0, labelBounds.getHeight() - PADDING * 2);// 留白
        }

    }

    /**
     * With no sections, the vertical formula becomes max(0, h - 10) - 5.
     */
    private double calculateIntervalLegendGlyphHeight(int resolution) {

        Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(DEFAULT_MIN_LABEL, new TextAttr(getFont()), resolution);
        if(isHorizontalLegend()) {
            // Two label rows, one above and one below the blocks, because the drawing alternates
            // labels between them.
            return GAP_LABEL + labelBounds.getHeight() + HEIGHT_BAR + GAP_LABEL + labelBounds.getHeight();
        } else {
            ArrayList<SectionColorDist> sectionColors = getSectionColors();
            // Stacked blocks plus any label overhang beyond the padding; 3 sections with labels 14
            // high give 4 + 75 + 10 = 89.
            return Math.max(0, labelBounds.getHeight() - PADDING * 2) + sectionColors.size() * HEIGHT_ITEM + (sectionColors.size() - 1) * GAP_ITEM;
        }

    }

    /**
     * ORDINARY returns after the inherited draw; otherwise nothing is painted while the legend is
     * invisible.
     */
    @Override
    public void draw(Graphics graphics, int resolution) {
        if(isNormalLegend()) {
            super.draw(graphics, resolution);
            return;
        }
        if (this.visible) {
            paint(graphics);
            Graphics2D g = (Graphics2D)graphics;

            // The old clip is saved so it can be restored at the end; g.clip intersects with it,
            // so nothing leaks outside the legend bounds.
            Shape oldClip = g.getClip();
            g.clip(getBounds());

            // After this translation the drawing methods use coordinates relative to the legend's
            // top-left corner, which is why they only read the bounds size.
            g.translate(bounds.getX(), bounds.getY());

            if(legendType == LegendType.GRADUAL) {
                drawGradualLegend(g, resolution);
            } else {
                drawIntervalLegend(g, resolution);
            }

            // The translation and clip are undone in reverse order, leaving the Graphics as it was
            // for later glyphs.
            g.translate(-bounds.getX(), -bounds.getY());

            g.setClip(oldClip);
        }
    }

    private void drawGradualLegend(Graphics2D g2d, int resolution) {

        if(isHorizontalLegend()) {
            drawHorizontalGradualLegend(g2d, resolution);
        } else {
            drawVerticalGradualLegend(g2d, resolution);
        }


    }

    /**
     * The 100-wide gradient runs left to right at the top padding, centred horizontally; the first
     * stop colours the left pointer and the last the right one.
     */
    private void drawHorizontalGradualLegend(Graphics2D g2d, int resolution) {

        ArrayList<GradualColorDist> gradualColors = getGradualColors();
        // The width is cast to int before halving, so odd widths drop the fraction: width 141
        // gives (int)41 / 2 = 20.
        float x = (int)(getBounds().getWidth() - HEIGHT_GRADUAL) / 2;
        float y = PADDING;
        Point2D.Float startPoint = new Point2D.Float(x, y);
        Point2D.Float endPoint = new Point2D.Float(x + HEIGHT_GRADUAL, y);
        float[] dist = new float[gradualColors.size()];
        Color[] colors = new Color[gradualColors.size()];
        refreshDistAndColors(gradualColors, dist, colors);

        // LinearGradientPaint throws IllegalArgumentException for fewer than two colours or stop
        // positions that are not increasing, so the stop list must meet these rules before
        // drawing.
        LinearGradientPaint gradient = new LinearGradientPaint(startPoint, endPoint, dist, colors);
        g2d.setPaint(gradient);
        g2d.fillRect((int)x, (int)y, HEIGHT_GRADUAL, WIDTH_GRADUAL);
        g2d.setColor(colors[0]);
        drawGradualLeftBarAndLabel(g2d, (int)x,(int)y, resolution);
        g2d.setColor(colors[gradualColors.size() - 1]);
        drawGradualRightBarAndLabel(g2d, (int)x,(int)y, resolution);
    }

    /**
     * Fills a four-point pointer under the gradient's left end: a 10-wide strip going down 15 from
     * the bar, with a slanted top from (x, y) to (x - 10, y + 5); the min label is then
     * right-aligned at x under the pointer.
     */
    private void drawGradualLeftBarAndLabel(Graphics2D g2d, int x, int y, int resolution) {
        y += WIDTH_GRADUAL;
        int[] xPoints = {x, x, x - WIDTH_BAR, x - WIDTH_BAR};
        int[] yPoints = {y, y + HEIGHT_BAR, y + HEIGHT_BAR, y + GAP_LABEL};
        g2d.fillPolygon(xPoints, yPoints, xPoints.length);

        String minLabel = getGradualMinLabel();
        Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(minLabel, new TextAttr(getFont()), resolution);
        double labelX = x - labelBounds.getWidth();
        double labelY = y + HEIGHT_BAR;
        Rectangle2D.Double labelArea = new Rectangle2D.Double(labelX, labelY, labelBounds.getWidth(), labelBounds.getHeight());
        GlyphUtils.drawStrings(g2d, minLabel, new TextAttr(getFont()), labelArea, resolution);
    }

    /**
     * Mirror of the left pointer at the gradient's right end, with the max label starting at that
     * end and growing rightward.
     */
    private void drawGradualRightBarAndLabel(Graphics2D g2d, int x, int y, int resolution) {
        x += HEIGHT_GRADUAL;
        y += WIDTH_GRADUAL;
        int[] xPoints = {x, x + WIDTH_BAR, x + WIDTH_BAR,x};
        int[] yPoints = {y, y + GAP_LABEL, y + HEIGHT_BAR,y + HEIGHT_BAR};
        g2d.fillPolygon(xPoints, yPoints, xPoints.length);

        String maxLabel = getGradualMaxLabel();
        Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(maxLabel, new TextAttr(getFont()), resolution);
        double labelX = x;
        double labelY = y + HEIGHT_BAR;
        Rectangle2D.Double labelArea = new Rectangle2D.Double(labelX, labelY, labelBounds.getWidth(), labelBounds.getHeight());
        GlyphUtils.drawStrings(g2d, maxLabel, new TextAttr(getFont()), labelArea, resolution);
    }


    /**
     * The gradient stands in the left padding and is centred vertically; its start point is the
     * bottom, so the first stop is at the bottom and the last at the top.
     */
    private void drawVerticalGradualLegend(Graphics2D g2d, int resolution) {
        float x = PADDING;
        float y = (int)(getBounds().getHeight() - HEIGHT_GRADUAL) / 2;
        Point2D.Float startPoint = new Point2D.Float(x, y + HEIGHT_GRADUAL);
        Point2D.Float endPoint = new Point2D.Float(x, y);
        ArrayList<GradualColorDist> gradualColors = getGradualColors();
        float[] dist = new float[gradualColors.size()];
        Color[] colors = new Color[gradualColors.size()];
        refreshDistAndColors(gradualColors, dist, colors);

        LinearGradientPaint gradient = new LinearGradientPaint(startPoint, endPoint, dist, colors);

        g2d.setPaint(gradient);
        g2d.fillRect((int)x, (int)y, WIDTH_GRADUAL, HEIGHT_GRADUAL);



        // The top pointer takes the last colour and the bottom pointer the first, matching the
        // gradient's ends.
        g2d.setColor(colors[gradualColors.size() - 1]);
        drawGradualTopBarAndLabel(g2d, (int)x,(int)y, resolution);
        g2d.setColor(colors[0]);
        drawGradualBottomBarAndLabel(g2d, (int)x,(int)y, resolution);
    }

    /**
     * Fills a pointer 15 wide and 10 tall right of the bar's top end, with a slanted left edge
     * from (x, y) to (x + 5, y - 10), and puts the max label after it.
     */
    private void drawGradualTopBarAndLabel(Graphics2D g2d, int x, int y, int resolution) {
        x += WIDTH_GRADUAL;
        int[] xPoints = {x, x + WIDTH_BAR / 2, x + HEIGHT_BAR,x + HEIGHT_BAR};
        int[] yPoints = {y, y - WIDTH_BAR, y - WIDTH_BAR, y};
        g2d.fillPolygon(xPoints, yPoints, xPoints.length);

        String maxLabel = getGradualMaxLabel();
        Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(maxLabel, new TextAttr(getFont()), resolution);
        double labelX = x + HEIGHT_BAR + GAP_LABEL;
        // The label is centred on the line GAP_LABEL above the bar top, half-way up the pointer.
        double labelY = y - GAP_LABEL - labelBounds.getHeight() / 2;
        Rectangle2D.Double labelArea = new Rectangle2D.Double(labelX, labelY, labelBounds.getWidth(), labelBounds.getHeight());
        GlyphUtils.drawStrings(g2d, maxLabel, new TextAttr(getFont()), labelArea, resolution);
    }

    /**
     * Same pointer flipped below the bar's bottom end, for the min label.
     */
    private void drawGradualBottomBarAndLabel(Graphics2D g2d, int x, int y, int resolution) {
        x += WIDTH_GRADUAL;
        y += HEIGHT_GRADUAL;
        int[] xPoints = {x, x + HEIGHT_BAR, x + HEIGHT_BAR,x + WIDTH_BAR / 2};
        int[] yPoints = {y, y, y + WIDTH_BAR, y + WIDTH_BAR};
        g2d.fillPolygon(xPoints, yPoints, xPoints.length);

        String minLabel = getGradualMinLabel();
        Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(minLabel, new TextAttr(getFont()), resolution);
        double labelX = x + HEIGHT_BAR + GAP_LABEL;
        // Centres the min label on the line GAP_LABEL below the bar's bottom end.
        double labelY = y + GAP_LABEL - labelBounds.getHeight() / 2;
        Rectangle2D.Double labelArea = new Rectangle2D.Double(labelX, labelY, labelBounds.getWidth(), labelBounds.getHeight());
        GlyphUtils.drawStrings(g2d, minLabel, new TextAttr(getFont()), labelArea, resolution);
    }


    private void drawIntervalLegend(Graphics2D g2d, int resolution) {
        if(isHorizontalLegend()) {
            drawHorizontalIntervalLegend(g2d, resolution);
        } else {
            drawVerticalIntervalLegend(g2d, resolution);
        }
    }

    /**
     * Blocks are centred as a row; even-index labels go in the upper row and odd-index ones in the
     * lower row, so neighbouring labels of up to two block widths do not collide.
     */
    private void drawHorizontalIntervalLegend(Graphics2D g2d, int resolution) {
        ArrayList<SectionColorDist> sectionColors = getSectionColors();
        int number = sectionColors.size();
        // Centring uses the same row width as the size calculation: 3 blocks in a 105-wide bounds
        // start at (105 - 85) / 2 = 10.
        double x = (getBounds().getWidth() - number * HEIGHT_ITEM - (number - 1) * GAP_ITEM) / 2;
        for(int i = 0; i < number; i ++) {
            SectionColorDist colorDist = sectionColors.get(i);
            String labelContent = getIntervalLabelContent(colorDist.getFrom(), colorDist.getTo());
            Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(labelContent, new TextAttr(getFont()), resolution);
            // itemY is computed from each label's own height, so blocks line up only if every
            // label measures the same height.
            double itemY = PADDING + labelBounds.getHeight() + GAP_LABEL;
            // labels alternate above and below the items
            double labelY = (i % 2 == 0) ? PADDING : itemY + HEIGHT_BAR + GAP_LABEL;
            Color itemColor = colorDist.getColor();
            RoundRectangle2D.Double itemArea = new RoundRectangle2D.Double(x,itemY, HEIGHT_ITEM,HEIGHT_BAR,2,2);

            g2d.setColor(itemColor);
            g2d.fill(itemArea);


            // Centres the label on its block; a label 45 wide over a block at x 10 starts at 10 -
            // 10 = 0.
            double labelX = x - (labelBounds.getWidth() - HEIGHT_ITEM) / 2;
            Rectangle2D.Double labelArea = new Rectangle2D.Double(labelX, labelY, labelBounds.getWidth(), labelBounds.getHeight());
            GlyphUtils.drawStrings(g2d, labelContent, new TextAttr(getFont()), labelArea, resolution);

            x += HEIGHT_ITEM + GAP_ITEM;
        }

    }

    /**
     * Walks the list from its end, so the last section is at the top and the first at the bottom,
     * the same direction as the vertical gradient.
     */
    private void drawVerticalIntervalLegend(Graphics2D g2d, int resolution) {
        ArrayList<SectionColorDist> sectionColors = getSectionColors();
        int number = sectionColors.size();
        double x = PADDING;
        double labelX = PADDING + WIDTH_ITEM + GAP_LABEL;
        double y = (getBounds().getHeight() - number * HEIGHT_ITEM - (number - 1) * GAP_ITEM) / 2;
        for(int i = number; i > 0; i --) {
            SectionColorDist colorDist = sectionColors.get(i - 1);
            String labelContent = getIntervalLabelContent(colorDist.getFrom(), colorDist.getTo());
            Dimension2D labelBounds = GlyphUtils.calculateTextDimensionWithNoRotation(labelContent, new TextAttr(getFont()), resolution);
            Color itemColor = colorDist.getColor();
            RoundRectangle2D.Double itemArea = new RoundRectangle2D.Double(x,y, WIDTH_ITEM,HEIGHT_ITEM,2,2);
            g2d.setColor(itemColor);
            g2d.fill(itemArea);

            // Centres each label vertically on its block, the opposite of the horizontal centring.
            double labelY = y - (labelBounds.getHeight() - HEIGHT_ITEM) / 2;
            Rectangle2D.Double labelArea = new Rectangle2D.Double(labelX, labelY, labelBounds.getWidth(), labelBounds.getHeight());
            GlyphUtils.drawStrings(g2d, labelContent, new TextAttr(getFont()), labelArea, resolution);

            y += HEIGHT_ITEM + GAP_ITEM;
        }

    }


    /**
     * Builds {min, max, color}; null bounds are passed to put as they are, and each stop is added
     * through its own toJSON.
     */
    private JSONObject getGradualJSON() throws JSONException {
        JSONObject rangeJSO = new JSONObject();
        rangeJSO.put("min", getMin());
        rangeJSO.put("max", getMax());

        JSONArray colorJSAr = new JSONArray();

        for (GradualColorDist colorDist: gradualColors) {
            colorJSAr.put(colorDist.toJSON());
        }

        rangeJSO.put("color", colorJSAr);

        return rangeJSO;

    }

    /**
     * Keeps the section order of the list, each entry built by the section's toJSONObject.
     */
    private JSONArray getIntervalJSON(Repository repository) throws JSONException {
        JSONArray sectionJSAr = new JSONArray();

        for (SectionColorDist colorDist: sectionColors) {
            sectionJSAr.put(colorDist.toJSONObject(repository));
        }

        return sectionJSAr;
    }

    /**
     * Adds "range" to the inherited legend JSON: an object for GRADUAL and an array for SECTION;
     * other types only get the inherited fields.
     */
    @Override
    public JSONObject toJSONObject(Repository repository) throws JSONException {
        JSONObject legendJSO = super.toJSONObject(repository);
        switch (getLegendType()) {
            case GRADUAL:
                legendJSO.put("range", getGradualJSON());
                getLegendLabelFormat().addToJSONObject(legendJSO);
                break;
            case SECTION:
                legendJSO.put("range", getIntervalJSON(repository));
                // A common value format adds a JavaScript formatter only if a Format is set, while
                // any other format writes its HTML label settings instead.
                if(getLegendLabelFormat().isCommonValueFormat()) {
                    if(getLegendLabelFormat().getFormat() != null) {
                        legendJSO.put("formatter", VanChartAttrHelper.getIntervalLegendFormatFunction(getLegendLabelFormat().getFormat()));
                    }
                } else {
                    getLegendLabelFormat().getHtmlLabel().addToJSONObject(legendJSO);
                }
            default:
                break;
        }

        return legendJSO;
    }

    /**
     * ORDINARY writes only the inherited JSON under "legend"; every other type writes this class's
     * JSON, range included, under "rangeLegend".
     */
    @Override
    public void addLegendJSON(JSONObject chartOptionsJO, Repository repository) throws JSONException {
        switch (getLegendType()) {
            case ORDINARY:
                chartOptionsJO.put("legend", super.toJSONObject(repository));
                break;
            default:
                chartOptionsJO.put("rangeLegend", toJSONObject(repository));
                break;
        }
    }
}
