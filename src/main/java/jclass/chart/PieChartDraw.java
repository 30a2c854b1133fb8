package jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import jclass.bwt.JCSerializable;

/**
 * Draws a pie chart (chart type 11): one pie for each point, with one slice for each showing
 * series that has a positive value there. The pies are laid out in a grid over the plot area.
 * JCPieChartFormat decides the order of the slices, which small slices are gathered in the
 * "other" slice and which slices are exploded: an entry of the explode list names a slice by its
 * series index in x (JCPieChartFormat.OTHER_SLICE for the "other" slice) and its point in y.
 * In 3D (a depth and an elevation set on the chart area) the pies are tilted by the elevation
 * and get a side as thick as the depth, in percent of the diameter, allows.
 */
class PieChartDraw extends ChartDraw implements JCSerializable
{
	/** The slices of every pie, as handed to the view. */
	transient PieChartInfo info;
	/** The top face of each pie, unexploded, in drawing-area pixels. */
	transient Rectangle[] ovals;
	/** The thickness of the pies in pixels; its sign is the side on which it hangs. */
	int thickness;
	/**
	 * Black until recalc reads the outline colour of the data view.
	 */
	Color outlineColor = Color.black;

	public PieChartDraw()
	{
		super();
	}

	/**
	 * Builds the slices of every pie from the data and the pie format, and hands them to the
	 * view, which tells the legend.
	 */
	void calcTransientData()
	{
		JCPieChartFormat pf = dataObject.getPieChartFormat();
		seriesList = dataObject.getSeries();
		holeValue = dataObject.holeValue;
		Point fl = dataObject.getFirstLast();
		// With no points or no series the info is empty, so recalc lays out no pies.
		if (fl == null || seriesList == null)
			info = new PieChartInfo(0);
		else {
			// There is one pie per point from first to last inclusive. For example, first 2 and
			// last 5 give 4 pies, and data[0] is point 2.
			info = new PieChartInfo(fl.y - fl.x + 1);
			for (int i = fl.x; i <= fl.y; i++)
				info.data[i - fl.x] = makePie(i, pf);
		}
		dataObject.setTransientData(info);
	}

	/**
	 * The slices of the pie of one point.
	 */
	PieData makePie(int point, JCPieChartFormat pf)
	{
		PieData pd = new PieData();
		pd.point = point;
		int n = 0;
		PieSlice[] s = new PieSlice[seriesList.length];
		for (int i = 0; i < seriesList.length; i++) {
			double y = seriesList[i].getY(point);
			// Hidden series, holes, zero and negative values get no slice. Every value added is
			// positive, so total is above 0 whenever n is.
			if (!seriesList[i].isShowing || y == holeValue || y <= 0)
				continue;
			s[n++] = new PieSlice(i, y);
			pd.total += y;
		}
		for (int i = 0; i < n; i++)
			s[i].percent = 100 * s[i].value / pd.total;

		// The slices in descending order decide which go into the "other" slice.
		PieSlice[] big = new PieSlice[n];
		System.arraycopy(s, 0, big, 0, n);
		sort(big, JCPieChartFormat.DESCENDING_ORDER);
		boolean[] other = new boolean[seriesList.length];
		double kept = 0;
		int numKept = 0;
		for (int i = 0; i < n; i++) {
			boolean small;
			// PIE_PERCENTILE keeps slices, largest first, until the kept share reaches
			// thresholdValue. For example, a threshold of 80 with 50, 30, 15 and 5 percent keeps
			// 50 and 30 and gathers 15 and 5. Otherwise any slice under thresholdValue percent is
			// small.
			if (pf.thresholdMethod == JCPieChartFormat.PIE_PERCENTILE)
				small = kept >= pf.thresholdValue;
			else
				small = big[i].percent < pf.thresholdValue;
			// The largest minSlices slices always stand alone.
			if (small && numKept >= pf.minSlices)
				other[big[i].index] = true;
			else {
				kept += big[i].percent;
				numKept++;
			}
		}

		// There is one extra place when some slice went into "other".
		pd.percents = new PieSlice[numKept + (numKept < n ? 1 : 0)];
		// The display order is applied only to the first n entries, because the rest of s is null.
		sort(s, n, pf.sortOrder);
		PieSlice rest = null;
		for (int i = 0; i < n; i++) {
			if (!other[s[i].index])
				pd.percents[pd.num_slices_pie++] = s[i];
			else if (rest == null)
				rest = new PieSlice(JCPieChartFormat.OTHER_SLICE, s[i].value);
			else
				rest.value += s[i].value;
		}
		if (rest != null) {
			rest.percent = 100 * rest.value / pd.total;
			pd.other_slice = pd.num_slices_pie;
			pd.percents[pd.num_slices_pie++] = rest;
		}

		// The slices run clockwise from twelve o'clock; start and arc are in the degrees of
		// Graphics.fillArc, rounded on the running sum so that they close the circle.
		double sum = 0;
		for (int i = 0; i < pd.num_slices_pie; i++) {
			PieSlice p = pd.percents[i];
			// The arcs are negative, so fillArc runs them clockwise. For example, 25 and 75
			// percent give start 90 and arc -90, then start 0 and arc -270, together exactly -360.
			p.start = 90 - (int)Math.round(sum * 3.6);
			sum += p.percent;
			p.arc = 90 - (int)Math.round(sum * 3.6) - p.start;
		}
		return pd;
	}

