package jclass.chart;

import java.awt.Point;
import java.awt.Rectangle;

import jclass.bwt.JCSerializable;

/**
 * Draws a stacking bar chart (chart type 10): one bar for each point, on which the showing
 * series are stacked in order, positive values upward from the origin and negative values
 * downward. In the 100 percent mode each value is drawn as its share of the sum of the absolute
 * values at its point. Drawing, picking and the rubber band come from BarChartDraw, which reads
 * the BarPoints built here; BarPoint.y holds the end of the segment.
 */
class SBarChartDraw extends BarChartDraw implements JCSerializable
{
    /**
     * The sum of the absolute values of the showing series at each point, indexed by point
     * number. The 100 percent mode divides by it, and EditHandler multiplies back by it.
     */
    double[] ytotal;

    public SBarChartDraw()
    {
        super();
    }

    public void recalc()
    {
        numActiveDataSeries = dataObject.getVisibleDataSeries();
        JCBarChartFormat cf = dataObject.barChartFormat;
        if (cf == null || cf.clusterWidth == 0) return;  // no bars
        delta_x = chartArea.deltaX;
        delta_y = chartArea.deltaY;
        is_3d = delta_x != 0 || delta_y != 0;
        xaxis = dataObject.xaxis;
        yaxis = dataObject.yaxis;
        inverted = xaxis.isVertical;
        boolean percent = cf.get100Percent();

        MinMax xLimits = new MinMax();
        dataObject.getDataBounds(xLimits, new MinMax());
        // One bar fills the cluster width.
        bar_base = xaxis.step*cf.clusterWidth/100.0;
        // Widening by half a bar at each end keeps the first and last bars inside the axis; e.g.
        // step 1 and clusterWidth 80 give bar_base 0.8, so each limit moves out by 0.4.
        xLimits.min -= bar_base/2;
        xLimits.max += bar_base/2;
        xaxis.setLimits(xLimits);
        xaxis.calcTransformation();
        xaxis.layoutAnnotations();
        xaxis.checkAnnotations();

        // The view's limits are the range of the stacked totals, or -100..100 in the 100 percent
        // mode; the bars start at the origin, so it is included.
        MinMax yLimits = new MinMax(yaxis.origin.value, yaxis.origin.value);
        yLimits.union(dataObject.getYLimits());
        yaxis.setLimits(yLimits);
        yaxis.calcTransformation();

        // Outlines are drawn only when a bar is wider than OUTLINE_SENSITIVITY pixels.
        drawOutline = Math.abs(xaxis.toPixel(xaxis.min.value+bar_base)-
                                xaxis.toPixel(xaxis.min.value)) > OUTLINE_SENSITIVITY;

        firstLast = dataObject.getFirstLast();
        if (firstLast == null) return;  // no data
        seriesList = dataObject.getSeries();
        outlineColor = dataObject.getOutlineColor();
        holeValue = dataObject.holeValue;
        // pts is indexed by point less firstLast.x, then by series; ytotal is indexed by the point
        // number itself, so entries below firstLast.x stay 0.
        pts = new BarPoint[firstLast.y-firstLast.x+1][seriesList.length];
        ytotal = new double[firstLast.y+1];
        x_reversed = xaxis.isReversed ? 1 : 0;
        // The same back-to-front rule as BarChartDraw.
        int y_reversed;
        if (inverted)
            y_reversed = delta_y > 0 ? (1^x_reversed) : x_reversed;
        else
            y_reversed = delta_x <= 0 ? (1^x_reversed) : x_reversed;

        for (int i = firstLast.x; i <= firstLast.y; i++) {
            for (int s = 0; s < seriesList.length; s++) {
                double y = seriesList[s].getY(i);
                // Holes and hidden series add nothing; e.g. showing values 30, -10 and 60 give a
                // total of 100.
                if (seriesList[s].isShowing && y != holeValue)
                    ytotal[i] += Math.abs(y);
            }
            double pos = 0, neg = 0;
            int lastPos = -1, firstPos = -1, lastNeg = -1, firstNeg = -1;
            for (int s = 0; s < seriesList.length; s++) {
                if (!seriesList[s].isShowing) continue;
                double x2 = seriesList[s].getX(i) - bar_base/2;
                // A bar wholly beyond either end of the axis gets no BarPoint.
                if ((x2 + bar_base < xaxis.min.value) || (x2 > xaxis.max.value))
                    continue;
                BarPoint p = pts[i-firstLast.x][s] = new BarPoint();
                p.x = x2;
                double y = seriesList[s].getY(i);
                if (y == holeValue) {
                    p.y = holeValue;
                    continue;
                }
                // A zero total gives 0 rather than dividing by zero; e.g. values 1, -1 and 2
                // (total 4) become 25, -25 and 50.
                if (percent)
                    y = ytotal[i] == 0 ? 0 : 100*y/ytotal[i];
                // Positive and negative values keep separate running sums, so each stacks away
                // from the origin; e.g. 3, -2, 4 give segments 0..3, 0..-2 and 3..7.
                double base = y >= 0 ? pos : neg;
                if (y >= 0) {
                    pos += y;
                    if (firstPos < 0) firstPos = s;
                    lastPos = s;
                } else {
                    neg += y;
                    if (firstNeg < 0) firstNeg = s;
                    lastNeg = s;
                }
                p.y = base + y;
                layoutBar(p, yaxis.toPixel(base), y_reversed);
            }
            // In 3D only the end face of the whole stack on the side the depth runs to shows;
            // the faces between segments are hidden and are dropped.
            boolean up = inverted ? delta_x > 0 : delta_y <= 0;
            // With no positive segment on the side the depth runs to, the face at the origin is
            // kept; it belongs to the first segment of the other sign.
            int shown = up ? (lastPos >= 0 ? lastPos : firstNeg)
                           : (lastNeg >= 0 ? lastNeg : firstPos);
            // is_3d is tested in the loop condition, so in 2D no face is touched.
            for (int s = 0; is_3d && s < seriesList.length; s++) {
                BarPoint p = pts[i-firstLast.x][s];
                // A null entry is a hidden series or a bar beyond the axis.
                if (s == shown || p == null) continue;
                if (inverted) p.side = null;
                else p.top = null;
            }
        }
    }

