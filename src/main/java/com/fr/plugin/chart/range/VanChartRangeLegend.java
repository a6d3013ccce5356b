/*
 * Extends the chart legend with a legend type and separate gradual and section settings, and turns
 * them into a range legend glyph for drawing. createLegendGlyph asks the plot glyph for its data
 * range, then fills the glyph from whichever settings the type selects. The settings for the other
 * type stay stored and are still saved. readXML and writeXML run the base legend's handling first,
 * then add a RangeLegendAttr element for the type and the two settings elements.
 */
package com.fr.plugin.chart.range;

import com.fr.chart.base.AreaColor;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.attr.VanChartLegend;
import com.fr.plugin.chart.glyph.VanChartLegendGlyph;
import com.fr.plugin.chart.glyph.VanChartPlotGlyph;
import com.fr.plugin.chart.range.glyph.SectionColorDist;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A legend that is ordinary (an item per series), gradual (a colour strip over a value range) or
 * section (coloured value bands).
 */
public class VanChartRangeLegend extends VanChartLegend {
    /**
     * Gradual unless it is set or read otherwise; readXML also falls back to GRADUAL when the type
     * attribute is missing.
     */
    private LegendType legendType = LegendType.GRADUAL;
    private GradualLegend gradualLegend = new GradualLegend();
    private SectionLegend sectionLegend = new SectionLegend();

    public LegendType getLegendType() {
        return legendType;
    }

    public void setLegendType(LegendType legendType) {
        this.legendType = legendType;
    }

    public GradualLegend getGradualLegend() {
        return gradualLegend;
    }

    public void setGradualLegend(GradualLegend gradualLegend) {
        this.gradualLegend = gradualLegend;
    }

    public SectionLegend getSectionLegend() {
        return sectionLegend;
    }

    public void setSectionLegend(SectionLegend sectionLegend) {
        this.sectionLegend = sectionLegend;
    }

    /**
     * A range legend glyph. Its range comes from the plot glyph's data (when it provides one) where
     * no custom bound is set; without data the gradual labels show their defaults and auto
     * sections span 0 to 100.
     */
    @Override
    public VanChartLegendGlyph createLegendGlyph(VanChartPlotGlyph plotGlyph) {
        VanChartRangeLegendGlyph glyph = new VanChartRangeLegendGlyph();
        glyph.setLegend(this);
        glyph.setItems(plotGlyph.createLegendItems());
        glyph.setLegendType(legendType);
        double[] range = null;
        if (plotGlyph instanceof PlotGlyphWithRangeLegendProvider) {
            // The extreme starting values are the initial min and max, so a provider that finds no
            // values and returns them unchanged gives min greater than max, which the next line
            // turns into null; the glyph test's area values 2, 3 and 5 give [2, 5].
            range = ((PlotGlyphWithRangeLegendProvider) plotGlyph).getRangeMinAndMaxValue(Double.MAX_VALUE, -Double.MAX_VALUE);
            range = range[0] > range[1] ? null : range;
        }
        switch (legendType) {
            case GRADUAL:
                GradualIntervalConfig gradualConfig = gradualLegend.getGradualIntervalConfig();
                MinAndMaxValue minAndMax = gradualConfig.getMinAndMaxValue();
                glyph.setLegendLabelFormat(gradualLegend.getLegendLabelFormat());
                // Each bound is chosen on its own, so a custom min with no custom max gives
                // [custom min, data max]. With no data, a bound that is not custom stays null.
                glyph.setMin(minAndMax.isCustomMin() ? Double.valueOf(minAndMax.getMinNum()) : range == null ? null : range[0]);
                glyph.setMax(minAndMax.isCustomMax() ? Double.valueOf(minAndMax.getMaxNum()) : range == null ? null : range[1]);
                glyph.setGradualColors(gradualConfig.getGradualColorDistList());
                break;
            case SECTION:
                glyph.setLegendLabelFormat(sectionLegend.getLegendLabelFormat());
                glyph.setSectionColors(createSectionColors(sectionLegend.getSectionIntervalConfig(), range));
                break;
            default:
                break;
        }
        return glyph;
    }

    /**
     * The bands from the lowest to the highest, coloured as the scatter glyph colours its points.
     */
    private ArrayList<SectionColorDist> createSectionColors(SectionIntervalConfig config, double[] range) {
        ArrayList<SectionColorDist> sections = new ArrayList<SectionColorDist>();
        int number = config.getAreaNumber();
        if (config.getUseType() == SectionIntervalConfig.CUSTOM) {
            List<AreaColor> areaColors = config.getAreaColorList();
            // Custom bands are read from the list's last entry to its first, each passing the
            // entry's max before its min. The list must hold at least getAreaNumber entries.
            for (int i = number - 1; i >= 0; i--) {
                AreaColor areaColor = areaColors.get(i);
                sections.add(new SectionColorDist(areaColor.getMaxNum(), areaColor.getMinNum(), areaColor.getAreaColor()));
            }
        } else {
            // Auto bands split the data range, or 0 to 100 when there is no data, into number
            // parts. The loop reads edges[i + 1], so it needs number + 1 edges.
            Color[] colors = ChartBaseUtils.createColorsWithHSB(config.getMainColor(), number);
            double[] edges = range == null ? VanChartAttrHelper.roundValueWithDivNum(0, 100, number)
                    : VanChartAttrHelper.roundValueWithDivNum(range[0], range[1], number);
            // With number 3, band 0 gets colors[2] and band 2 gets colors[0].
            for (int i = 0; i < number; i++) {
                // the lowest band takes the last colour
                sections.add(new SectionColorDist(edges[i], edges[i + 1], colors[number - 1 - i]));
            }
        }
        return sections;
    }

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("RangeLegendAttr")) {
                // Enum.valueOf throws IllegalArgumentException for a stored name that matches no
                // LegendType.
                setLegendType(LegendType.valueOf(reader.getAttrAsString("legendType", LegendType.GRADUAL.name())));
            } else if (tagName.equals(GradualLegend.XML_TAG)) {
                setGradualLegend((GradualLegend) reader.readXMLObject(new GradualLegend()));
            } else if (tagName.equals(SectionLegend.XML_TAG)) {
                setSectionLegend((SectionLegend) reader.readXMLObject(new SectionLegend()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.startTAG("RangeLegendAttr").attr("legendType", legendType.name()).end();
        // Both settings elements are always written, so switching the type and switching back
        // loses neither.
        gradualLegend.writeXML(writer);
        sectionLegend.writeXML(writer);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj)
                && ComparatorUtils.equals(((VanChartRangeLegend) obj).getLegendType(), getLegendType())
                && ComparatorUtils.equals(((VanChartRangeLegend) obj).getGradualLegend(), getGradualLegend())
                && ComparatorUtils.equals(((VanChartRangeLegend) obj).getSectionLegend(), getSectionLegend());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The type is an enum and can be shared, while the two settings objects are cloned so the
        // copy is independent.
        VanChartRangeLegend clone = (VanChartRangeLegend) super.clone();
        clone.setGradualLegend((GradualLegend) gradualLegend.clone());
        clone.setSectionLegend((SectionLegend) sectionLegend.clone());
        return clone;
    }
}
