package jclass.chart;

import java.awt.Graphics;

/**
 * A filled diamond symbol, centred on the data point.
 */
class Diamond extends JCShape {

    public Diamond() {}

    public void draw(Graphics g, int x, int y) {
	// Odd sizes lose a pixel: size 7 gives a half width of 3, so the diamond is 6 wide.
	int h = size / 2;
	int xs[] = { x, x + h, x, x - h };
	int ys[] = { y - h, y, y + h, y };
	g.fillPolygon(xs, ys, 4);
    }
}
