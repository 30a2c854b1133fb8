package jclass.chart;

/**
 * Base of the handlers of interactive actions (rotate, zoom, translate,
 * edit, depth) in the chart area.
 */
abstract class ActionHandler
{
	JCChartArea parent;

	ActionHandler(JCChartArea parent) {
		this.parent = parent;
	}

	JCChart getChart() {
		return parent.getParent();
	}

	/**
	 * Subclasses work a gesture in four steps, each given an x, y position.
	 */
	abstract void start(int x, int y);
	abstract void animate(int x, int y);
	abstract void reanimate(int x, int y);
	abstract void end(int x, int y);
}
