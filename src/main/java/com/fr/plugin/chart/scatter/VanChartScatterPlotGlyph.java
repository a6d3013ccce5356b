/*
 * Builds the marker glyphs, axis ranges, label and tooltip defaults and legend colours for a
 * scatter plot, on top of the line plot's layout. Each point's marker is resolved from the point,
 * then its series, then the plot default, and its fill colour may come from a range legend. A
 * range legend colours points by their size value, not their y value. The same legend also decides
 * through isDisplayDataPoint which points count toward the axis ranges. The gradual and section
 * colour helpers both get their bounds from getRangeMinAndMaxValue, which scans every series.
 */
package com.fr.plugin.chart.scatter;

import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AreaColor;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.Marker;
import com.fr.chart.chartglyph.MarkerFactory;
import com.fr.chart.chartglyph.MarkerGlyph;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.MarkerType;
import com.fr.plugin.chart.attr.VanChartAttrHelper;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.VanChartAttrLine;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.glyph.VanChartDataPoint;
import com.fr.plugin.chart.glyph.VanChartDataSeries;
import com.fr.plugin.chart.glyph.VanChartLineMarkerIcon;
import com.fr.plugin.chart.glyph.axis.VanChartBaseAxisGlyph;
import com.fr.plugin.chart.glyph.marker.CustomImageMarker;
import com.fr.plugin.chart.line.VanChartLinePlotGlyph;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.plugin.chart.range.LegendType;
import com.fr.plugin.chart.range.MinAndMaxValue;
import com.fr.plugin.chart.range.PlotGlyphWithRangeLegendProvider;
import com.fr.plugin.chart.range.SectionIntervalConfig;
import com.fr.plugin.chart.range.VanChartRangeLegend;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import com.fr.plugin.chart.scatter.attr.ScatterAttrLabel;
import com.fr.plugin.chart.scatter.attr.ScatterAttrTooltip;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VanChartScatterPlotGlyph extends VanChartLinePlotGlyph implements PlotGlyphWithRangeLegendProvider{
	/**
	 * Inverted sentinels (min starts at the largest double, max at the most negative), so the
	 * first real value compared with Math.min/Math.max replaces each of them.
	 */
	protected static final double DEFAULT_MIN = Double.MAX_VALUE;
	protected static final double DEFAULT_MAX = -Double.MAX_VALUE;
	
	/**
	 * Looks in three places in turn: the point's own marker, then its series' marker, then the
	 * plot default.
	 */
	protected VanChartAttrMarker getAttrMarker(VanChartDataPoint dataPoint) {
		VanChartAttrMarker attrMarker = dataPoint.getAttrMarker();
		if(attrMarker == null) {
			VanChartDataSeries dataSeries = getSeries(dataPoint.getSeriesIndex());
			attrMarker = dataSeries.getMarker();
			if(attrMarker == null) {
				attrMarker = getDefaultAttrMarker();
			}
		}
		return attrMarker;
	}
	
	protected VanChartAttrMarker getAttrMarker(VanChartDataSeries dataSeries) {
		VanChartAttrMarker attrMarker = dataSeries.getMarker();
		if(attrMarker == null) {
			attrMarker = getDefaultAttrMarker();
		}
		return attrMarker;
	}
	
	protected void initAllBubbleDataPoint() {
		
	}

	/**
	 * Builds the point's MarkerGlyph and attaches it to the point as its draw implementation.
	 */
	protected void initMarkerGlyph(VanChartDataSeries dataSeries, VanChartDataPoint dataPoint, float x, float y, Color color) {
		MarkerGlyph markerGlyph = this.createMarkerGlyph();
		VanChartAttrMarker attrMarker = getAttrMarker(dataPoint);
        Marker marker;
    	//未指定类型时按系列序号取默认Marker类型
        if (attrMarker.getMarkerType() == MarkerType.MARKER_NULL) {
        	marker = MarkerFactory.createMarker(VanChartAttrHelper.getDefaultMarkerType(dataPoint.getSeriesIndex()));
        }else{
            marker = attrMarker.getMarkerType().getMarker();
        }
        // This call stores the final marker on the glyph, so it must run before getMarker() is
        // used below; the image branch can swap in a new marker object.
        dealMarkerShapeAndColor(marker, attrMarker, markerGlyph, dataPoint, color, x, y);
        
        //背景
        markerGlyph.getMarker().setPlotBackground(getMarkerBackground());
        
        //透明度
        dealAlpha4MarkerGlyph(markerGlyph, dataPoint);
        
        dataPoint.setDrawImpl(markerGlyph);
	}
	
	/**
	 * Returns false when a range legend should hide the point; isDisplayDataPoint uses this to
	 * drop the point from drawing and from the axis min/max scans. With no scatter plot info, no
	 * legend or an ORDINARY legend, every point passes.
	 */
	protected boolean isInCustomValueRange(VanChartDataPoint point){
		double value = getDataPointValue(point);

		GeneralInfo info = getGeneralInfo();
		VanChartScatterPlot scatterPlot = null;
		if(info instanceof VanChartScatterPlot){
			scatterPlot = (VanChartScatterPlot) info;
		}
		if(scatterPlot == null){
			return true;
		} 
		// The legend is cast without a type check, so this assumes a scatter plot's legend is
		// always a VanChartRangeLegend.
		VanChartRangeLegend vanChartRangeLegend =  (VanChartRangeLegend)scatterPlot.getLegend();
		if(vanChartRangeLegend == null){
			return true;
		}
		
		LegendType legendType = vanChartRangeLegend.getLegendType();
		switch (legendType) {
			case ORDINARY:
				return true;
			case GRADUAL:
				// A point with no size value has nothing to map to a colour, so it is hidden under
				// gradual and section legends.
				if (point.isSizeIsNull()) {
					return false;
				}
				
				GradualIntervalConfig gradualIntervalConfig = vanChartRangeLegend.getGradualLegend().getGradualIntervalConfig();
				double max = gradualIntervalConfig.getMinAndMaxValue().getMaxNum();
				double min = gradualIntervalConfig.getMinAndMaxValue().getMinNum();
				// Only user-fixed bounds clip points; automatic bounds come from the data itself.
				// Example: custom max 100 and size 120 gives false, while an automatic max never
				// rejects anything.
				if (gradualIntervalConfig.getMinAndMaxValue().isCustomMax()) {
					if (value > max) {
						return false;
					}
				} 
				if (gradualIntervalConfig.getMinAndMaxValue().isCustomMin()) {
					if (value < min) {
						return false;
					}
				}
				return true;
			case SECTION:
				if (point.isSizeIsNull()) {
					return false;
				}
				
				SectionIntervalConfig sectionIntervalConfig = vanChartRangeLegend.getSectionLegend().getSectionIntervalConfig();
				// In a custom section list, element 0's getMinNum acts as the overall upper bound
				// and the last element's getMaxNum as the lower bound, matching
				// dealSectionCustomColor. Example: sections {minNum 100, maxNum 50} and {minNum
				// 50, maxNum 0} hide a size of 120 or -5.
				if (sectionIntervalConfig.getUseType() == SectionIntervalConfig.CUSTOM) {
					int areaNum = sectionIntervalConfig.getAreaColorList().size();
					double lowMin = sectionIntervalConfig.getAreaColorList().get(0).getMinNum();
					double highMax = sectionIntervalConfig.getAreaColorList().get(areaNum - 1).getMaxNum();
					if (value > lowMin || value < highMax) {
						return false;
					}
				}
				return true;
			default:
				return true;
		}
	}
	
	/**
	 * Common markers get a background colour and a square bounding box of side 2 × radius.
	 * Non-common markers with an image are replaced by a CustomImageMarker centred on (x, y).
	 * Non-common markers without an image keep the typed marker and get no background or shape
	 * here.
	 */
	protected void dealMarkerShapeAndColor(Marker marker, VanChartAttrMarker attrMarker, MarkerGlyph markerGlyph, 
			VanChartDataPoint dataPoint, Color color, float x, float y) {
		if(attrMarker.isCommon()) {
			dealMarkerBackGround(marker, dataPoint, color);
			double radius = attrMarker.getRadius();
    		marker.setSize(radius);
    		setMarkerGlyphShapeWithDataPoint(markerGlyph, x, y, radius, dataPoint);
		} else {
			if(attrMarker.getImageBackground() != null) {//图片
        		double width = attrMarker.getWidth();
        		double height = attrMarker.getHeight();
        		marker = new CustomImageMarker(width, height);
        		marker.setBackground(attrMarker.getImageBackground());
        		// Example: width 20 and height 10 at (50, 40) give the rectangle (40, 35, 20, 10).
        		markerGlyph.setShape(new Rectangle2D.Double(x - width / 2, y - height / 2, width, height));
			}
		}
        markerGlyph.setMarker(marker);
        
	}
	/**
	 * Sets the first colour found in this order: point marker colour, point series background,
	 * series marker colour, series background, range legend colour, grey for negatives, default
	 * marker colour, then the palette colour passed in.
	 */
	protected void dealMarkerBackGround(Marker marker, VanChartDataPoint dataPoint, Color color) {
		VanChartAttrMarker attrMarker = dataPoint.getAttrMarker();
		AttrBackground attrBackground = dataPoint.getColor();
		VanChartAttrMarker attrMarkerSeries = getSeries(dataPoint.getSeriesIndex()).getMarker();
		AttrBackground attrBackgroundSeries = getSeries(dataPoint.getSeriesIndex()).getColor();
		// Worked out before the chain even when an earlier source wins, so the legend lookup runs
		// for every common marker.
		ColorBackground legendColorBackground = this.getRangeLegendColorBackGround4DataPoint(dataPoint);
		if (attrMarker != null
				&& attrMarker.getColorBackground() != null) {
			marker.setBackground(attrMarker.getColorBackground());
		} else {
			if(attrBackground != null
					&& attrBackground.getSeriesBackground() != null) {
				marker.setBackground(attrBackground.getSeriesBackground());
			} else if(attrMarkerSeries != null
						&& attrMarkerSeries.getColorBackground() != null) {
				marker.setBackground(attrMarkerSeries.getColorBackground());
			} else if(attrBackgroundSeries != null
						&& attrBackgroundSeries.getSeriesBackground() != null) {
				marker.setBackground(attrBackgroundSeries.getSeriesBackground());
			} else if(legendColorBackground != null) {
				marker.setBackground(legendColorBackground);
			} else if (isNegative(dataPoint)){//负值默认为灰色
				marker.setBackground(ColorBackground.getInstance(new Color(138,138,138)));
			}else {
				if(getDefaultAttrMarker() != null
						&& getDefaultAttrMarker().getColorBackground() != null) {
					marker.setBackground(getDefaultAttrMarker().getColorBackground());
				} else {
					marker.setBackground(ColorBackground.getInstance(color));
				}
			}
		}

	}
	
	/**
	 * Example: radius 4 at (10, 20) gives the bounds (6, 16, 8, 8).
	 */
	protected void setMarkerGlyphShapeWithDataPoint(MarkerGlyph markerGlyph, float x, float y, double radius, VanChartDataPoint dataPoint) {
        markerGlyph.setShape(new Rectangle2D.Double(x - radius, y - radius, radius * 2, radius * 2));
	}
	
	protected boolean isNegative(VanChartDataPoint dataPoint) {
		return false;
	}
	
	/**
	 * Styles the legend icon for a series. Line style 0 is used, and its colour is the series line
	 * colour.
	 */
	protected void dealMarkerStyle(VanChartLineMarkerIcon lineMarkerIcon, VanChartDataSeries dataSeries, Color[] colors) {
        VanChartAttrMarker attrMarker = this.getAttrMarker(dataSeries);
        Color lineColor = this.getAttrLineColor(dataSeries, colors);
        ColorBackground background = ColorBackground.getInstance(lineColor);
        Marker marker = null;
        // Without an explicit type the icon takes the default shape for the series index, the same
        // choice initMarkerGlyph makes for points, so legend and plot shapes agree.
        if (attrMarker.getMarkerType() == MarkerType.MARKER_NULL) {
            marker = MarkerFactory.createMarker(VanChartAttrHelper.getDefaultMarkerType(dataSeries.getSeriesIndex()));
            marker.setBackground(background);
            marker.setPlotBackground(Marker.SCATTER_PLOT_BACKROUNG);
        } else {
            marker = MarkerFactory.createMarker(attrMarker.getMarkerType().getType());
        	marker.setPlotBackground(Marker.SCATTER_PLOT_BACKROUNG);
			// Only common markers are tinted with the line colour; image markers keep their own
			// look.
			if (attrMarker.isCommon()) {
                marker.setBackground(background);
			}
        }
        lineMarkerIcon.setLineStyle(0);
        lineMarkerIcon.setBackground(background);
        lineMarkerIcon.setMarker(marker);
	}
	
	/**
	 * The x value comes from parsing the category name. Non-numeric names are skipped.
	 * categoryMinMax is updated in place, so the caller seeds it.
	 */
	public double[] getSeriesMinMaxCateValue(VanChartDataSeries dataSeries, double[] categoryMinMax) {
		// Example: seeded with {DEFAULT_MIN, DEFAULT_MAX}, category names "3", "abc" and "7" give
		// {3, 7}. Points hidden by isDisplayDataPoint are skipped as well.
		int count = dataSeries.getDataPointCount();
		for (int i = 0; i < count; ++i) {
			VanChartDataPoint dataPoint = dataSeries.getDataPoint(i);
			if(isDisplayDataPoint(dataPoint)){
				Number xValue = Utils.string2Number(dataPoint.getCategoryName());
				if(xValue != null) {
					double pointValue = xValue.doubleValue();
					categoryMinMax[0] = Math.min(categoryMinMax[0], pointValue);
					categoryMinMax[1] = Math.max(categoryMinMax[1], pointValue);
				}
			}
		}
		return categoryMinMax;
	}
	
	public String getChartType() {
		return "scatter";
    }

	@Override
	protected void initValueAxisGlyphMinMaxValue(int axisIndex, VanChartBaseAxisGlyph valueAxisGlyph) {
		// Percentage axes are fixed to 0..1 without scanning the data.
		if (valueAxisGlyph.isPercentage()) {
			valueAxisGlyph.initMinMaxValue(0, 1.0D);
			return;
		} 
		
		double minValue = Double.MAX_VALUE;
		double maxValue = -Double.MAX_VALUE;
		boolean hasValue = false;
		// Scans the y values of all displayed, non-null points in every series. If none qualify,
		// the axis falls back to 0..100 instead of keeping the inverted sentinels. Example: values
		// 5, -2 and 9 give -2..9.
		for (int i = 0; i < getSeriesSize(); i++) {
			VanChartDataSeries dataSeries = getSeries(i);
			int dataPointCount = dataSeries.getDataPointCount();
			for (int j = 0; j < dataPointCount; j++) {
				VanChartDataPoint dataPoint = dataSeries.getDataPoint(j);
				if (!isDisplayDataPoint(dataPoint)) {
					continue;
				}
				Number value = dataPoint.getValue();
				if (dataPoint.isValueIsNull()) {//值为null则跳过
					continue;
				}
				double numberValue = value.doubleValue();
				minValue = Math.min(minValue, numberValue);
				maxValue = Math.max(maxValue, numberValue);
				hasValue = true;
			}
		}
		
		if (hasValue) {
			valueAxisGlyph.initMinMaxValue(minValue, maxValue);
		} else {
			valueAxisGlyph.initMinMaxValue(0.0, 100.0);
		}
	}
	
	@Override
	protected boolean isNullValueBreak(VanChartDataSeries dataSeries) {
		return false;
	}
	
	@Override
	protected AttrLabel getDefaultAttrLabel() {
		// When the data processor's mark is 1, no label is shown at all. Otherwise the scatter
		// label from the default condition is looked up once and cached in the inherited field.
		if(getDataProcessor().getMark() == 1) {
			return null;
		}
		
		if (defaultAttrLabel == null) {
			defaultAttrLabel = (ScatterAttrLabel)getConditionCollection().getDefaultAttr().getExisted(ScatterAttrLabel.class);
		}
        return defaultAttrLabel;
	}
	
	@Override
	protected AttrLabel getAttrLabel(VanChartDataPoint dataPoint) {
		if(getDataProcessor().getMark() == 1) {
			return null;
		}
		
		return super.getAttrLabel(dataPoint);
	}

	/**
	 * The first call looks up the scatter tooltip from the default condition and caches it; later
	 * calls return the cached one.
	 */
	protected AttrTooltip getDefaultAttrTooltip() {
		if (defaultAttrTooltip == null) {
			defaultAttrTooltip = (ScatterAttrTooltip) getConditionCollection().getDefaultAttr().getExisted(ScatterAttrTooltip.class);
		}
		return defaultAttrTooltip;
	}

	@Override
	protected String getLabelText(AttrLabel attrLabel, VanChartDataPoint dataPoint) {
		return VanChartAttrHelper.getScatterLabelText(attrLabel.getContent(), dataPoint);
	}
	
	/**
	 * The size value, not the y value, drives range legend colouring and range filtering.
	 */
	public double getDataPointValue(VanChartDataPoint point){
		return point.getSizeValue();
	}

	protected double getPointPresentValue(double value, double otherV) {
		return value;
	}
	
	/**
	 * Widens the given seeds with the size value of each point that passes
	 * isDisplayDataPointWithAttrBubble and has a size. It does not apply the legend range filter,
	 * so the legend's own bounds are not narrowed by it. Both ends are then passed through
	 * VanChartAttrHelper.roundValue.
	 */
	public double[] getRangeMinAndMaxValue(double minValue, double maxValue) {
		for (int i = 0, len = this.getSeriesSize(); i < len; i++) {
			VanChartDataSeries dataSeries = this.getSeries(i);
			int pointCount = dataSeries.getDataPointCount();
			for (int j = 0; j < pointCount; j++) {
				VanChartDataPoint dataPoint = dataSeries.getDataPoint(j);
				double pointValue = this.getDataPointValue(dataPoint);
				if(isDisplayDataPointWithAttrBubble(dataPoint) && !this.isDataPointValueIsNull(dataPoint)){
					maxValue = Math.max(pointValue, maxValue);
					minValue = Math.min(pointValue, minValue);
				}
			}
		}
		
		minValue = VanChartAttrHelper.roundValue(minValue, false);
		maxValue = VanChartAttrHelper.roundValue(maxValue, true);
		
		return new double[]{minValue, maxValue};
	}
	
	/**
	 * Starts from the bounds computed from the data, then lets any user-fixed min or max override
	 * its own end alone.
	 */
	private double[] getRange(MinAndMaxValue minAndMaxV,  double min, double max){
		double[] range = this.getRangeMinAndMaxValue(min, max);
		min = range[0];
		max = range[1];
		
		if(minAndMaxV.isCustomMin()){
			min = minAndMaxV.getMinNum();
		}
		
		if(minAndMaxV.isCustomMax()){
			max = minAndMaxV.getMaxNum();
		}
		
		return new double[]{min, max};
	}
	
	/**
	 * Returning false means no two points are ever treated as the same point here.
	 */
	protected boolean samePoint(double x1, double y1, double x2, double y2) {
		return false;
	}
	
	@Override
	protected void setSeriesColor(VanChartDataPoint dataPoint, VanChartDataSeries dataSeries) {
	}
	
	@Override
	public JSONObject getPlotOptionsJSON(Repository data, boolean isViewPort) throws JSONException{
		JSONObject json = super.getPlotOptionsJSON(data, isViewPort);
		
		AttrAlpha defaultAlpha = this.getDefaultAttrAlpha();
		if(defaultAlpha != null){
			// Passes the default alpha to the front end as the marker fill opacity.
			json.put("fillColorOpacity", defaultAlpha.getAlpha());
		}
		
		return json;
	}
	
	@Override
	public void layoutDataSeriesGlyph(int start) {
		this.createDataPointLabelAfterInstallAxisGlyph();
		this.initAllBubbleDataPoint();
		Map<String,List<VanChartDataSeries>> axisMap = this.buildAxisMap(false);
		for (String axisKey : axisMap.keySet()) {
			List<VanChartDataSeries> axisList = axisMap.get(axisKey);
			buildSingleAxisLines(axisList, start);
		}
	}

	@Override
	protected int getAttrLineWidth(VanChartDataSeries dataSeries) {
		VanChartAttrLine attrLine = dataSeries.getAttrLine();
		// Falls back to the plot default line, and then to width 0. So a scatter series with no
		// configured line draws no connecting line.
		if(attrLine == null) {
			attrLine = this.getDefaultAttrLine();
		}
		if (attrLine == null) {
			attrLine = new VanChartAttrLine();
			attrLine.setLineWidth(0);
		}
		return attrLine.getLineWidth();
	}
	
	public boolean isDisplayDataPointWithAttrBubble(VanChartDataPoint dataPoint){
		return true;
	}
	
	public boolean isDataPointValueIsNull(VanChartDataPoint dataPoint){
		return dataPoint.isSizeIsNull();
	}

	@Override
	protected boolean isDisplayDataPoint(VanChartDataPoint point) {
		return this.isDisplayDataPointWithAttrBubble(point) && this.isInCustomValueRange(point) && this.isNullDisplay(point);
	}

	protected boolean isNullDisplay(VanChartDataPoint point) {
		return true;
	}

	/**
	 * Returns null when no range legend colour applies, so dealMarkerBackGround falls through to
	 * its later colour sources.
	 */
	protected ColorBackground getRangeLegendColorBackGround4DataPoint(VanChartDataPoint dataPoint) {
		GeneralInfo info = getGeneralInfo();
		VanChartScatterPlot scatterPlot = null;
		if(info instanceof VanChartScatterPlot){
			scatterPlot = (VanChartScatterPlot) info;
		}
		if(scatterPlot == null){
			return null;
		}
		VanChartRangeLegend vanChartRangeLegend =  (VanChartRangeLegend)scatterPlot.getLegend();
		if(vanChartRangeLegend == null){
			return null;
		}
		
		LegendType legendType = vanChartRangeLegend.getLegendType();
		switch (legendType) {
			case ORDINARY:
				return null;
			case GRADUAL:
				Color gradualLegendColor = getGradualLegendColor(dataPoint, vanChartRangeLegend.getGradualLegend().getGradualIntervalConfig());
				return gradualLegendColor == null ? null : ColorBackground.getInstance(gradualLegendColor);
			case SECTION:
				Color sectionColor = getGradualSectionColor(dataPoint, vanChartRangeLegend.getSectionLegend().getSectionIntervalConfig());
				return sectionColor == null ? null : ColorBackground.getInstance(sectionColor);
			default:
		}
		return null;
	}
	
	/**
	 * A point outside the resolved bounds gets no legend colour. Because isInCustomValueRange
	 * already hides points outside custom bounds, this mostly matters for automatic bounds.
	 */
	private Color getGradualLegendColor(VanChartDataPoint dataPoint, GradualIntervalConfig gradualIntervalConfig){
		double[] minAndMaxValue = getRange(gradualIntervalConfig.getMinAndMaxValue(), DEFAULT_MIN, DEFAULT_MAX);
		ArrayList<GradualColorDist> gradualColorDistList = gradualIntervalConfig.getGradualColorDistList();
		double value = getDataPointValue(dataPoint);
		if(value < minAndMaxValue[0] || value > minAndMaxValue[1]){
			return null;
		}
		
		return getColorWithColorDist(value, minAndMaxValue, gradualColorDistList);
	}
	
	private Color getGradualSectionColor(VanChartDataPoint vanChartDataPoint, SectionIntervalConfig sectionIntervalConfig){
		double value = getDataPointValue(vanChartDataPoint);
		return sectionIntervalConfig.getUseType() == SectionIntervalConfig.CUSTOM ? dealSectionCustomColor(value, sectionIntervalConfig) : dealSectionAutoColor(value, sectionIntervalConfig);
	}
	
	/**
	 * Splits the data's size range into areaNum sections and colours each from an HSB palette
	 * built from the main colour. The palette is reversed, so the lowest section gets the last
	 * generated colour. The loop reads roundedValues[areaNum], so the boundaries array needs
	 * areaNum + 1 entries.
	 */
	private Color dealSectionAutoColor(double value, SectionIntervalConfig sectionIntervalConfig){
		int areaNum = sectionIntervalConfig.getAreaNumber();
		Color mainColor = sectionIntervalConfig.getMainColor();
		Color[] chartColors = ChartBaseUtils.createColorsWithHSB(mainColor, areaNum);
		Color[] reversedColors = reverseColors(chartColors);
		double[] rangeMinAndMaxValue = getRangeMinAndMaxValue(DEFAULT_MIN, DEFAULT_MAX);

		double min = rangeMinAndMaxValue[0];
		double max = rangeMinAndMaxValue[1];

		double[] roundedValues = VanChartAttrHelper.roundValueWithDivNum(min, max, areaNum);

		// The lowest boundary is handled apart because the section test below is open at its lower
		// end.
		if(value == roundedValues[0]){
			return reversedColors[0];
		}else {
			for(int i = 0; i < areaNum; i++){
				if(roundedValues[i] < value && value <= roundedValues[i + 1]){
					return reversedColors[i];
				}
			}
		}
		return null;
	}
	
	private Color dealSectionCustomColor(double value, SectionIntervalConfig sectionIntervalConfig){
		int areaNum = sectionIntervalConfig.getAreaNumber();
		AreaColor max = sectionIntervalConfig.getAreaColorList().get(areaNum - 1);
		AreaColor min = sectionIntervalConfig.getAreaColorList().get(0);
		// Index 0 holds the lower bound (the last section's getMaxNum) and index 1 the upper bound
		// (the first section's getMinNum).
		double[] minAndMax = new double[]{max.getMaxNum() , min.getMinNum()};
		if(value < minAndMax[0] || value > minAndMax[1]){
			return null;
		}else if(value == minAndMax[0]){
			return max.getAreaColor();
		}else {
			// Each section covers getMaxNum < value <= getMinNum. Example: sections {100, 50} and
			// {50, 0} give 50 to the second section and 51 to the first.
			for(int i = areaNum - 1; i >= 0; i--){
				AreaColor areaColor = sectionIntervalConfig.getAreaColorList().get(i);
				if(areaColor.getMaxNum() < value && value <= areaColor.getMinNum()){
					return areaColor.getAreaColor();
				}
			}
		}
		return null;
	}
	
	private Color[] reverseColors(Color[] chartColors){
		Color[] reversedColors = new Color[chartColors.length];
		for(int i = 0; i < chartColors.length; i++){
			reversedColors[i] = chartColors[chartColors.length - 1 - i];
		}
		return reversedColors;
	}
	
	/**
	 * Maps the value to a fraction of the range and interpolates between the two colour stops
	 * around it. A zero-width range returns the first stop's colour.
	 */
	private Color getColorWithColorDist(double value, double[] minAndMaxValue, ArrayList<GradualColorDist> gradualColorDistList){
		if(minAndMaxValue[0] == minAndMaxValue[1]){
			return gradualColorDistList.get(0).getColor();
		}
		
		// Example: range 0..200 and value 50 give a fraction of 0.25.
		float quo = (float)((value - minAndMaxValue[0]) / (minAndMaxValue[1] - minAndMaxValue[0]));
		int length = gradualColorDistList.size();
		float startPos = gradualColorDistList.get(0).getPosition();
		float endPos = gradualColorDistList.get(length - 1).getPosition();
		Color startColor = gradualColorDistList.get(0).getColor();
		Color endColor = gradualColorDistList.get(length - 1).getColor();
		if(quo == startPos){
			return startColor;
		}else {
			// If no pair of stops encloses the fraction, the first and last stops set above are
			// used.
			for(int i = 0; i < length - 1; i++){
				if(gradualColorDistList.get(i).getPosition() < quo && quo <= gradualColorDistList.get(i + 1).getPosition()){
					startPos = gradualColorDistList.get(i).getPosition();
					endPos = gradualColorDistList.get(i + 1).getPosition();
					startColor = gradualColorDistList.get(i).getColor();
					endColor = gradualColorDistList.get(i + 1).getColor();
					break;
				}
			}
		}
		
		return getColorFrom2Colors(startColor, startPos, endColor, endPos, quo);
	}
	
	/**
	 * Linear interpolation on each RGB channel between the two stops. Example: red 0 at position
	 * 0, red 200 at position 1 and a fraction of 0.25 give round(0 - (-200 / 1) × 0.25) = 50.
	 * Alpha is not carried over.
	 */
	private Color getColorFrom2Colors(Color startColor, float startPos, Color endColor, float endPos, float quo){
		float startRed = startColor.getRed();
		float startGreen = startColor.getGreen();
		float startBlue = startColor.getBlue();
		float endRed = endColor.getRed();
		float endGreen = endColor.getGreen();
		float endBlue = endColor.getBlue();
		int red = Math.round(startRed - ((startRed - endRed) / (endPos - startPos)) * (quo - startPos));
		int green = Math.round(startGreen - ((startGreen - endGreen) / (endPos - startPos)) * (quo - startPos));
		int blue = Math.round(startBlue- ((startBlue - endBlue) / (endPos - startPos)) * (quo - startPos));
		return new Color(red, green, blue);
	}
}
