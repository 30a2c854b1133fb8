package jclass.chart;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;

/**
 * Holds only the isComplex flag. The candle styles live in the parent's chart style list, where
 * each data series takes a block of getNumSeriesPerData() consecutive entries.
 */
public class JCCandleChartFormat implements JCSerializable, HTMLHandler {
    boolean isComplex = false;
    ChartDataView parent;

    /**
     * Offsets inside one series' block; the hilo style sits at offset 0. With 4 series per data,
     * series 2's falling style is at index 2*4+2 = 10.
     */
    final static int RISING_CANDLE_INDEX  = 1;
    final static int FALLING_CANDLE_INDEX = 2;
    final static int CANDLE_OUTLINE_INDEX = 3;

    /**
     * Construct a default JCCandleChartFormat object.
     */
    public JCCandleChartFormat() {
    }

    /**
     * Construct a default JCCandleChartFormat object with a ChartDataView parent.
     */
    public JCCandleChartFormat(ChartDataView parent) {
        this.parent = parent;
    }

    /**
     * Returns whether the complex candle format is used.
     */
    public boolean getIsComplex() {
        return isComplex;
    }

    /**
     * Sets whether the complex candle format is used.
     */
    public void setIsComplex(boolean isComplex) {
        // Only the compare and the write are locked. The parent is told outside the lock, and only
        // when the value actually changes.
        synchronized (this) {
            if (this.isComplex == isComplex) {
                return;
            } else {
                this.isComplex = isComplex;
            }
        }
        if (parent != null) {
            parent.setChanged(true, 34);
        }
    }

    /**
     * Get the hilo style for a specific series.
     * @param series The series number.
     * @return JCChartStyle The hilo style of the specified series, or null
     *         if there is no parent.
     */
    public JCChartStyle getHiloStyle(int series) {
        JCChartStyle styleObj = null;
        if (parent != null) {
            // Hilo is at offset 0 of the series block, so its index is just series times
            // series-per-data.
            styleObj = parent.getChartStyle(series * parent.getNumSeriesPerData());
        }
        return styleObj;
    }

    /**
     * Set the hilo style for a specific series.
     * @param series The series number.
     * @param	style	JCChartStyle object used to draw the hilo style.
     */
    public void setHiloStyle(int series, JCChartStyle style) {
        if (parent != null) {
            parent.setChartStyle(series * parent.getNumSeriesPerData(), style);
        }
    }

    /**
     * Get the rising candle style for a specific series.
     * @param series The series number.
     * @return JCChartStyle The rising candle style of the specified series, or null
     *         if there is no parent.
     */
    public JCChartStyle getRisingCandleStyle(int series) {
        JCChartStyle styleObj = null;
        if (parent != null) {
            styleObj = parent.getChartStyle(series * parent.getNumSeriesPerData() + RISING_CANDLE_INDEX);
        }
        return styleObj;
    }

    /**
     * Set the rising candle style for a specific series.
     * @param series The series number.
     * @param	style	JCChartStyle object used to draw the rising candle style.
     */
    public void setRisingCandleStyle(int series, JCChartStyle style) {
        if (parent != null) {
            parent.setChartStyle(series * parent.getNumSeriesPerData() + RISING_CANDLE_INDEX, style);
        }
    }

    /**
     * Get the falling candle style for a specific series.
     * @param series The series number.
     * @return JCChartStyle The falling candle style of the specified series, or null
     *         if there is no parent.
     */
    public JCChartStyle getFallingCandleStyle(int series) {
        JCChartStyle styleObj = null;
        if (parent != null) {
            styleObj = parent.getChartStyle(series * parent.getNumSeriesPerData() + FALLING_CANDLE_INDEX);
        }
        return styleObj;
    }

    /**
     * Set the falling candle style for a specific series.
     * @param series The series number.
     * @param	style	JCChartStyle object used to draw the falling candle style.
     */
    public void setFallingCandleStyle(int series, JCChartStyle style) {
        if (parent != null) {
            parent.setChartStyle(series * parent.getNumSeriesPerData() + FALLING_CANDLE_INDEX, style);
        }
    }

    /**
     * Get the candle outline style for a specific series.
     * @param series The series number.
     * @return JCChartStyle The candle outline style of the specified series, or null
     *         if there is no parent.
     */
    public JCChartStyle getCandleOutlineStyle(int series) {
        JCChartStyle styleObj = null;
        if (parent != null) {
            styleObj = parent.getChartStyle(series * parent.getNumSeriesPerData() + CANDLE_OUTLINE_INDEX);
        }
        return styleObj;
    }

   /**
     * Set the candle outline style for a specific series.
     * @param series The series number.
     * @param	style	JCChartStyle object used to draw the candle outline style.
     */
    public void setCandleOutlineStyle(int series, JCChartStyle style) {
        if (parent != null) {
            parent.setChartStyle(series * parent.getNumSeriesPerData() + CANDLE_OUTLINE_INDEX, style);
        }
    }

    /** Only isComplex is written; chart styles are not saved. */
    public void saveParams(String prefix, JCChart c) {
        // A fresh object supplies the default value (false) that writeParam receives alongside the
        // current one.
        JCCandleChartFormat defaultCandleObj = new JCCandleChartFormat();
        parent.getNumSeriesPerData();

        c.writeParam(prefix + ".isComplex",
                     defaultCandleObj.isComplex, isComplex);
    }

    public void loadParams(String prefix, JCChart c) {
        // Requires a parent, and numSeriesPerData must be positive. With zero, the index division
        // fails and the loop never advances.
        int numSeriesPerData = parent.getNumSeriesPerData();
        // Steps through the parent's series one block at a time. With 4 per data and 8 series,
        // blocks 0 and 4 become data series 0 and 1 and read keys ".series1" and ".series2".
        for (int series = 0; series < parent.getNumSeries(); series += numSeriesPerData) {
            getCandleOutlineStyle(series/numSeriesPerData).loadParams(prefix + ".series" + (series / numSeriesPerData + 1) + ".outline", c);
            getRisingCandleStyle(series/numSeriesPerData).loadParams(prefix + ".series" + (series / numSeriesPerData + 1) + ".rising", c);
            getFallingCandleStyle(series/numSeriesPerData).loadParams(prefix + ".series" + (series / numSeriesPerData + 1) + ".falling", c);
            getHiloStyle(series/numSeriesPerData).loadParams(prefix + ".series" + (series / numSeriesPerData + 1) + ".hilo", c);
        }

        // The current value is the fallback handed to toBoolean. Going through the setter means
        // the parent is only notified if the flag changes.
        this.setIsComplex(JCComponent.getConverter().toBoolean(c.getParam(prefix + ".isComplex"), getIsComplex()));

    }

}