    /**
     * Sets the front rectangle and, in 3D, the top and side paths of a segment that runs from
     * the pixel o (its base) to p.y, as BarChartDraw does for a bar standing on the origin.
     */
    void layoutBar(BarPoint p, int o, int y_reversed)
    {
        int v = yaxis.toPixel(p.y);                   // the value end
        int a = xaxis.toPixel(p.x);                   // the bar's start along the x axis
        int w = xaxis.toPixel(p.x + bar_base) - a;    // the bar's width along the x axis
        Point[] top = null, side = null;
        if (is_3d) {
            // Elements 0 and 2 are filled in below from the bar's pixels; elements 1 and 3 are the
            // depth offset and its reverse.
            top = new Point[] { new Point(0, 0), new Point(delta_x, delta_y),
                                new Point(0, 0), new Point(-delta_x, -delta_y) };
            side = new Point[] { new Point(0, 0), new Point(delta_x, delta_y),
                                 new Point(0, 0), new Point(-delta_x, -delta_y) };
        }
        if (inverted) {
            // Inverted, values run along the horizontal pixels, so len is negative for a segment
            // drawn leftward.
            int len = v - o;
            if (is_3d) {
                // The side face goes on the right end when delta_x > 0 and on the left end
                // otherwise, whichever of o and v that is.
                if (len >= 0)
                    side[0].x = delta_x > 0 ? v : o;
                else
                    side[0].x = delta_x > 0 ? o : v;
                top[0].x = o;
                // y_reversed picks which edge of the bar the face starts from.
                top[0].y = y_reversed == 1 ? a : a + w;
                top[2].x = len;
                side[0].y = a + w;
                side[2].y = -w;
            }
            // min and abs keep the rectangle's width and height non-negative whichever way the
            // segment runs.
            p.front = new Rectangle(Math.min(o, v), Math.min(a, a + w),
                                    Math.abs(len), Math.abs(w));
        } else {
            // Pixel y grows downward, so o - v is positive for a segment rising on screen.
            int len = o - v;
            if (is_3d) {
                // The top face goes on the upper end when delta_y <= 0 and on the lower end
                // otherwise.
                if (len >= 0)
                    top[0].y = delta_y <= 0 ? v : o;
                else
                    top[0].y = delta_y <= 0 ? o : v;
                top[0].x = a;
                top[2].x = w;
                side[0].x = y_reversed == 1 ? a : a + w;
                side[0].y = o;
                side[2].y = -len;
            }
            p.front = new Rectangle(Math.min(a, a + w), Math.min(o, v),
                                    Math.abs(w), Math.abs(len));
        }
        p.top = top;
        p.side = side;
    }

    /**
     * The rubber band ends at the mouse, on the stack; the value edited is the segment's own
     * length, so the pixel returned is that of the mouse less the segment's base.
     */
    int endEdit(JCDataIndex cdi, int x, int y)
    {
        int val = super.endEdit(cdi, x, y);
        // For another view, or before recalc has built pts, the pixel from BarChartDraw is
        // returned unchanged.
        if (cdi == null || cdi.dataView != dataObject || pts == null)
            return val;
        BarPoint p = null;
        // A point or series outside pts leaves p null, and the unchanged pixel is returned.
        try {
            p = pts[cdi.point-firstLast.x][cdi.seriesIndex];
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
        if (p == null || p.y == holeValue)
            return val;
        // own is scaled as recalc scales it, so p.y - own is the segment's base.
        double own = seriesList[cdi.seriesIndex].getY(cdi.point);
        if (dataObject.barChartFormat.get100Percent())
            own = ytotal[cdi.point] == 0 ? 0 : 100*own/ytotal[cdi.point];
        // E.g. base 30, own 20 (p.y 50), mouse at 65: the pixel returned is that of 35.
        return yaxis.toPixel(yaxis.toData(val) - (p.y - own));
    }
}
