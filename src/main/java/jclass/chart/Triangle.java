package jclass.chart;

import java.awt.Graphics;

/**
 * A filled triangle symbol pointing up, centred on the data point.
 */
class Triangle extends JCShape {

    public Triangle() {}

    public void draw(Graphics g, int x, int y) {
	// E.g. size 9 gives h = 4: apex at y-4, base at y+4 and 8 pixels wide.
	int h = size / 2;
	int xs[] = { x, x + h, x - h };
	int ys[] = { y - h, y + h, y + h };
	g.fillPolygon(xs, ys, 3);
    }
}
