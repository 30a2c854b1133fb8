package jclass.chart;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.math.BigDecimal;

/**
 * Static helpers shared by the chart classes: clamping, angle units, number
 * rounding and formatting, clipping outcodes and pick distances.
 */
class JCChartUtil
{
	static int clamp(int v, int min, int max)
	{
		// When min exceeds max, a value below min gives min and any other value gives max.
		return v < min ? min : (v > max ? max : v);
	}

	static double clamp(double v, double min, double max)
	{
		return v < min ? min : (v > max ? max : v);
	}

	static int abs(int v)
	{
		// Integer.MIN_VALUE stays negative, because its negation overflows.
		return v < 0 ? -v : v;
	}

	static double abs(double v)
	{
		return v < 0 ? -v : v;
	}

	static double max(double a, double b)
	{
		return a > b ? a : b;
	}

	static double min(double a, double b)
	{
		return a < b ? a : b;
	}

	static double degToRad(double deg)
	{
		return deg * Math.PI / 180.0;
	}

	/**
	 * Wraps an angle into [0, one turn) of the unit: 1 = degrees,
	 * 2 = radians, 3 = grads. An unknown unit leaves the angle as it is.
	 */
	static double boundAngle(int unit, double angle)
	{
		double turn;
		switch (unit) {
		case 1: turn = 360.0; break;
		case 2: turn = 2 * Math.PI; break;
		case 3: turn = 400.0; break;
		default: return angle;
		}
		// Java's % keeps the sign of the dividend, so -30 degrees stays -30 here and the next step
		// makes it 330.
		angle = angle % turn;
		if (angle < 0)
			angle += turn;
		return angle;
	}

	/** True for the angle units DEGREES (1), RADIANS (2) and GRADS (3). */
	static boolean validUnit(int unit)
	{
		return unit >= 1 && unit <= 3;
	}

	static double pow10(int exp)
	{
		// A negative power is taken as a quotient, so 10^-1 is exactly the double 0.1.
		return exp >= 0 ? Math.pow(10.0, exp) : 1.0 / Math.pow(10.0, -exp);
	}

	/** The smallest difference that shows at the given number of decimals. */
	static double calcError(int precision)
	{
		return pow10(-precision);
	}

	/**
	 * Rounds v to the given number of decimals; a negative precision
	 * rounds to tens, hundreds and so on.
	 */
	static double precCorrect(int precision, double v)
	{
		if (Double.isNaN(v) || Double.isInfinite(v))
			return v;
		if (precision >= 0) {
			double f = pow10(precision);
			// Adding 0.5 and flooring rounds halves toward positive infinity: at precision 1,
			// -2.25 gives floor(-22) = -2.2.
			return Math.floor(v * f + 0.5) / f;
		}
		double f = pow10(-precision);
		// At precision -2, 1250 gives floor(12.5 + 0.5) * 100 = 1300.
		return Math.floor(v / f + 0.5) * f;
	}

