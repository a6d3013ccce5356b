/*
 * Holds a map's view center, which is either automatic or a fixed longitude/latitude pair. The
 * setting is stored as attributes of a ViewCenter XML tag and is added to chart JSON only when it
 * is not automatic. The constructor's defaults (auto on, both coordinates 0) are the same values
 * readXML falls back to.
 */
package com.fr.plugin.chart.map;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class ViewCenter implements XMLable {
    public static final String XML_TAG = "ViewCenter";
    /**
     * When true, add2JSON writes nothing, so the stored longitude and latitude have no effect on
     * the JSON output.
     */
    private boolean auto;
    private double longitude;
    private double latitude;

    public ViewCenter() {
        auto = true;
        longitude = 0;
        latitude = 0;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only attribute events are handled. A missing attribute falls back to auto true or
        // coordinate 0, so a bare tag reads back as the default object.
        if (reader.isAttr()) {
            setAuto(reader.getAttrAsBoolean("auto", true));
            setLongitude(reader.getAttrAsDouble("longitude", 0));
            setLatitude(reader.getAttrAsDouble("latitude", 0));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG)
                .attr("auto", isAuto())
                .attr("longitude", getLongitude())
                .attr("latitude", getLatitude())
                .end();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ViewCenter
                && ComparatorUtils.equals(((ViewCenter) obj).isAuto(), this.isAuto())
                && ComparatorUtils.equals(((ViewCenter) obj).getLongitude(), this.getLongitude())
                && ComparatorUtils.equals(((ViewCenter) obj).getLatitude(), this.getLatitude());
    }

    /**
     * 克隆
     *
     * @return 返回克隆的对象
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        ViewCenter clone = (ViewCenter) super.clone();
        clone.setAuto(this.isAuto());
        clone.setLongitude(this.getLongitude());
        clone.setLatitude(this.getLatitude());
        return clone;
    }

    public void add2JSON(JSONObject jo) throws JSONException {
        // An automatic center leaves the "viewCenter" key out entirely. For example, auto false
        // with longitude 116 and latitude 39 puts the string from getLonLatString(116, 39) under
        // that key.
        if (!auto) {
            jo.put("viewCenter", VanChartAttrHelper.getLonLatString(longitude, latitude));
        }
    }
}
