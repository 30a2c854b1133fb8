package jclass.chart;

import jclass.bwt.JCSerializable;

/**
 * Each hilo uses a block of getNumSeriesPerData() consecutive series, and the style of the first
 * series in its block stands for the whole hilo.
 */
public class JCHiloChartFormat implements JCSerializable, HTMLHandler {
    
	/**
	 * The ChartDataView object.
	 */    
    ChartDataView parent;

    /**
     * Constructs a JCHiLoChartFormat object.
     */
    public JCHiloChartFormat() { }

    /**
     * Constructs a JCHiLoChartFormat object where
     * <code>parent</code> is the ChartDataView to use.
     * @param parent The ChartDataView object.
     */
    public JCHiloChartFormat(ChartDataView parent) {
	this.parent = parent;
    }

    /**
     * Returns the style for a particular hilo.
     * @param hiloIndex The index of the hilo to return.
     */
    public JCChartStyle getHiloStyle(int hiloIndex) {
	JCChartStyle retVal = null;

	// Without a parent view there are no series, so null is returned instead of a style.
	if(parent != null)
	    retVal = parent.getChartStyle(hiloIndex * 
					  parent.getNumSeriesPerData());
	return retVal;
    }

    /**
     * Sets the style for a particular hilo.
     * @param hiloIndex The index of the hilo for which to set the style.
     * @param style The hilo style information to set.
     */
    public void setHiloStyle(int hiloIndex, JCChartStyle style) {
	if(parent != null)
	    parent.setChartStyle(hiloIndex * parent.getNumSeriesPerData(),
				 style);
    }

    /**
     * Saves the style of each hilo as chart parameters.
     */
    public void saveParams(String dirname, JCChart chart) {
	// Needs a parent; the loop steps one whole hilo at a time, so parameter names count hilos from
	// 1, not series.
	int seriesPerHilo = parent.getNumSeriesPerData();
	for(int i = 0; i < parent.getNumSeries(); i += seriesPerHilo) {
	    JCChartStyle style = getHiloStyle(i / seriesPerHilo);
	    style.saveParams(dirname + ".series" +
			     (i / seriesPerHilo + 1), chart);
	}
    }
    
    /**
     * Loads the style of each hilo from chart parameters.
     */
    public void loadParams(String dirname, JCChart chart) {
	// Reads back the same ".seriesN" names that saveParams writes, counted per hilo from 1.
	int seriesPerHilo = parent.getNumSeriesPerData();
	for(int i = 0; i < parent.getNumSeries(); i += seriesPerHilo) {
	    JCChartStyle style = getHiloStyle(i / seriesPerHilo);
	    style.loadParams(dirname + ".series" +
			     (i / seriesPerHilo + 1), chart);
	}
    }
    
}
