/*
 * Checks that a range legend holding non-default settings (section type, position, alpha,
 * background, font, a custom gradual max of 80 with a two-decimal label format and two custom
 * section bands) comes back equal after being written to XML under the tag Legend and read again.
 * It also checks that changing a nested value on a clone leaves the original alone.
 */
package com.fr.plugin.chart.range;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AreaColor;
import com.fr.general.FRFont;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

public class VanChartRangeLegendTest {

    @Test
    public void settingsSurviveXmlAndCloneIsIndependent() throws Exception {
        VanChartRangeLegend legend = new VanChartRangeLegend();
        legend.setLegendType(LegendType.SECTION);
        legend.setPosition(3);
        legend.setAlpha(0.75f);
        legend.setBackground(ColorBackground.getInstance(Color.WHITE));
        legend.setFont(new FRFont("Serif", Font.BOLD, 12, Color.RED));
        legend.getGradualLegend().getGradualIntervalConfig().getMinAndMaxValue().setCustomMax(true);
        legend.getGradualLegend().getGradualIntervalConfig().getMinAndMaxValue().setMaxNum(80);
        legend.getGradualLegend().getLegendLabelFormat().setFormat(new DecimalFormat("#0.00"));
        SectionIntervalConfig sections = legend.getSectionLegend().getSectionIntervalConfig();
        sections.setUseType(SectionIntervalConfig.CUSTOM);
        // Each band gives its upper bound first and then its lower bound, so the bands are 100
        // down to 50 in red and 50 down to 0 in blue.
        sections.setAreaColorList(Arrays.asList(new AreaColor(100, 50, Color.RED), new AreaColor(50, 0, Color.BLUE)));

        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        GeneralXMLTools.writeXMLable(writer, legend, "Legend");
        // The flush comes before out.toString(), so that any XML still buffered in the writer is
        // in the string that is read back.
        writer.flush();
        Object read = GeneralXMLTools.readXMLable(XMLableReader.createXMLableReader(new StringReader(out.toString())));
        // The comparison uses the legend's own equals, so any setting that equals ignores is not
        // covered by this round trip.
        assertEquals(legend, read);

        VanChartRangeLegend clone = (VanChartRangeLegend) legend.clone();
        // If the clone shared the gradual config with the original, setting 90 here would also
        // change what the original reads, and the check for 80 would fail.
        clone.getGradualLegend().getGradualIntervalConfig().getMinAndMaxValue().setMaxNum(90);
        assertEquals(80, legend.getGradualLegend().getGradualIntervalConfig().getMinAndMaxValue().getMaxNum());
        // Only the gradual max differs by now, so this also shows that equals takes that nested
        // value into account.
        assertNotEquals(legend, clone);
    }
}
