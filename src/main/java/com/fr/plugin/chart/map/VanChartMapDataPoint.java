/*
 * Specializes the chart data point for map series. It writes the border, area name, value and
 * optional coordinates into the point's JSON, supplies hyperlink parameters, and resolves
 * condition column names to this point's values.
 */
package com.fr.plugin.chart.map;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.chart.base.AttrBorder;
import com.fr.chart.base.ChartConstants;
import com.fr.data.condition.CommonCondition;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.base.AttrBorderWithAlpha;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.map.data.MapAreaNameValue;
import com.fr.plugin.chart.map.designer.other.condition.VanChartMapConditionSelectionPane;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StableUtils;
import com.fr.stable.script.NameSpace;

public class VanChartMapDataPoint extends VanChartDataPoint {
    protected void addBorderToJSON(JSONObject plotJSON) throws JSONException {
        AttrBorder attrBorder = getBorder();
        // Only an AttrBorderWithAlpha emits border fields; a plain AttrBorder or a null border
        // adds nothing, and the instanceof test alone already excludes null.
        if (attrBorder != null && attrBorder instanceof AttrBorderWithAlpha) {
            plotJSON.put("borderWidth", VanChartAttrHelper.getAxisLineStyle(attrBorder.getBorderStyle()));
            plotJSON.put("borderColor", StableUtils.javaColorToCSSColor(attrBorder.getBorderColor()));
            plotJSON.put("borderOpacity", ((AttrBorderWithAlpha) attrBorder).getAlpha());
        }
    }

    protected void addColorAndAlphaJSON(JSONObject plotJSON) throws JSONException {
        addSplitColorAndAlphaJSON(plotJSON);
    }

    protected void addXYJSON(JSONObject dataJSON) throws JSONException {
        // Coordinates are added only when the point is not placed by area name; otherwise the JSON
        // carries just name and value.
        MapAreaNameValue data = getMapAreaNameValue();
        dataJSON.put("name", data.getAreaName());
        dataJSON.put("value", data.getValue());
        if (!data.getUseAreaName()) {
            dataJSON.put("lnglat", VanChartAttrHelper.getLonLatString((Double) data.getLongitude(),
                    (Double) data.getLatitude()));
        }
    }

    @Override
    public NameSpace getParas4Hyperlink() {
        // Exposes the series name, area name and value to hyperlinks under the fixed names SERIES,
        // AREA_NAME and VALUE.
        return ParameterMapNameSpace.create(new ParameterProvider[]{
                new Parameter("SERIES", this.getSeriesName()),
                new Parameter("AREA_NAME", this.getMapAreaName()),
                new Parameter("VALUE", Double.valueOf(this.getMapValue()))
        });
    }

    /**
     * The area-name column is tested first, then series-name columns, then value columns, so a
     * name in more than one list resolves to the first match. Any other column returns the point
     * itself.
     */
    public Object toResult(CommonCondition condition) {
        String columnName = condition.getColumnName();
        if (ComparatorUtils.equals(columnName, VanChartMapConditionSelectionPane.AREA_NAME)) {
            return getMapAreaName();
        } else if (ComparatorUtils.equals(columnName, ChartConstants.SERIES_NAME) || ArrayUtils.contains(ChartConstants.SERIES_NAME_KEYS, columnName)) {
            return getSeriesName();
        } else if (ComparatorUtils.equals(columnName, ChartConstants.VALUE) || ArrayUtils.contains(ChartConstants.VALUE_KEYS, columnName)) {
            return this.getMapValue();
        }
        return this;
    }
}
