package com.fr.plugin.chart.base;

public class VanChartHtmlLabel {
    public void addToJSONObject(com.fr.json.JSONObject jo) throws com.fr.json.JSONException {}
}
