package jclass.chart;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import jclass.util.JCVector;

/**
 * Annotations of a JCAxis: makes the labels for its annotation method,
 * places them beside the axis line, hides those that leave the range or
 * overlap, and reports how much room they need (the extents).
 */
class AnnotationHandler implements Serializable
{
	JCAxis axis;
	/** JCValueLabels given by the user, in value order */
	JCVector userValueLabels = new JCVector();
	/** labels made for the current range */
	JCVector valueLabels = new JCVector();
	Extents extents = new Extents();
	/** placement in use: MIN, MAX, ORIGIN or VALUE_ANCHORED */
	int realPlacement = JCAxis.MIN;
	/** side of the axis line holding the labels: 1 E, 2 W, 16 N, 32 S */
	int anchor;

	AnnotationHandler(JCAxis axis)
	{
		this.axis = axis;
	}

	void setValueLabelParent(JCChart chart)
	{
		for (int i = 0; i < userValueLabels.size(); i++) {
			JCValueLabel l = (JCValueLabel)userValueLabels.elementAt(i);
			if (l != null) {
				l.getChartText().setParentAxis(axis);
				l.getChartText().setParent(chart);
			}
		}
	}

	/** Puts the user's labels in value order; empty entries are dropped. */
	void sortValueLabels()
	{
		JCVector sorted = new JCVector();
		for (int i = 0; i < userValueLabels.size(); i++) {
			JCValueLabel l = (JCValueLabel)userValueLabels.elementAt(i);
			if (l == null)
				continue;
			int j = sorted.size();
			// Only a larger value moves ahead, so labels of equal value keep the user's order.
			while (j > 0 && ((JCValueLabel)sorted.elementAt(j-1)).value > l.value)
				j--;
			sorted.insertElementAt(l, j);
		}
		userValueLabels = sorted;
	}

	double timeToData(Date date, long unit)
	{
		// Milliseconds since the time base, in units: with unit 1000, 90,000 ms gives 90.
		return (date.getTime() - axis.getTimeBase().getTime()) / (double)unit;
	}

	Date dataToTime(double value, long unit)
	{
		// Rounds to the nearest millisecond.
		return new Date(axis.getTimeBase().getTime() + (long)Math.floor(value * unit + 0.5));
	}

	/** Works out the placement in use and the side the labels go on. */
	void calcAnchor()
	{
		switch (axis.placement.value) {
		case JCAxis.MAX:
		case JCAxis.ORIGIN:
		case JCAxis.VALUE_ANCHORED:
			realPlacement = axis.placement.value;
			break;
		default:
			realPlacement = JCAxis.MIN;
		}
		// MAX puts labels on the max side, and a reversed other axis flips this; ORIGIN and
		// VALUE_ANCHORED are never flipped.
		boolean max = (realPlacement == JCAxis.MAX) != (axis.otherAxis != null
			&& axis.otherAxis.isReversed && realPlacement != JCAxis.ORIGIN
			&& realPlacement != JCAxis.VALUE_ANCHORED);
		if (axis.isVertical)
			anchor = max ? 1 : 2;
		else
			anchor = max ? 16 : 32;
	}

	void makeAnnotations()
	{
		JCVector labels = new JCVector();
		AxisHandler handler = axis.getAxisHandler();
		// lo and hi hold whether min is above max or not.
		double lo = Math.min(axis.min.value, axis.max.value);
		double hi = Math.max(axis.min.value, axis.max.value);
		switch (axis.annotationMethod) {
		case JCAxis.VALUE_LABELS:
			for (int i = 0; i < userValueLabels.size(); i++) {
				JCValueLabel l = (JCValueLabel)userValueLabels.elementAt(i);
				if (l != null && inRange(l.value, lo, hi)) {
					l.setParent(axis);
					labels.addElement(l);
				}
			}
			break;
		case JCAxis.TIME_LABELS:
			// A null format becomes an empty pattern.
			SimpleDateFormat f = new SimpleDateFormat(axis.timeFormat.value == null ? ""
				: axis.timeFormat.value);
			double[] t = handler.steps(axis.firstInc(axis.numSpacing.value), axis.numSpacing.value, 500);
			for (int i = 0; i < t.length; i++)
				labels.addElement(makeLabel(t[i], f.format(dataToTime(t[i], axis.timeUnit))));
			break;
		case JCAxis.POINT_LABELS:
			if (makePointLabels(labels, lo, hi))
				break;
			// no point labels: number the axis
		default:
			if (axis.isLogarithmic) {
				// !(lo > 0) also holds for NaN; such a log axis gets no labels.
				if (!(lo > 0))
					break;
				// An increment below 1 would never advance the loop.
				int inc = Math.max(1, axis.logIncrement);
				for (int e = LogAxisHandler.ceilLog(lo); e <= LogAxisHandler.floorLog(hi); e += inc)
					labels.addElement(new JCValueLabel(axis, e, axis.precision.value));
			} else {
				double[] v = handler.steps(axis.firstInc(axis.numSpacing.value), axis.numSpacing.value, 500);
				for (int i = 0; i < v.length; i++)
					labels.addElement(new JCValueLabel(axis, v[i], axis.precision.value));
			}
		}
		valueLabels = labels;
	}