	static void sort(PieSlice[] s, int order)
	{
		sort(s, s.length, order);
	}

	/**
	 * Sorts the first n slices by value; the sort is stable, so equal values keep the data order.
	 */
	static void sort(PieSlice[] s, int n, int order)
	{
		if (order == JCPieChartFormat.DATA_ORDER)
			return;
		for (int i = 1; i < n; i++) {
			PieSlice p = s[i];
			int j = i;
			for (; j > 0; j--) {
				// The strict comparison moves only smaller or larger values past p, which keeps
				// equal values in order.
				boolean after = order == JCPieChartFormat.ASCENDING_ORDER ?
					s[j-1].value > p.value : s[j-1].value < p.value;
				if (!after)
					break;
				s[j] = s[j-1];
			}
			s[j] = p;
		}
	}

	/**
	 * Builds the slices and lays the pies out in the plot area.
	 */
	public void recalc()
	{
		super.recalc();
		calcTransientData();
		outlineColor = dataObject.getOutlineColor();
		Rectangle pr = chartArea.plotRect;
		int n = info.num_pies;
		ovals = new Rectangle[n];
		if (n == 0 || pr.width <= 0 || pr.height <= 0)
			return;

		// Tilt and thickness come from the chart area's 3D settings.
		double squash = 1, thick = 0;
		if (chartArea.draw3D) {
			double elev = JCChartUtil.degToRad(chartArea.elevation);
			squash = Math.cos(elev);
			// For example, an elevation of 30 and a depth of 20 give a squash of 0.866 and a thick
			// of 0.1 times the diameter.
			thick = chartArea.depth / 100.0 * Math.abs(Math.sin(elev));
		}
		// The margin includes the explode offset, so exploded slices stay inside their cell.
		int margin = BASE_MARGIN/2 + dataObject.getPieChartFormat().explodeOffset;

		// The grid with the largest pies wins.
		int cols = 1, d = 0;
		for (int c = 1; c <= n; c++) {
			int rows = (n + c - 1) / c;
			// The diameter must fit the cell width and, together with its side, the cell height.
			// For example, 3 pies in 600x200 with a margin of 10 and no tilt give 46 in one column
			// and 180 in three columns, so three columns win.
			int dc = (int)Math.min(pr.width / c - 2 * margin,
					       (pr.height / rows - 2 * margin) / (squash + thick));
			if (dc > d) {
				d = dc;
				cols = c;
			}
		}
		// When no grid leaves room, ovals stays all null and draw and pick skip every pie.
		if (d <= 0)
			return;
		int rows = (n + cols - 1) / cols;
		int h = (int)(d * squash);
		thickness = (int)(d * thick);
		// A negative elevation hangs the side above the top face.
		if (chartArea.elevation < 0)
			thickness = -thickness;
		int cw = pr.width / cols, ch = pr.height / rows;
		for (int i = 0; i < n; i++) {
			int x = pr.x + (i % cols) * cw + (cw - d) / 2;
			// The face and side are centred in the cell. A side above the face moves the face down
			// by its height.
			int y = pr.y + (i / cols) * ch + (ch - h - Math.abs(thickness)) / 2;
			if (thickness < 0)
				y -= thickness;
			ovals[i] = new Rectangle(x, y, d, h);
		}
	}

