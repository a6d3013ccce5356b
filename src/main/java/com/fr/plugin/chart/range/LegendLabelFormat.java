package com.fr.plugin.chart.range;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import java.text.Format;
public class LegendLabelFormat {
    public Format getFormat() { return null; }
    public void addToJSONObject(JSONObject jo) throws JSONException {}
    public boolean isCommonValueFormat() { return false; }
    public com.fr.plugin.chart.base.VanChartHtmlLabel getHtmlLabel() { return null; }
}