	/** Labels the x values of the first view using this axis with its point labels. */
	private boolean makePointLabels(JCVector labels, double lo, double hi)
	{
		ChartDataView view = axis.getAxisHandler().findView();
		if (view == null || view.getNumPointLabels() == 0)
			return false;
		ChartDataViewSeries[] series = view.getSeries();
		for (int i = 0; i < view.getNumPointLabels(); i++) {
			String text = view.getPointLabel(i);
			if (text == null)
				continue;
			// Without series or view x values, the point index is the x.
			double x = i;
			try {
				if (series.length > 0)
					x = series[0].getX(i);
				else if (view.getX() != null)
					x = view.getX()[i];
			} catch (RuntimeException e) {
				// A point whose x cannot be read is skipped.
				continue;
			}
			if (x != view.holeValue && inRange(x, lo, hi))
				labels.addElement(makeLabel(x, text));
		}
		// True even when no label was made, so the axis is then not numbered.
		return true;
	}

	private JCValueLabel makeLabel(double value, String text)
	{
		JCValueLabel l = new JCValueLabel(value, text, false, axis);
		ChartText t = l.getChartText();
		t.updateParent = false;
		t.setRotation(axis.annotationRotation);
		t.updateParent = true;
		l.setParent(axis);
		return l;
	}

	private boolean inRange(double v, double lo, double hi)
	{
		// A tolerance relative to the range keeps end values off by rounding: on 0..10, eps is
		// 1e-8. When lo equals hi, it is 0.
		double eps = (hi - lo) * 1e-9;
		return v >= lo - eps && v <= hi + eps;
	}

	/**
	 * ortho: room across the axis for ticks, labels and a title beside
	 * them; minor and major: how far labels (or a corner title) reach
	 * past the start (top/left) and the end (bottom/right) of the axis.
	 */
	void calcAnnotationExtents()
	{
		extents = new Extents();
		// A hidden axis needs no room: all extents stay 0.
		if (!axis.isShowing)
			return;
		int len = axis.pixelLength();
		int start = axis.isVertical ? axis.getTop() : axis.getLeft();
		int thick = 0;
		for (int i = 0; i < valueLabels.size(); i++) {
			ChartText t = ((JCValueLabel)valueLabels.elementAt(i)).getChartText();
			if (t.getWidth() == 0 && t.getHeight() == 0)
				t.recalc(true);
			else
				t.recalc();
			int along = axis.isVertical ? t.getHeight() : t.getWidth();
			thick = Math.max(thick, axis.isVertical ? t.getWidth() : t.getHeight());
			// p is the label's pixel offset from the axis start.
			int p = axis.toPixel(((JCValueLabel)valueLabels.elementAt(i)).value) - start;
			// A label centred on p reaches along/2 before it: along 20 at p 4 sticks out 6. Past
			// the end, an odd size counts its extra pixel: len 200, p 195, along 21 gives 6.
			extents.minor = Math.max(extents.minor, along / 2 - p);
			extents.major = Math.max(extents.major, p + along - along / 2 - len);
		}
		// Room across the axis: tick, gap and the thickest label.
		extents.ortho = axis.tickLength + axis.gap + thick;
		JCAxisTitle title = axis.title;
		if (title != null && title.isShowing) {
			switch (title.placement.value) {
			// 17 and 18 add to the room before the start, 33 and 34 past the end; other placements
			// widen the room across the axis.
			case 17:
			case 18:
				extents.minor += title.getHeight() + axis.gap;
				break;
			case 33:
			case 34:
				extents.major += title.getHeight() + axis.gap;
				break;
			default:
				extents.ortho += axis.gap
					+ (axis.isVertical ? title.getWidth() : title.getHeight());
			}
		}
	}

	/** Moves each label beside its value on the anchor side of the axis line. */
	void layout()
	{
		int line = axis.linePosition();
		// Labels sit one tick length plus the gap away from the axis line.
		int off = axis.tickLength + axis.gap;
		for (int i = 0; i < valueLabels.size(); i++) {
			JCValueLabel l = (JCValueLabel)valueLabels.elementAt(i);
			ChartText t = l.getChartText();
			int p = axis.toPixel(l.value);
			int w = t.getWidth(), ht = t.getHeight();
			switch (anchor) {
			case 1:
				// 1 (E): right of the line, centred on p; 16 (N) above, 32 (S) below, others (W)
				// left.
				t.move(line + off, p - ht / 2);
				break;
			case 16:
				t.move(p - w / 2, line - off - ht);
				break;
			case 32:
				t.move(p - w / 2, line + off);
				break;
			default:
				t.move(line - off - w, p - ht / 2);
			}
		}
	}

	/** Shows the labels in range, except any that overlaps the one shown before it. */
	void checkAnnotations()
	{
		double lo = Math.min(axis.min.value, axis.max.value);
		double hi = Math.max(axis.min.value, axis.max.value);
		// Only the last shown label is compared; hidden ones never block others.
		Rectangle last = null;
		for (int i = 0; i < valueLabels.size(); i++) {
			JCValueLabel l = (JCValueLabel)valueLabels.elementAt(i);
			ChartText t = l.getChartText();
			Rectangle r = new Rectangle(t.getLeft(), t.getTop(), t.getWidth(), t.getHeight());
			boolean show = inRange(l.value, lo, hi);
			if (show && last != null) {
				if (axis.isVertical)
					show = r.y >= last.y + last.height + 1 || r.y + r.height + 1 <= last.y;
				else
					show = r.x >= last.x + last.width + 2 || r.x + r.width + 2 <= last.x;
			}
			t.isShowing = show;
			if (show)
				last = r;
		}
	}

	void draw(Graphics g)
	{
		for (int i = 0; i < valueLabels.size(); i++) {
			ChartText t = ((JCValueLabel)valueLabels.elementAt(i)).getChartText();
			if (t.isShowing)
				t.draw(g);
		}
	}
}