	/**
	 * Whether a slice is on the explode list.
	 */
	boolean isExploded(PieData pd, PieSlice p)
	{
		Point[] list = dataObject.getPieChartFormat().explodeList;
		for (int i = 0; list != null && i < list.length; i++)
			if (list[i] != null && list[i].x == p.index && list[i].y == pd.point)
				return true;
		return false;
	}

	/**
	 * The top face of a slice, moved out along its middle when it is exploded.
	 */
	Rectangle sliceOval(int pie, PieSlice p)
	{
		Rectangle r = new Rectangle(ovals[pie].x, ovals[pie].y, ovals[pie].width,
					    ovals[pie].height);
		if (isExploded(info.data[pie], p)) {
			double mid = JCChartUtil.degToRad(p.start + p.arc / 2.0);
			int off = dataObject.getPieChartFormat().explodeOffset;
			r.x += (int)Math.round(off * Math.cos(mid));
			// The move is scaled by height/width to follow the tilted ellipse. It is subtracted
			// because screen y grows downwards.
			r.y -= (int)Math.round(off * Math.sin(mid) * r.height / Math.max(1, r.width));
		}
		return r;
	}

	JCChartStyle sliceStyle(PieSlice p)
	{
		if (p.index == JCPieChartFormat.OTHER_SLICE)
			return dataObject.getPieChartFormat().getOtherStyle();
		return seriesList[p.index].getStyle();
	}

	public void draw(Graphics g)
	{
		if (info == null || ovals == null)
			recalc();
		for (int i = 0; i < info.num_pies && i < ovals.length; i++) {
			if (ovals[i] == null)
				continue;
			PieData pd = info.data[i];
			// The side: the slices stacked from the far layer to the near one, in a darker shade.
			int step = thickness > 0 ? 1 : -1;
			// Layers are drawn from the far edge of the side inwards, and the farthest is filled
			// with outlineColor as a rim. A thickness of 0 draws no side.
			for (int t = thickness; t != 0; t -= step) {
				for (int k = 0; k < pd.num_slices_pie; k++) {
					PieSlice p = pd.percents[k];
					Rectangle r = sliceOval(i, p);
					Color c = sliceStyle(p).getFillStyle().getColor();
					g.setColor(t == thickness ? outlineColor : (c == null ? null : c.darker()));
					if (g.getColor() != null)
						g.fillArc(r.x, r.y + t, r.width, r.height, p.start, p.arc);
				}
			}
			for (int k = 0; k < pd.num_slices_pie; k++) {
				PieSlice p = pd.percents[k];
				Rectangle r = sliceOval(i, p);
				Color c = sliceStyle(p).getFillStyle().getColor();
				if (c != null) {
					g.setColor(c);
					g.fillArc(r.x, r.y, r.width, r.height, p.start, p.arc);
				}
				if (outlineColor != null) {
					g.setColor(outlineColor);
					g.drawArc(r.x, r.y, r.width, r.height, p.start, p.arc);
					int cx = r.x + r.width / 2, cy = r.y + r.height / 2;
					// A lone slice is a full circle and gets no radial lines.
					if (pd.num_slices_pie > 1) {
						g.drawLine(cx, cy, edgeX(r, p.start), edgeY(r, p.start));
						g.drawLine(cx, cy, edgeX(r, p.start + p.arc),
							   edgeY(r, p.start + p.arc));
					}
				}
			}
		}
	}

