package jclass.chart;

import java.awt.Color;

import jclass.bwt.JCComponent;

/**
 * The rectangle of the chart area inside the axes, where the data is drawn.
 * Its edges are computed by the chart area unless the user sets them; its
 * colours fall back to the chart area's.
 */
public class PlotArea extends ChartRegion
{
	JCChartArea chartArea;
	/**
	 * The chart area computes these until setRight or setBottom clears isDefault.
	 */
	DerivedInt right = new DerivedInt(0, true);
	DerivedInt bottom = new DerivedInt(0, true);

	public PlotArea(JCChartArea chartArea) {
		this.chartArea = chartArea;
	}

	public Color getForeground() {
		// The plot area's own colour when set, otherwise the chart area's. The result is null when
		// neither has one.
		return foreground != null || chartArea == null ? foreground : chartArea.getForeground();
	}

	public Color getBackground() {
		return background != null || chartArea == null ? background : chartArea.getBackground();
	}

	public void setRight(int value) {
		right.value = value;
		right.isDefault = false;
		// Clearing isDefault keeps the value from being recomputed and makes saveParams write it.
		setChanged(true, 2);
	}

	public void setBottom(int value) {
		bottom.value = value;
		bottom.isDefault = false;
		setChanged(true, 2);
	}

	/** A change of the plot area is a change of its chart area. */
	public void setChanged(boolean update, int flags) {
		super.setChanged(update, flags);
		// Only an update is passed on, so the chart area lays out again.
		if (update && chartArea != null)
			chartArea.setChanged(true, 2);
	}

	public void saveParams(String prefix, JCChart chart) {
		super.saveParams(prefix, chart);
		// Only user-set edges are written, so computed ones are not fixed on reload.
		if (!right.isDefault)
			chart.writeParam(prefix + ".right", right.value);
		if (!bottom.isDefault)
			chart.writeParam(prefix + ".bottom", bottom.value);
	}

	public void loadParams(String prefix, JCChart chart) {
		super.loadParams(prefix, chart);
		String txt = chart.getParam(prefix + ".right");
		if (txt != null)
			setRight(JCComponent.getConverter().toInt(txt, right.value));
		txt = chart.getParam(prefix + ".bottom");
		if (txt != null)
			setBottom(JCComponent.getConverter().toInt(txt, bottom.value));
	}
}
