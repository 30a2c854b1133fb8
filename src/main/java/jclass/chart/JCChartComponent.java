/*
 * Exposes the settings of a JCChart's first two data views, its first x and y axes, and its
 * header, footer, legend and chart area as flat get and set pairs of plain types. Each pair looks
 * its target object up again on every call and passes the value straight through. Nothing is
 * cached here, so the chart's own objects hold all the state. The constructor has to make the
 * second view before any dataView2 property is used.
 */
package jclass.chart;

/**
 * A chart bean whose settings are all simple properties, for bean builders that cannot edit
 * the chart's objects: dataView1 and dataView2 are the first two data views, x1Axis and y1Axis
 * the first x and y axes, and the header, footer, legend and chart area settings are flattened
 * the same way. Each property reads and writes the chart's own object.
 */
public class JCChartComponent extends JCChart
{
	/** A chart with two data views. */
	public JCChartComponent()
	{
		// The dataView2 properties call getDataView(1), so a view must already exist at index 1.
		addDataView(1);
	}

	/**
	 * Index 0 is fetched on every call, so these properties follow whichever axis is first in the
	 * chart area at that moment, not one held here.
	 */
	JCAxis xAxis() { return getChartArea().getXAxis(0); }
	JCAxis yAxis() { return getChartArea().getYAxis(0); }

	public ChartDataView getDataView1() { return getDataView(0); }
	/**
	 * Replaces the whole view at index 0; the other dataView1 properties then act on the view
	 * given.
	 */
	public void setDataView1(ChartDataView v) { setDataView(0, v); }
	public int getDataView1ChartType() { return getDataView(0).getChartType(); }
	/**
	 * Takes one of the chart type constants of JCChart that ChartTypeEditor offers; 8, for one, is
	 * the AREA type drawn by AreaChartDraw.
	 */
	public void setDataView1ChartType(int v) { getDataView(0).setChartType(v); }
	public ChartDataView getDataView2() { return getDataView(1); }
	public void setDataView2(ChartDataView v) { setDataView(1, v); }
	public int getDataView2ChartType() { return getDataView(1).getChartType(); }
	public void setDataView2ChartType(int v) { getDataView(1).setChartType(v); }

	/** Whether the views are drawn inverted; set on every view, read from the first. */
	public boolean getDataViewIsInverted() { return getDataView(0).getIsInverted(); }
	/**
	 * Only the views present at the call are set; a view added later is not touched here.
	 */
	public void setDataViewIsInverted(boolean v)
	{
		for (int i = 0; i < getNumData(); i++)
			getDataView(i).setIsInverted(v);
	}

	public boolean getAxisBoundingBox() { return getChartArea().getAxisBoundingBox(); }
	public void setAxisBoundingBox(boolean v) { getChartArea().setAxisBoundingBox(v); }
	public boolean getFastAction() { return getChartArea().getFastAction(); }
	public void setFastAction(boolean v) { getChartArea().setFastAction(v); }
	/**
	 * Depth, elevation and rotation go to the chart area unchanged, and nothing here checks their
	 * range.
	 */
	public int getDepth() { return getChartArea().getDepth(); }
	public void setDepth(int v) { getChartArea().setDepth(v); }
	public int getElevation() { return getChartArea().getElevation(); }
	public void setElevation(int v) { getChartArea().setElevation(v); }
	public int getRotation() { return getChartArea().getRotation(); }
	public void setRotation(int v) { getChartArea().setRotation(v); }