	/**
	 * Formats v with the given number of decimals (none for zero or less,
	 * after rounding to that many tens).
	 */
	static String format(double v, int digits)
	{
		if (Double.isNaN(v) || Double.isInfinite(v))
			return String.valueOf(v);
		if (digits < 0)
			v = precCorrect(digits, v);
		// Double.toString gives the shortest decimal form, so 0.1 scales as 0.1 and not as its
		// longer binary expansion.
		BigDecimal d = new BigDecimal(Double.toString(v));
		// A negative digits value has already rounded v, so scale 0 only drops the fraction:
		// format(1250, -2) gives "1300".
		return d.setScale(Math.max(digits, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** The label for 10 to the power exp on a logarithmic axis. */
	static String logFormat(int exp)
	{
		// Exponents -4 to 6 are written out, from 0.0001 to 1000000; anything else shows as "1e7"
		// and the like.
		if (exp >= -4 && exp <= 6)
			return format(pow10(exp), exp < 0 ? -exp : 0);
		return "1e" + exp;
	}

	/** Outcode of x against [xmin, xmax]: LEFT_EDGE below, RIGHT_EDGE above. */
	static int locateX(double x, double xmin, double xmax)
	{
		if (x < xmin)
			return ChartDraw.LEFT_EDGE;
		if (x > xmax)
			return ChartDraw.RIGHT_EDGE;
		return 0;
	}

	/** Outcode of y against [ymin, ymax]: BOTTOM_EDGE below, TOP_EDGE above. */
	static int locateY(double y, double ymin, double ymax)
	{
		if (y < ymin)
			return ChartDraw.BOTTOM_EDGE;
		if (y > ymax)
			return ChartDraw.TOP_EDGE;
		return 0;
	}

	static int locateXY(double x, double y, double xmin, double xmax,
			    double ymin, double ymax)
	{
		// The bits combine, so a point beyond a corner carries both edges.
		return locateX(x, xmin, xmax) | locateY(y, ymin, ymax);
	}

	static int distance(int x1, int y1, int x2, int y2)
	{
		double dx = x2 - (double) x1;
		double dy = y2 - (double) y1;
		double d = Math.sqrt(dx * dx + dy * dy);
		// The sum of squares is taken in double, so far-apart points cannot overflow int; the
		// result is capped at Integer.MAX_VALUE.
		return d >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) d;
	}

	/**
	 * Builds a polygon from a path whose first point is absolute and whose
	 * other points are steps from the point before.
	 */
	static Polygon pointsToPolygon(Point[] path)
	{
		Polygon p = new Polygon();
		int x = 0, y = 0;
		for (int i = 0; i < path.length; i++) {
			// Points (10,10), (5,0) and (0,5) give (10,10), (15,10) and (15,15).
			x = (i == 0) ? path[0].x : x + path[i].x;
			y = (i == 0) ? path[0].y : y + path[i].y;
			p.addPoint(x, y);
		}
		return p;
	}

	/**
	 * Distance from (x,y) to a span of pixels along one direction, or the
	 * Euclidean distance for pickFocus 0 (XY). pickFocus 1 measures along the
	 * data x direction and 2 along the data y direction; inverted charts run
	 * data x vertically. 0 means the point is inside.
	 */
	private static int focusDistance(int dx, int dy, boolean inverted, int pickFocus)
	{
		if (pickFocus == ChartDataView.PICK_FOCUS_X)
			return inverted ? dy : dx;
		if (pickFocus == ChartDataView.PICK_FOCUS_Y)
			return inverted ? dx : dy;
		return distance(0, 0, dx, dy);
	}

	private static int gap(int v, int lo, int hi)
	{
		// Distance outside [lo, hi] along one axis; 0 when v lies inside.
		return v < lo ? lo - v : (v > hi ? v - hi : 0);
	}

	/**
	 * Distance from (x,y) to the rectangle (rx,ry,rw,rh); 0 inside.
	 */
	static int distanceToFrontRect(int x, int y, int rx, int ry, int rw, int rh,
				       boolean inverted, int pickFocus)
	{
		return focusDistance(gap(x, rx, rx + rw), gap(y, ry, ry + rh),
				     inverted, pickFocus);
	}

	/**
	 * Distance from (x,y) to a 3D face given as a relative path (see
	 * pointsToPolygon); 0 inside, Integer.MAX_VALUE for no face.
	 */
	static int distanceTo3dPolygon(int x, int y, Point[] path, boolean inverted,
				       int pickFocus)
	{
		if (path == null)
			return Integer.MAX_VALUE;
		Polygon p = pointsToPolygon(path);
		if (p.contains(x, y))
			return 0;
		Rectangle b = p.getBounds();
		if (pickFocus == ChartDataView.PICK_FOCUS_X || pickFocus == ChartDataView.PICK_FOCUS_Y)
			return focusDistance(gap(x, b.x, b.x + b.width), gap(y, b.y, b.y + b.height),
					     inverted, pickFocus);
		// Nearest point on any edge of the face.
		double best = Double.MAX_VALUE;
		for (int i = 0; i < p.npoints; i++) {
			// Wraps to point 0 so the closing edge is measured too.
			int j = (i + 1) % p.npoints;
			double ax = p.xpoints[i], ay = p.ypoints[i];
			double ex = p.xpoints[j] - ax, ey = p.ypoints[j] - ay;
			double len = ex * ex + ey * ey;
			// A zero-length edge is measured from its start point.
			double t = len == 0 ? 0 : ((x - ax) * ex + (y - ay) * ey) / len;
			t = clamp(t, 0.0, 1.0);
			double dx = x - (ax + t * ex), dy = y - (ay + t * ey);
			best = Math.min(best, Math.sqrt(dx * dx + dy * dy));
		}
		// Truncated, so a point less than a pixel from an edge gives 0.
		return (int) best;
	}
}
