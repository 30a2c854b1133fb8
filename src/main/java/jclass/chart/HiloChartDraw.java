/*
 * Draws each data item as a pair of series, joining the point from the first series to the point
 * from the second at every sample with a segment in the first series' line style. recalc turns
 * series values into clipped pixel points held in pts, either for all items at once when plot data
 * is cached, or one item at a time from draw and pick, which release each item afterwards. pick
 * finds the plotted point nearest a mouse position, and unpick maps a data point back to pixels.
 * startEdit, showEdit and endEdit are called in that order to drag a rubber line along the value
 * axis; they share start, end and r.
 */
package jclass.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class HiloChartDraw extends ChartDraw
{
    public static final int NUM_SERIES_PER_DATA = 2;
    /**
     * Plot points indexed by item, then sample group, then slot within the series pair; an item
     * entry is null when one of its series is empty or after draw or pick released it.
     */
    PlotPoint pts[][][];
    /**
     * For each item, maps a data point number to the group and slot where its plotted point sits
     * in pts.
     */
    Point[][] ptsIndex;

    public HiloChartDraw()
    {}

    /**
     * Makes recalc fill ptsIndex; startEdit sets it around its own recalc call.
     */
    boolean inStartEdit = false;
    /**
     * Bounds passed to plotClip; they are refreshed only for a full recalc or item 0, so the
     * per-item passes in draw reuse the bounds read at item 0.
     */
    MinMax xlim = new MinMax();
    MinMax ylim = new MinMax();
    /**
     * Rubber-line endpoints in component coordinates; r is the drawing area read in startEdit,
     * used to move between drawing-area and component pixels.
     */
    Point start, end;
    Rectangle r;

    public void recalc()
    {
        recalc(-1);
    }

    public void recalc(int index)
    {
        super.recalc();

        boolean buildIndex = inStartEdit; // set while startEdit needs the point index
        cachePlotData = dataObject.getBufferPlotData();
        if (index == -1)
        {
            seriesList = dataObject.getSeries();
        }
        if (seriesList == null)
        {
            return;
        }

        xaxis = dataObject.xaxis;
        yaxis = dataObject.yaxis;
        holeValue = dataObject.holeValue;
        inverted = xaxis.isVertical;

        // Series pair up per item, so 5 series give 2 items and the fifth series is not plotted.
        int nData = seriesList.length / NUM_SERIES_PER_DATA;

        // Without caching and outside an edit, a full recalc only sizes pts; draw and pick then
        // call recalc(i) per item and release it, so all items' points are not held at once.
        if (!buildIndex && !cachePlotData && index == -1)
        {
            if (pts == null || pts.length != nData)
            {
                pts = new PlotPoint[nData][][];
            }
            return;
        }

        if (index == -1 || index == 0)
        {
            xlim = new MinMax();
            ylim = new MinMax();
            dataObject.getDataBounds(xlim, ylim);
        }
        // A single-item recalc keeps the other items' points.
        if (index == -1 || pts == null || pts.length != nData)
        {
            pts = new PlotPoint[nData][][];
        }
        // Replaced on every call, even for one item, so the index covers only the items rebuilt
        // here.
        ptsIndex = buildIndex ? new Point[nData][] : null;
        // Index 2 gives the range 2 to 2; index -1 covers items 0 to nData-1.
        int imin = (index == -1) ? 0 : index;
        int imax = (index == -1) ? nData : index + 1;
        for (int i = imin; i < imax; i++)
        {
            pts[i] = null;
            if (buildIndex)
            {
                ptsIndex[i] = null;
            }
            boolean okay = true;
            int nSamp = Integer.MAX_VALUE;
            int l = Integer.MAX_VALUE;
            int h = Integer.MAX_VALUE;
            // k walks the item's two series, so item 3 reads series 6 and 7; an empty x or y in
            // either one skips the item and leaves pts[i] null.
            for (int j = 0, k = i * NUM_SERIES_PER_DATA; j < NUM_SERIES_PER_DATA;
                 ++j, ++k)
            {
                ChartDataViewSeries sd = seriesList[k];
                if (sd.maxXIndex() == 0 || sd.maxYIndex() == 0)
                {
                    okay = false;
                    break;
                }
                // nSamp, the size of pts[i], is the smallest count over both series and both axes;
                // l and h take the smaller first and last point numbers of the pair.
                nSamp = Math.min(nSamp,
                                 Math.min(sd.maxXIndex(), sd.maxYIndex()));
                l = Math.min(l, sd.getFirstPoint());
                h = Math.min(h, sd.getLastPoint());
            }
            if (!okay)
            {
                continue;
            }
            pts[i] = new PlotPoint[nSamp][];
            if (buildIndex)
            {
                ptsIndex[i] = new Point[nSamp];
            }
            int k = 0;
            // Each sample gets a fresh two-slot group; k advances only when a slot was filled, so
            // a sample with nothing plotted is overwritten by the next one.
            for (int j = l; j <= h; j++)
            {
                int p = 0;
                // prevY starts at the hole value for the first series' point; the second call then
                // receives the first series' values as its previous point.
                double prevX = 0, prevY = holeValue;
                boolean nextPoint = false;
                pts[i][k] = new PlotPoint[NUM_SERIES_PER_DATA];

                int sx = 0;
                int sy = 0;
                int cnt = i * NUM_SERIES_PER_DATA + sx;
                ChartDataViewSeries s = seriesList[cnt];
                double x = s.getX(j);
                double y = s.getY(j);
                // plotClip may store a point in slot p of this group; the null check below tells
                // whether it did.
                nextPoint = plotClip(prevX, prevY, x, y, xlim, ylim,
                                     pts[i][k], j, p, sx, pts[i][k].length,
                                     nextPoint, inverted);
                if (pts[i][k][p] != null)
                {
                    if (buildIndex)
                    {
                        // Records group k and slot p under the plotted point's data point number,
                        // which startEdit looks up.
                        ptsIndex[i][pts[i][k][p].point] = new Point(k, p);
                    }
                    p++;
                }
                prevX = x;
                prevY = y;

                // sy plus 2/2 is 1, so this reads the item's second series, series 7 for item 3.
                cnt = i * NUM_SERIES_PER_DATA + (sy + NUM_SERIES_PER_DATA / 2);
                s = seriesList[cnt];
                x = s.getX(j);
                y = s.getY(j);
                nextPoint = plotClip(prevX, prevY, x, y, xlim, ylim,
                                     pts[i][k], j, p, sy, pts[i][k].length,
                                     nextPoint, inverted);
                if (pts[i][k][p] != null)
                {
                    if (buildIndex)
                    {
                        ptsIndex[i][pts[i][k][p].point] = new Point(k, p);
                    }
                    p++;
                }
                if (p > 0)
                {
                    k++;
                }
            }
        }
    }

    public void draw(Graphics g)
    {
        if (pts == null)
        {
            return;
        }

        try
        {
        if (seriesList == null)
        {
            return;
        }

        for (int i = 0; i < pts.length; i++)
        {
            // Without cached plot data each item is recomputed just before drawing and dropped
            // afterwards.
            if (!cachePlotData)
            {
                recalc(i);
            }
            if (pts[i] == null)
            {
                continue;
            }
            boolean okay = true;
            for (int j = 0, k = i * NUM_SERIES_PER_DATA; j < NUM_SERIES_PER_DATA;
                 ++j, ++k)
            {
                // An item is drawn only when both of its series are showing.
                ChartDataViewSeries sd = seriesList[k];
                if (!sd.isShowing)
                {
                    okay = false;
                    break;
                }
            }
            if (!okay)
            {
                continue;
            }
            // The first series' style draws every segment of the item; an item whose first series
            // has no style is skipped.
            JCChartStyle cs = seriesList[i * NUM_SERIES_PER_DATA]
                .getStyle();
            if (cs != null)
            {
                JCLineStyle style = cs.getLineStyle();
                for (int j = 0; j < pts[i].length; j++)
                {
                    if (pts[i][j] == null)
                    {
                        continue;
                    }
                    // prev restarts for each group, so segments join only the two points of one
                    // sample, never neighbouring samples.
                    Point prev = null;
                    for (int k = 0; k < pts[i][j].length; k++)
                    {
                        // A missing slot or a coordinate of Integer.MAX_VALUE breaks the line
                        // instead of being joined.
                        if (pts[i][j][k] != null &&
                            pts[i][j][k].px != Integer.MAX_VALUE &&
                            pts[i][j][k].py != Integer.MAX_VALUE)
                        {
                            Point cur = new Point(pts[i][j][k].px,
                                                  pts[i][j][k].py);
                            if (prev != null)
                            {
                                style.draw(g, prev.x, prev.y, cur.x, cur.y);
                            }
                            prev = cur;
                        }
                        else
                        { // break in line
                            prev = null;
                        }
                    } // for each point
                } // for each continuous set of points
                if (!cachePlotData)
                {
                    pts[i] = null; // release cache
                }
            }
        } // for each series
    }
    catch (Exception e)
    {
        // An exception is printed to standard output and stops drawing of the remaining items.
        e.printStackTrace(System.out);
    }
    }

    JCDataIndex pick(Point eventPt, int mode)
    {
        Rectangle r = chartArea.getDrawingArea();
        // Event coordinates are shifted into drawing-area pixels, the space the plot points are
        // stored in.
        Point p = new Point(eventPt.x - r.x, eventPt.y - r.y);
        int si = -1, dpi = -1;
        JCDataIndex dataIndex = null;
        int distance = Integer.MAX_VALUE;

        if (seriesList == null)
        {
            return dataIndex;
        }

        for (int i = 0; i < pts.length; i++)
        {
            if (!cachePlotData)
            {
                recalc(i);
            }
            if (pts[i] == null)
            {
                continue;
            }
            boolean okay = true;
            for (int j = 0, k = i * NUM_SERIES_PER_DATA; j < NUM_SERIES_PER_DATA;
                 ++j, ++k)
            {
                ChartDataViewSeries sd = seriesList[k];
                if (!sd.isShowing)
                {
                    okay = false;
                    break;
                }
            }
            if (!okay)
            {
                continue;
            }
            for (int j = 0; j < pts[i].length; j++)
            {
                if (pts[i][j] == null)
                {
                    continue;
                }
                for (int k = 0; k < pts[i][j].length; k++)
                {
                    if (pts[i][j][k] == null || pts[i][j][k].px == Integer.MAX_VALUE ||
                        pts[i][j][k].py == Integer.MAX_VALUE)
                    {
                        continue;
                    }
                    if (!pts[i][j][k].drawPoint)
                    {
                        continue;
                    }
                    int dist = Integer.MAX_VALUE;
                    // Mode 1 measures horizontal distance only, mode 2 vertical only, and any
                    // other mode uses JCChartUtil.distance between the two pixels.
                    switch (mode)
                    {
                    case 1: // x only
                        dist = Math.abs(pts[i][j][k].px - p.x);
                        break;
                    case 2: // y only
                        dist = Math.abs(pts[i][j][k].py - p.y);
                        break;
                    default:
                        dist = JCChartUtil.distance(p.x, p.y, pts[i][j][k].px, pts[i][j][k].py);
                        break;
                    }
                    // Strict less-than keeps the first point found on a tie.
                    if (dist < distance)
                    {
                        distance = dist;
                        // The item's first series plus the slot: slot 1 of item 2 gives series 5.
                        si = i * 2 + k;
                        dpi = pts[i][j][k].point;
                    }
                } // for each point
            }
            if (!cachePlotData)
            {
                pts[i] = null; // release cache
            }
        } // for each series

        // Stays null when no drawable point was found.
        if (si >= 0 && dpi >= 0)
        {
            dataIndex = new JCDataIndex(dpi, seriesList[si], si);
            dataIndex.distance = distance;
        }
        return (dataIndex);
    }

    Point unpick(int point, int seriesIndex)
    {
        // Maps a data point of series seriesIndex to drawing-area pixels, or returns null when
        // either coordinate is the hole value.
        ChartDataViewSeries sd = seriesList[seriesIndex];
        if (sd == null)
        {
            return null;
        }
        double y = sd.getY(point);
        double x = sd.getX(point);

        if (y == holeValue || x == holeValue)
        {
            return null;
        }
        int px, py;
        // With a vertical x axis the y value goes to the horizontal pixel and x to the vertical
        // one.
        if (inverted)
        {
            px = yaxis.toPixel(y);
            py = xaxis.toPixel(x);
        }
        else
        {
            px = xaxis.toPixel(x);
            py = yaxis.toPixel(y);
        }
        return new Point(px, py);
    }

    void startEdit(JCDataIndex dataIndex)
    {
        if (dataIndex == null || dataIndex.dataView != dataObject)
        {
            return;
        }
        int si = dataIndex.series.drawingOrder;
        // drawingOrder 5 gives item 2.
        si = si / NUM_SERIES_PER_DATA;
        r = chartArea.getDrawingArea();
        start = null;
        end = null;
        // An index left from an earlier edit is reused; otherwise one is built for this item alone
        // and dropped at the end.
        boolean shouldRecalc = ptsIndex == null;
        if (shouldRecalc)
        {
            inStartEdit = true; // so recalc builds the point index
            recalc(si);
        }
        int k = ptsIndex[si][dataIndex.point].x;
        PlotPoint pp[] = pts[si][k];
        // The slot comes from seriesIndex: seriesIndex 5 in item 2 gives slot 1; an out-of-range
        // slot or unplotted point leaves start null.
        int index = dataIndex.seriesIndex - si * NUM_SERIES_PER_DATA;
        if (index >= 0 && index < NUM_SERIES_PER_DATA)
        {
            if (pp[index] != null &&
                pp[index].px != Integer.MAX_VALUE &&
                pp[index].py != Integer.MAX_VALUE)
            {
                // Adding the drawing-area origin puts start in the same component coordinates as
                // end in showEdit.
                start = new Point(pp[index].px + r.x, pp[index].py + r.y);
            }
        }
        inStartEdit = false;
        if (shouldRecalc)
        {
            ptsIndex = null; // free it again
        }
    }

    void showEdit(JCDataIndex dataIndex, int x, int y)
    {
        if (dataIndex == null || dataIndex.dataView != dataObject)
        {
            return;
        }
        boolean inverted = dataIndex.dataView.xaxis.isVertical;
        // The line is drawn with the old end before it changes and again after, so each call pairs
        // with the previous one.
        chartArea.drawRubberLine(start, end);
        // On the first move end is pinned to the sample's x-axis pixel from the data, and only the
        // value coordinate comes from the mouse.
        if (end == null)
        {
            if (inverted)
            {
                end = new Point(x, dataIndex.dataView.xaxis.toPixel(dataIndex.series.getX(dataIndex.point)) + r.y);
            }
            else
            {
                end = new Point(dataIndex.dataView.xaxis.toPixel(dataIndex.series.getX(dataIndex.point)) + r.x, y);
            }
        }
        else
        {
            // Afterwards only the value coordinate follows the mouse: x when the x axis is
            // vertical, y otherwise.
            if (inverted)
            {
                end.x = x;
            }
            else
            {
                end.y = y;
            }
        }
        chartArea.drawRubberLine(start, end);
    }

    int endEdit(JCDataIndex dataIndex, int x, int y)
    {
        if (dataIndex == null || dataIndex.dataView != dataObject)
        {
            return (-1);
        }
        // Pairs with the last draw made by showEdit.
        chartArea.drawRubberLine(start, end);
        // Returns the mouse's value coordinate relative to the drawing area, so y of 250 with r.y
        // of 40 gives 210; -1 means another data view.
        if (dataIndex.dataView.xaxis.isVertical)
        {
            return (x - r.x);
        }
        else
        {
            return (y - r.y);
        }
    }

    int getNumSeriesPerData()
    {
        return (NUM_SERIES_PER_DATA);
    }

}