	/**
	 * The logarithmic flag chooses the scale: AxisHandler.makeAxisHandler gives a LogAxisHandler
	 * when it is set and a LinearAxisHandler otherwise.
	 */
	public boolean getX1AxisIsLogarithmic() { return xAxis().getIsLogarithmic(); }
	public void setX1AxisIsLogarithmic(boolean v) { xAxis().setIsLogarithmic(v); }
	/**
	 * A reversed axis has its position fraction flipped in AxisHandler.toPixel. On a horizontal
	 * axis 200 pixels long, starting at pixel 0, with range 0 to 10, the value 2.5 lands at 50, or
	 * at 150 when reversed.
	 */
	public boolean getX1AxisIsReversed() { return xAxis().getIsReversed(); }
	public void setX1AxisIsReversed(boolean v) { xAxis().setIsReversed(v); }
	public boolean getX1AxisIsShowing() { return xAxis().getIsShowing(); }
	public void setX1AxisIsShowing(boolean v) { xAxis().setIsShowing(v); }
	public int getX1AxisAnnotationRotation() { return xAxis().getAnnotationRotation(); }
	public void setX1AxisAnnotationRotation(int v) { xAxis().setAnnotationRotation(v); }
	public int getX1AxisPlacement() { return xAxis().getPlacement(); }
	public void setX1AxisPlacement(int v) { xAxis().setPlacement(v); }
	/**
	 * With VALUE_LABELS or POINT_LABELS the ticks sit at the annotation values; with the other
	 * methods they sit at the values the scale computes.
	 */
	public int getX1AxisAnnotationMethod() { return xAxis().getAnnotationMethod(); }
	public void setX1AxisAnnotationMethod(int v) { xAxis().setAnnotationMethod(v); }
	/**
	 * Each value below that has an IsDefault partner works as a DerivedDouble or DerivedInt does:
	 * true lets the chart compute the value, and false keeps the value that was set.
	 */
	public int getX1AxisPrecision() { return xAxis().getPrecision(); }
	public void setX1AxisPrecision(int v) { xAxis().setPrecision(v); }
	public boolean getX1AxisPrecisionIsDefault() { return xAxis().getPrecisionIsDefault(); }
	public void setX1AxisPrecisionIsDefault(boolean v) { xAxis().setPrecisionIsDefault(v); }
	public double getX1AxisNumSpacing() { return xAxis().getNumSpacing(); }
	public void setX1AxisNumSpacing(double v) { xAxis().setNumSpacing(v); }
	public boolean getX1AxisNumSpacingIsDefault() { return xAxis().getNumSpacingIsDefault(); }
	public void setX1AxisNumSpacingIsDefault(boolean v) { xAxis().setNumSpacingIsDefault(v); }
	public double getX1AxisTickSpacing() { return xAxis().getTickSpacing(); }
	public void setX1AxisTickSpacing(double v) { xAxis().setTickSpacing(v); }
	public boolean getX1AxisTickSpacingIsDefault() { return xAxis().getTickSpacingIsDefault(); }
	public void setX1AxisTickSpacingIsDefault(boolean v) { xAxis().setTickSpacingIsDefault(v); }
	public double getX1AxisGridSpacing() { return xAxis().getGridSpacing(); }
	public void setX1AxisGridSpacing(double v) { xAxis().setGridSpacing(v); }
	public boolean getX1AxisGridSpacingIsDefault() { return xAxis().getGridSpacingIsDefault(); }
	public void setX1AxisGridSpacingIsDefault(boolean v) { xAxis().setGridSpacingIsDefault(v); }
	public boolean getX1AxisGridIsShowing() { return xAxis().getGridIsShowing(); }
	public void setX1AxisGridIsShowing(boolean v) { xAxis().setGridIsShowing(v); }
	/**
	 * The time unit is a long, and CompTimeUnitEditor edits this property.
	 */
	public long getX1AxisTimeUnit() { return xAxis().getTimeUnit(); }
	public void setX1AxisTimeUnit(long v) { xAxis().setTimeUnit(v); }
	public String getX1AxisTimeFormat() { return xAxis().getTimeFormat(); }
	public void setX1AxisTimeFormat(String v) { xAxis().setTimeFormat(v); }
	public boolean getX1AxisTimeFormatIsDefault() { return xAxis().getTimeFormatIsDefault(); }
	public void setX1AxisTimeFormatIsDefault(boolean v) { xAxis().setTimeFormatIsDefault(v); }
	public double getX1AxisMin() { return xAxis().getMin(); }
	public void setX1AxisMin(double v) { xAxis().setMin(v); }
	public boolean getX1AxisMinIsDefault() { return xAxis().getMinIsDefault(); }
	public void setX1AxisMinIsDefault(boolean v) { xAxis().setMinIsDefault(v); }
	public double getX1AxisMax() { return xAxis().getMax(); }
	public void setX1AxisMax(double v) { xAxis().setMax(v); }
	public boolean getX1AxisMaxIsDefault() { return xAxis().getMaxIsDefault(); }
	public void setX1AxisMaxIsDefault(boolean v) { xAxis().setMaxIsDefault(v); }
	public double getX1AxisOrigin() { return xAxis().getOrigin(); }
	public void setX1AxisOrigin(double v) { xAxis().setOrigin(v); }
	public boolean getX1AxisOriginIsDefault() { return xAxis().getOriginIsDefault(); }
	public void setX1AxisOriginIsDefault(boolean v) { xAxis().setOriginIsDefault(v); }
	/**
	 * When no data view uses the axis, AxisHandler.calcOrigin picks the default origin by this
	 * placement. MIN gives the low end, MAX the high end and ZERO gives 0. Any other value gives 0
	 * if the range spans it and the low end if not, so -5 to 10 gives 0 and 2 to 10 gives 2. When
	 * a view uses the axis, the view decides instead.
	 */
	public int getX1AxisOriginPlacement() { return xAxis().getOriginPlacement(); }
	public void setX1AxisOriginPlacement(int v) { xAxis().setOriginPlacement(v); }
	/**
	 * The title text and its showing flag go through the title object that getTitle returns on
	 * each call.
	 */
	public String getX1AxisTitleText() { return xAxis().getTitle().getText(); }
	public void setX1AxisTitleText(String v) { xAxis().getTitle().setText(v); }
	public boolean getX1AxisTitleIsShowing() { return xAxis().getTitle().getIsShowing(); }
	public void setX1AxisTitleIsShowing(boolean v) { xAxis().getTitle().setIsShowing(v); }

