package jclass.chart;

import java.awt.Graphics;

/**
 * Something that is recalculated and drawn as part of the chart.
 */
interface Drawable
{
	void draw(Graphics g);
	void recalc();
}