	static int edgeX(Rectangle r, double deg)
	{
		return r.x + r.width / 2 + (int)Math.round(r.width / 2.0 * Math.cos(JCChartUtil.degToRad(deg)));
	}

	static int edgeY(Rectangle r, double deg)
	{
		// Screen y grows downwards, so the sine is subtracted.
		return r.y + r.height / 2 - (int)Math.round(r.height / 2.0 * Math.sin(JCChartUtil.degToRad(deg)));
	}

	/**
	 * The slice under a point of the chart area, or the nearest one with its distance in pixels
	 * from the rim. The "other" slice has no series and the series index OTHER_SLICE.
	 */
	JCDataIndex pick(Point pt, int pickFocus)
	{
		if (info == null || ovals == null)
			return null;
		Rectangle dr = chartArea.getDrawingArea();
		int px = pt.x - dr.x, py = pt.y - dr.y;
		JCDataIndex best = null;
		for (int i = 0; i < info.num_pies && i < ovals.length; i++) {
			if (ovals[i] == null)
				continue;
			PieData pd = info.data[i];
			for (int k = 0; k < pd.num_slices_pie; k++) {
				PieSlice p = pd.percents[k];
				Rectangle r = sliceOval(i, p);
				// The side below the top face counts as the slice too.
				int dist = Math.min(distance(r, p, px, py),
						    distance(r, p, px, py - thickness));
				// On equal distances the first slice found is kept.
				if (best == null || dist < best.distance) {
					boolean other = p.index == JCPieChartFormat.OTHER_SLICE;
					best = new JCDataIndex(pd.point, other ? null : seriesList[p.index], p.index);
					best.distance = dist;
				}
			}
		}
		return best;
	}

	/**
	 * The distance in pixels from a point to a slice, 0 inside it.
	 */
	static int distance(Rectangle r, PieSlice p, int x, int y)
	{
		double a = r.width / 2.0, b = Math.max(1, r.height / 2.0);
		double dx = x - (r.x + a), dy = (r.y + b) - y;
		// Dividing by the half-axes maps the ellipse to a circle, so the angle matches the fillArc
		// degrees of the slice.
		double ang = Math.toDegrees(Math.atan2(dy / b, dx / a));
		// The angle relative to the slice's start, measured the way the slice runs.
		double rel = ((p.start - ang) % 360 + 360) % 360;
		double rim = Math.sqrt(dx * dx / (a * a) + dy * dy / (b * b));
		// Arcs are negative, so the point is within the slice's angle when rel is at most -arc.
		// For example, start 90 and arc -90 take in a point at 45 degrees, where rel is 45. Inside
		// that angle the distance is to the rim, and 0 inside the ellipse.
		if (p.arc == -360 || rel <= -p.arc)
			return (int)Math.max(0, (rim - 1) * a);
		// Outside the slice's angle: the distance to the nearer straight edge's end.
		double d1 = Math.hypot(x - edgeX(r, p.start), y - edgeY(r, p.start));
		double d2 = Math.hypot(x - edgeX(r, p.start + p.arc), y - edgeY(r, p.start + p.arc));
		return (int)Math.min(d1, d2);
	}

	/**
	 * The middle of a slice in drawing-area pixels, or null if the point or series has no
	 * slice.
	 */
	Point unpick(int point, int series)
	{
		if (info == null || ovals == null)
			return null;
		for (int i = 0; i < info.num_pies && i < ovals.length; i++) {
			PieData pd = info.data[i];
			if (pd.point != point || ovals[i] == null)
				continue;
			for (int k = 0; k < pd.num_slices_pie; k++) {
				PieSlice p = pd.percents[k];
				if (p.index != series)
					continue;
				Rectangle r = sliceOval(i, p);
				double mid = JCChartUtil.degToRad(p.start + p.arc / 2.0);
				// The point one third of the way out along the slice's middle.
				return new Point(r.x + r.width / 2 + (int)(r.width / 3.0 * Math.cos(mid)),
						 r.y + r.height / 2 - (int)(r.height / 3.0 * Math.sin(mid)));
			}
		}
		return null;
	}
}