	/**
	 * These are the same settings for the first y axis. Being vertical, it counts pixels upward
	 * from its bottom, and labelCount allows one label per 30 pixels of its length instead of 70,
	 * so a y axis 300 pixels long fits 10 labels.
	 */
	public boolean getY1AxisIsLogarithmic() { return yAxis().getIsLogarithmic(); }
	public void setY1AxisIsLogarithmic(boolean v) { yAxis().setIsLogarithmic(v); }
	public boolean getY1AxisIsReversed() { return yAxis().getIsReversed(); }
	public void setY1AxisIsReversed(boolean v) { yAxis().setIsReversed(v); }
	public boolean getY1AxisIsShowing() { return yAxis().getIsShowing(); }
	public void setY1AxisIsShowing(boolean v) { yAxis().setIsShowing(v); }
	public int getY1AxisAnnotationRotation() { return yAxis().getAnnotationRotation(); }
	public void setY1AxisAnnotationRotation(int v) { yAxis().setAnnotationRotation(v); }
	public int getY1AxisPlacement() { return yAxis().getPlacement(); }
	public void setY1AxisPlacement(int v) { yAxis().setPlacement(v); }
	public int getY1AxisAnnotationMethod() { return yAxis().getAnnotationMethod(); }
	public void setY1AxisAnnotationMethod(int v) { yAxis().setAnnotationMethod(v); }
	public int getY1AxisPrecision() { return yAxis().getPrecision(); }
	public void setY1AxisPrecision(int v) { yAxis().setPrecision(v); }
	public boolean getY1AxisPrecisionIsDefault() { return yAxis().getPrecisionIsDefault(); }
	public void setY1AxisPrecisionIsDefault(boolean v) { yAxis().setPrecisionIsDefault(v); }
	public double getY1AxisNumSpacing() { return yAxis().getNumSpacing(); }
	public void setY1AxisNumSpacing(double v) { yAxis().setNumSpacing(v); }
	public boolean getY1AxisNumSpacingIsDefault() { return yAxis().getNumSpacingIsDefault(); }
	public void setY1AxisNumSpacingIsDefault(boolean v) { yAxis().setNumSpacingIsDefault(v); }
	public double getY1AxisTickSpacing() { return yAxis().getTickSpacing(); }
	public void setY1AxisTickSpacing(double v) { yAxis().setTickSpacing(v); }
	public boolean getY1AxisTickSpacingIsDefault() { return yAxis().getTickSpacingIsDefault(); }
	public void setY1AxisTickSpacingIsDefault(boolean v) { yAxis().setTickSpacingIsDefault(v); }
	public double getY1AxisGridSpacing() { return yAxis().getGridSpacing(); }
	public void setY1AxisGridSpacing(double v) { yAxis().setGridSpacing(v); }
	public boolean getY1AxisGridSpacingIsDefault() { return yAxis().getGridSpacingIsDefault(); }
	public void setY1AxisGridSpacingIsDefault(boolean v) { yAxis().setGridSpacingIsDefault(v); }
	public boolean getY1AxisGridIsShowing() { return yAxis().getGridIsShowing(); }
	public void setY1AxisGridIsShowing(boolean v) { yAxis().setGridIsShowing(v); }
	public long getY1AxisTimeUnit() { return yAxis().getTimeUnit(); }
	public void setY1AxisTimeUnit(long v) { yAxis().setTimeUnit(v); }
	public String getY1AxisTimeFormat() { return yAxis().getTimeFormat(); }
	public void setY1AxisTimeFormat(String v) { yAxis().setTimeFormat(v); }
	public boolean getY1AxisTimeFormatIsDefault() { return yAxis().getTimeFormatIsDefault(); }
	public void setY1AxisTimeFormatIsDefault(boolean v) { yAxis().setTimeFormatIsDefault(v); }
	public double getY1AxisMin() { return yAxis().getMin(); }
	public void setY1AxisMin(double v) { yAxis().setMin(v); }
	public boolean getY1AxisMinIsDefault() { return yAxis().getMinIsDefault(); }
	public void setY1AxisMinIsDefault(boolean v) { yAxis().setMinIsDefault(v); }
	public double getY1AxisMax() { return yAxis().getMax(); }
	public void setY1AxisMax(double v) { yAxis().setMax(v); }
	public boolean getY1AxisMaxIsDefault() { return yAxis().getMaxIsDefault(); }
	public void setY1AxisMaxIsDefault(boolean v) { yAxis().setMaxIsDefault(v); }
	public double getY1AxisOrigin() { return yAxis().getOrigin(); }
	public void setY1AxisOrigin(double v) { yAxis().setOrigin(v); }
	public boolean getY1AxisOriginIsDefault() { return yAxis().getOriginIsDefault(); }
	public void setY1AxisOriginIsDefault(boolean v) { yAxis().setOriginIsDefault(v); }
	public int getY1AxisOriginPlacement() { return yAxis().getOriginPlacement(); }
	public void setY1AxisOriginPlacement(int v) { yAxis().setOriginPlacement(v); }
	public String getY1AxisTitleText() { return yAxis().getTitle().getText(); }
	public void setY1AxisTitleText(String v) { yAxis().getTitle().setText(v); }
	public boolean getY1AxisTitleIsShowing() { return yAxis().getTitle().getIsShowing(); }
	public void setY1AxisTitleIsShowing(boolean v) { yAxis().getTitle().setIsShowing(v); }
	/**
	 * Header and footer text and visibility go to the objects that getHeader and getFooter return.
	 */
	public String getHeaderText() { return getHeader().getText(); }
	public void setHeaderText(String v) { getHeader().setText(v); }
	public boolean getHeaderIsShowing() { return getHeader().getIsShowing(); }
	public void setHeaderIsShowing(boolean v) { getHeader().setIsShowing(v); }
	public String getFooterText() { return getFooter().getText(); }
	public void setFooterText(String v) { getFooter().setText(v); }
	public boolean getFooterIsShowing() { return getFooter().getIsShowing(); }
	public void setFooterIsShowing(boolean v) { getFooter().setIsShowing(v); }
	public boolean getLegendIsShowing() { return getLegend().getIsShowing(); }
	public void setLegendIsShowing(boolean v) { getLegend().setIsShowing(v); }
	/**
	 * Anchor and orientation are plain ints passed to the legend as they are, and nothing here
	 * checks their range.
	 */
	public int getLegendAnchor() { return getLegend().getAnchor(); }
	public void setLegendAnchor(int v) { getLegend().setAnchor(v); }
	public int getLegendOrientation() { return getLegend().getOrientation(); }
	public void setLegendOrientation(int v) { getLegend().setOrientation(v); }
}
