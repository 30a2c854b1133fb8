package jclass.chart;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;

/**
 * Options of a high-low-open-close chart: whether the open and close ticks
 * show and whether they span the full width. The tick length of a series is
 * the symbol size of its chart style.
 */
public class JCHLOCChartFormat implements JCSerializable, HTMLHandler {
    boolean isShowingOpen = true;
    boolean isShowingClose = true;
    boolean isOpenCloseFullWidth = false;
    ChartDataView parent;

    public JCHLOCChartFormat() {
    }

    public JCHLOCChartFormat(ChartDataView parent) {
        this.parent = parent;
    }

    public boolean getIsShowingOpen() {
        return isShowingOpen;
    }

    public void setIsShowingOpen(boolean b) {
        isShowingOpen = b;
        // Every setter reports a change, even when the value is unchanged.
        changed();
    }

    public boolean getIsShowingClose() {
        return isShowingClose;
    }

    public void setIsShowingClose(boolean b) {
        isShowingClose = b;
        changed();
    }

    public boolean getIsOpenCloseFullWidth() {
        return isOpenCloseFullWidth;
    }

    public void setIsOpenCloseFullWidth(boolean b) {
        isOpenCloseFullWidth = b;
        changed();
    }

    void changed() {
        if (parent != null)
            parent.setChanged(true, 34);
    }

    /**
     * Returns the style of a series (each HLOC takes a block of
     * getNumSeriesPerData() series).
     */
    public JCChartStyle getHLOCStyle(int series) {
        if (parent == null)
            return null;
        // series numbers an HLOC, not a data series: with 4 series per data, HLOC 2 uses style 8.
        return parent.getChartStyle(series * parent.getNumSeriesPerData());
    }

    /** Length in pixels of the open and close ticks of a series. */
    public int getTickSize(int series) {
        JCChartStyle style = parent != null ? parent.getChartStyle(series) : null;
        // 6 pixels when there is no parent or no style.
        return style != null ? style.getSymbolSize() : 6;
    }

    public void saveParams(String prefix, JCChart c) {
        JCHLOCChartFormat def = new JCHLOCChartFormat();
        c.writeParam(prefix + ".isShowingOpen", def.isShowingOpen, isShowingOpen);
        c.writeParam(prefix + ".isShowingClose", def.isShowingClose, isShowingClose);
        c.writeParam(prefix + ".isOpenCloseFullWidth", def.isOpenCloseFullWidth, isOpenCloseFullWidth);
        // Needs a parent; one style block is saved per HLOC, numbered from series1.
        int n = parent.getNumSeriesPerData();
        for (int i = 0; i < parent.getNumSeries(); i += n)
            getHLOCStyle(i / n).saveParams(prefix + ".series" + (i / n + 1), c);
    }

    public void loadParams(String prefix, JCChart c) {
        int n = parent.getNumSeriesPerData();
        // Styles load first; each flag setter then reports a change.
        for (int i = 0; i < parent.getNumSeries(); i += n)
            getHLOCStyle(i / n).loadParams(prefix + ".series" + (i / n + 1), c);
        setIsShowingOpen(JCComponent.getConverter().toBoolean(c.getParam(prefix + ".isShowingOpen"), isShowingOpen));
        setIsShowingClose(JCComponent.getConverter().toBoolean(c.getParam(prefix + ".isShowingClose"), isShowingClose));
        setIsOpenCloseFullWidth(JCComponent.getConverter().toBoolean(c.getParam(prefix + ".isOpenCloseFullWidth"), isOpenCloseFullWidth));
    }
}
