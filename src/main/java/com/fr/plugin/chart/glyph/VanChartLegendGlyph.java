package com.fr.plugin.chart.glyph;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
public class VanChartLegendGlyph implements java.io.Serializable {
    protected boolean visible;
    protected Rectangle2D bounds;
    public void layoutLegendAndRefreshChartBounds(Rectangle2D globalBounds, Rectangle2D plotBounds, double textSizeRate, double lineWidthRate, int resolution) {}
    public int getPosition() { return 0; }
    public boolean isFloating() { return false; }
    public double getFloatPercentX() { return 0; }
    public double getFloatPercentY() { return 0; }
    public boolean isLimitSize() { return false; }
    public double getMaxHeight() { return 0; }
    public com.fr.general.FRFont getFont() { return null; }
    public Rectangle2D getBounds() { return null; }
    protected void setLegendBounds(Rectangle2D bounds) {}
    protected void refreshChartBoundsWithLegendBounds(Rectangle2D plotBounds, Rectangle2D legendBounds, double textSizeRate, double lineWidthRate) {}
    public void draw(Graphics g, int resolution) {}
    public void paint(Graphics g) {}
    public JSONObject toJSONObject(Repository repo) throws JSONException { return null; }
    public void addLegendJSON(JSONObject chartOptions, Repository repo) throws JSONException {}
}
