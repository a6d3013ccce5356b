package com.fr.host;

import com.fr.base.chart.chartdata.BaseReportDefinition;
import com.fr.base.chart.chartdata.BaseTableDefinition;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.model.NormalDataModel;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartdata.TableDataDefinition;
import com.fr.chart.chartglyph.PlotGlyph;
import com.fr.general.data.MemoryDataModel;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.map.MapIndependentVanChart;
import com.fr.plugin.chart.map.data.VanMapDefinition;
import com.fr.plugin.chart.map.server.GEOJSONHelper;
import com.fr.plugin.chart.map.server.action.AreaMapAction;
import com.fr.plugin.chart.map.server.action.ImageMapAction;
import com.fr.plugin.chart.map.server.action.PointMapAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the host application: the part of the host that loads the map chart plug-in, in one short example.
 * <pre>
 * new &lt;area|point|custom&gt; &lt;chart.xml&gt;          save that chart type's plot (and an empty data definition)
 * render &lt;chart.xml&gt; &lt;outdir&gt; [table.csv]     compute the data, write chart.json, chart.png and saved.xml
 * designer [map data folder]                  the designer frame with the map data actions
 * </pre>
 * GeoJSON files named by a plot's geo URL are looked up in the map data folder (-Dmap.data.folder, default the
 * working directory) or by their absolute path.
 */
public class MapChartHost {
    private static final String[] TYPES = {"area", "point", "custom"};
    private static final int WIDTH = 800;
    private static final int HEIGHT = 600;

    public static void main(String[] args) throws Exception {
        try {
            if (args.length == 3 && "new".equals(args[0])) {
                newChart(args[1], new File(args[2]));
            } else if ((args.length == 3 || args.length == 4) && "render".equals(args[0])) {
                render(new File(args[1]), new File(args[2]), args.length == 4 ? new File(args[3]) : null);
            } else if ((args.length == 1 || args.length == 2) && "designer".equals(args[0])) {
                designer(args.length == 2 ? args[1] : null);
            } else {
                fail("usage: new <area|point|custom> <chart.xml> | render <chart.xml> <outdir> [table.csv] | designer [map data folder]");
            }
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    private static void newChart(String type, File file) throws IOException {
        int index = Arrays.asList(TYPES).indexOf(type);
        if (index < 0) {
            fail("unknown map type " + type + ", one of area, point, custom");
        }
        Plot plot = new MapIndependentVanChart().getChartTypes()[index].getPlot();
        save(file, plot, new VanMapDefinition());
        System.out.println("wrote " + file);
    }

    private static void render(File chartFile, File outDir, File csv) throws Exception {
        Object[] chart = load(chartFile);
        Plot plot = (Plot) chart[0];
        XMLable definition = (XMLable) chart[1];
        if (plot == null) {
            fail(chartFile + " holds no plot");
        }
        if (definition == null) {
            fail(chartFile + " holds no data definition");
        }
        Calculator calculator = new Calculator();
        if (csv != null) {
            if (!csv.isFile()) {
                fail("no such file: " + csv);
            }
            try (Reader in = Files.newBufferedReader(csv.toPath(), StandardCharsets.UTF_8)) {
                MemoryDataModel table = MemoryDataModel.readCSV(in);
                for (XMLable side : sides(definition)) {
                    if (side instanceof TableDataDefinition) {
                        calculator.setTableData(((TableDataDefinition) side).getTableName(), table);
                    }
                }
            }
        }
        ChartData data = null;
        if (definition instanceof BaseReportDefinition) {
            data = ((BaseReportDefinition) definition).executeData(null, null, calculator, null);
        } else if (definition instanceof BaseTableDefinition) {
            data = ((BaseTableDefinition) definition).calcu4ChartData(calculator, new NormalDataModel());
        }
        PlotGlyph glyph = plot.createPlotGlyph(data);

        outDir.mkdirs();
        File json = new File(outDir, "chart.json");
        JSONObject options = glyph.toJSONObject(null);
        Files.write(json.toPath(), options.toString(2).getBytes(StandardCharsets.UTF_8));
        System.out.println("wrote " + json);

        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        glyph.draw(g, WIDTH, HEIGHT);
        g.dispose();
        File png = new File(outDir, "chart.png");
        ImageIO.write(image, "png", png);
        System.out.println("wrote " + png);

        File saved = new File(outDir, "saved.xml");
        save(saved, plot, definition);
        System.out.println("wrote " + saved);
    }

    /** The definition itself, or the area and point definitions of a VanMapDefinition. */
    private static XMLable[] sides(XMLable definition) {
        if (definition instanceof VanMapDefinition) {
            VanMapDefinition map = (VanMapDefinition) definition;
            return new XMLable[]{map.getAreaDefinition(), map.getPointDefinition()};
        }
        return new XMLable[]{definition};
    }

    private static void save(File file, Plot plot, XMLable definition) throws IOException {
        XMLPrintWriter writer = XMLPrintWriter.create(new FileWriter(file, StandardCharsets.UTF_8));
        writer.startTAG("Chart");
        GeneralXMLTools.writeXMLable(writer, plot, "Plot");
        GeneralXMLTools.writeXMLable(writer, definition, "ChartDefinition");
        writer.end();
        writer.close();
    }

    /** The plot and the data definition of a chart file, each null when the file has none. */
    private static Object[] load(File file) throws IOException {
        if (!file.isFile()) {
            fail("no such file: " + file);
        }
        final Object[] chart = new Object[2];
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            XMLableReader.createXMLableReader(in).readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "Plot".equals(reader.getTagName())) {
                        chart[0] = GeneralXMLTools.readXMLable(reader);
                    } else if (reader.isChildNode() && "ChartDefinition".equals(reader.getTagName())) {
                        chart[1] = GeneralXMLTools.readXMLable(reader);
                    }
                }
            });
        }
        return chart;
    }

    private static void designer(String folder) {
        if (folder != null) {
            System.setProperty(GEOJSONHelper.MAP_DATA_FOLDER, new File(folder).getAbsolutePath());
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DesignerFrame frame = DesignerContext.getDesignerFrame();
                JMenuBar bar = new JMenuBar();
                JMenu menu = new JMenu("Map data");
                menu.add(new AreaMapAction());
                menu.add(new PointMapAction());
                menu.add(new ImageMapAction());
                bar.add(menu);
                frame.setJMenuBar(bar);
                frame.setSize(WIDTH, HEIGHT);
                frame.setVisible(true);
            }
        });
    }

    private static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }
}
