package jclass.chart;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A bar in pixels: its front rectangle and the top and side faces
 * (element 0 absolute, the others steps from it).
 */
class BarPoint
{
	double x, y;
	Rectangle front;
	Point[] top, side;
}
