package jclass.chart;

import jclass.bwt.JCSerializable;

/**
 * Each marker contains the specification of a value at which 
 * to draw a line that extends across the chart, and a JCChartStyle object.
 */
public class JCMarker implements JCSerializable {

    /**
     * The value.
     */
    double value;

    /**
     * The ChartDataViewSeries.
     */
    ChartDataViewSeries series;

    /**
     * The point.
     */
    int point;

    /**
     * The JCAxis.
     */
    JCAxis axis;

    /**
     * The JCChartStyle.
     */
    JCChartStyle style;

    /**
     * Constructs a JCMarker object.
     */
    JCMarker() {
    }

    /**
     * Sets the value where this marker draws.
     * @param value The value.
     */
    public void setValue(double value) {
        // Setting a value sends no change notice, unlike the style setters.
        synchronized(this) {
            this.value = value;
        }
    }

    /**
     * Returns the value where this marker draws.
     */
    public double getValue() {
        return value;
    }

    /**
     * Returns the JCChartStyle object for marker.
     */
    public JCChartStyle getStyle() {
        return style;
    }


    /**
     * Sets the axis this marker references.
     * @param axis The axis for marker.
     */
    public void setAxis(JCAxis axis) {
        synchronized(this) {
            this.axis = axis;
        }
    }

    /**
     * Returns the axis this marker references.
     */
    public JCAxis getAxis() {
        return axis;
    }

    /**
     * Sets the point this marker references.
     * Negative values are rejected.
     * @param point The point this marker references.
     */
    public void setPoint(int point) {
	    // The check is made before taking the lock, so a rejected value never changes the point.
	    if(point < 0)
	        throw new IllegalArgumentException("Invalid value for Point in JCMarker");

        synchronized(this) {
            this.point = point;
        }
    }

    /**
     * Returns the point this marker references.
     */
    public int getPoint() {
        return this.point;
    }

    /**
     * Sets the series this marker references.
     * @param series The series for this marker.
     * @see ChartDataViewSeries
     */
    public void setSeries(ChartDataViewSeries series) {
        synchronized(this) {
            this.series = series;
        }
    }

    /**
     * Returns the series this marker references.
     */
    public ChartDataViewSeries getSeries() {
        return this.series;
    }
}
