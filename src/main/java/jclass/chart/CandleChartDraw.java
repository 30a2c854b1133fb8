/*
 * Turns groups of four series into candlestick records and draws, hit-tests and drags them. recalc
 * fills pts with eight plot points for each record and each visible data point: two endpoints each
 * for the high line, the low line, the open tick and the close tick. It also stores a rising flag
 * for each point in risingCandleIndex. draw strokes the high and low lines and boxes the open and
 * close ticks, while pick searches the same points. When plot data is not buffered, draw and pick
 * call recalc(n) for one record at a time and free that record afterwards. For one drag,
 * startEdit, showEdit and endEdit are called in that order and share start, end, r and
 * useRubberBand.
 */
package jclass.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Series k of record n is seriesList[NUM_SERIES_PER_DATA * n + k], with k given by the *_PT_INDEX
 * constants.
 */
class CandleChartDraw extends jclass.chart.ChartDraw
{
    // Series are ordered hi, low, open then close.
    public final static int NUM_SERIES_PER_DATA = 4;
    final static int HI_PT_INDEX = 0;
    final static int LO_PT_INDEX = 1;
    final static int OPEN_PT_INDEX = 2;
    final static int CLOSE_PT_INDEX = 3;
    final static int CANDLE_PT_ARRAY = HI_PT_INDEX + NUM_SERIES_PER_DATA;
    /**
     * Two endpoints per line (3 - 1 = 2), so line k fills sub-points k*2 and k*2+1 of an
     * eight-entry array; the open line, for example, uses 4 and 5.
     */
    final static int NUM_PER_PT = CLOSE_PT_INDEX - LO_PT_INDEX;
    JCCandleChartFormat cf;
    PlotPoint[][][] pts;		// 3 dimensional array of pts (record, data, subpoints)
    /**
     * Maps a data point number of record n to Point(position in pts[n], sub-point index); it is
     * built only while inStartEdit is set and is otherwise null.
     */
    Point[][] ptsIndex;
    /**
     * True where that point's open y is below its close y; indexed like pts[n].
     */
    boolean[][] risingCandleIndex;
    boolean inStartEdit;	// set while starting an edit so recalc builds ptsIndex
    MinMax            xlim;		// X data bounds
    MinMax            ylim;		// Y data bounds
    public CandleChartDraw()
    {
        inStartEdit = false;
        xlim = new MinMax();
        ylim = new MinMax();
    }

    public void recalc()
    {
        recalc(-1);
    }
    /**
     * n == -1 rebuilds every record. Any other n rebuilds record n only and keeps the other
     * records as they are.
     */
    public void recalc(int n)
    {
        super.recalc();
        int npts;
        // Snapshot of inStartEdit; startEdit sets it around its recalc(n) call so that only that
        // call builds ptsIndex.
        boolean buildIndex = inStartEdit;
        cachePlotData = dataObject.getBufferPlotData();

        // refresh the series list on a full recalc
        if (n == -1)
            seriesList = dataObject.getSeries();
        if (seriesList == null)
            return;

        cf = dataObject.getCandleChartFormat();
        holeValue = dataObject.holeValue;
        xaxis = dataObject.xaxis;
        yaxis = dataObject.yaxis;
        inverted = xaxis.isVertical;
        npts = seriesList.length / NUM_SERIES_PER_DATA;

        // An unbuffered full recalc only sizes the record slots; draw and pick fill them one
        // record at a time through recalc(n).
        if (!buildIndex && !cachePlotData && n == -1)
        { // unbuffered: points are computed per record while drawing
            if (pts == null || pts.length != npts)
                pts = new PlotPoint[npts][][];
            return;
        }

        // Bounds are recomputed on a full pass and at record 0, so a per-record pass from draw or
        // pick refreshes them once, at its first record.
        if (n == -1 || n == 0)
        {
            xlim = new MinMax();
            ylim = new MinMax();
            dataObject.getDataBounds(xlim,ylim);
        }
        // Reallocating when the record count changes keeps the per-record arrays in step with
        // seriesList; otherwise a single-record call leaves the other records' slots in place.
        if (n == -1 || risingCandleIndex == null || risingCandleIndex.length != npts)
        {
            pts = new PlotPoint[npts][][];
            risingCandleIndex = new boolean[npts][];
        }
        // Rebuilt on every call, so after recalc(n) with index building only record n has an
        // entry.
        if (buildIndex)
            ptsIndex = new Point[npts][];
        else
            ptsIndex = null;

        boolean isComplex = cf.getIsComplex();
        int startpt, lastpt;
        int startn = (n==-1)? 0 : n;
        int  endn = (n==-1)? npts:n+1;
        for (n = startn; n < endn; n++)
        {
            pts[n] = null;
            risingCandleIndex[n] = null;
            if (buildIndex)
                ptsIndex[n] = null;
            int risingWidth;
            int fallingWidth=0;

			// Tick width in pixels comes from the symbol size: complex formats use separate rising
			// and falling styles, others use one hilo style for both, and a missing style gives
			// width 0.
			if (isComplex)
            {
                JCChartStyle style;
                if ((style = cf.getRisingCandleStyle(n)) != null)
                    risingWidth = style.getSymbolSize();
                else
                    risingWidth = 0;
                if ((style = cf.getFallingCandleStyle(n)) != null)
                    fallingWidth = style.getSymbolSize();
                else
                    fallingWidth = 0;
            }
            else
            {
                JCChartStyle HLOstyle;
                if ((HLOstyle = cf.getHiloStyle(n)) != null)
                    fallingWidth = risingWidth = HLOstyle.getSymbolSize();
                else
                    risingWidth = 0;
            }

            // The point count, first point and last point are each the minimum over the record's
            // four series; a series with no X or Y values leaves the whole record null.
            boolean legal = true;
            int npoints=Integer.MAX_VALUE;
            startpt = Integer.MAX_VALUE;
            lastpt = Integer.MAX_VALUE;
            int i, cs = NUM_SERIES_PER_DATA * n;
            for (i = 0; i < NUM_SERIES_PER_DATA; i++, cs++)
            {
                ChartDataViewSeries series = seriesList[cs];
                if (series.maxXIndex() == 0 || series.maxYIndex() == 0)
                {
                    legal = false;
                    break;
                }
                npoints = Math.min(npoints,series.maxXIndex());
                npoints = Math.min(npoints,series.maxYIndex());
                startpt = Math.min(startpt,series.getFirstPoint());
                lastpt  = Math.min(lastpt,series.getLastPoint());
            }
            if (legal)
            {
                pts[n]  = new PlotPoint[npoints][];
                risingCandleIndex[n] = new boolean[npoints];
                if (buildIndex)
                    ptsIndex[n] = new Point[npoints];
                int px1, px2, width;

                // ptpos advances only for points with at least one stored sub-point, so trailing
                // slots of pts[n] can stay null and the next point overwrites a hidden one.
                int pt, ptpos=0;
                for (pt = startpt; pt <= lastpt; pt++)
                {
                    boolean visible=false, justClipped;
                    pts[n][ptpos] = new PlotPoint [NUM_SERIES_PER_DATA*NUM_PER_PT];

                    cs = NUM_SERIES_PER_DATA * n;
                    // Each series supplies an (X, Y) pair per point; the high and low series pairs
                    // are read as highy/lowy and otherHighy/otherLowy.
                    double highy = seriesList[cs].getX(pt);
                    double lowy = seriesList[cs++].getY(pt);
                    double otherHighy = seriesList[cs].getX(pt);
                    double otherLowy = seriesList[cs++].getY(pt);
                    // Keeps the pair with the larger Y on the high line: a high y of 10 with a low
                    // y of 15 is swapped, so the high line starts at 15.
                    if (lowy < otherLowy)
                    {
                        double tempy = lowy;
                        lowy = otherLowy;
                        otherLowy = tempy;
                        tempy = highy;
                        highy = otherHighy;
                        otherHighy = tempy;
                    }
                    double openx = seriesList[cs].getX(pt);
                    double openy = seriesList[cs++].getY(pt);
                    double closex = seriesList[cs].getX(pt);
                    double closey = seriesList[cs++].getY(pt);
                    // Open 20 and close 25 is rising; equal values count as falling.
                    boolean rising = (openy < closey);
                    risingCandleIndex[n][ptpos] = rising;

                    double bottom, top;
                    int ndx;

					// Line from high point to the top of the candle body
					ndx = HI_PT_INDEX * NUM_PER_PT;
					// Each line takes two plotClip calls. The first passes 0.0 and holeValue with
					// false; the second starts from the first endpoint and passes the first call's
					// result. ndx advances only when the first endpoint was stored, so otherwise
					// the second call writes into the same slot.
					justClipped = plotClip(0.0,holeValue,highy,lowy,xlim,ylim,pts[n][ptpos],pt,ndx,0,0,false,inverted);
					if (pts[n][ptpos][ndx] != null)
					{
						if (buildIndex)
							ptsIndex[n][pts[n][ptpos][ndx].point] = new Point(ptpos, ndx);
						ndx++;
						visible = true;
					}
					// The high line ends at the top of the body: the close point for a rising
					// candle, the open point for a falling one.
					plotClip(highy,lowy,rising?closex:openx,rising?closey:openy,xlim,ylim,pts[n][ptpos],
							pt,ndx,0,0,justClipped,inverted);
					if (pts[n][ptpos][ndx] != null)
					{
						if (buildIndex)
							ptsIndex[n][pts[n][ptpos][ndx].point] = new Point(ptpos, ndx);
						visible = true;
					}

					// Line from low point to the bottom of the candle body
					ndx = LO_PT_INDEX * NUM_PER_PT;	// index 2
					justClipped = plotClip(0.0,holeValue,otherHighy,otherLowy,xlim,ylim,pts[n][ptpos],pt,ndx,
											NUM_PER_PT * LO_PT_INDEX, NUM_PER_PT*LO_PT_INDEX+1,false,inverted);
					if (pts[n][ptpos][ndx] != null)
					{
						if (buildIndex)
							ptsIndex[n][pts[n][ptpos][ndx].point] = new Point(ptpos, ndx);
						ndx++;
						visible = true;
					}
					// The low line ends at the bottom of the body: the open point when rising, the
					// close point when falling.
					plotClip(otherHighy,otherLowy,rising?openx:closex,rising?openy:closey,xlim,ylim,pts[n][ptpos],pt,ndx,
								NUM_PER_PT * LO_PT_INDEX, NUM_PER_PT * LO_PT_INDEX+1,justClipped,inverted);
					if (pts[n][ptpos][ndx] != null)
					{
						if (buildIndex)
							ptsIndex[n][pts[n][ptpos][ndx].point] = new Point(ptpos, ndx);
						visible = true;
					}

					// Line across the candle at the opening value
					ndx = OPEN_PT_INDEX * NUM_PER_PT;	// index 4
					// The tick spans width pixels centred on the open X, converted back to data
					// units. Pixel 100 with width 10 gives data X at pixels 95 and 105; odd widths
					// lose a pixel, so width 7 gives 97 to 103.
					px1 = xaxis.toPixel(openx);
					width = rising?risingWidth:fallingWidth;
					bottom = xaxis.toData(px1 - width/2);
					top = xaxis.toData(px1 + width/2);
					justClipped = plotClip(0.0,holeValue,bottom,openy,xlim,ylim,pts[n][ptpos],pt,ndx,
											4, 6,false,inverted);
					if (pts[n][ptpos][ndx] != null)
					{
						if (buildIndex)
							ptsIndex[n][pts[n][ptpos][ndx].point] = new Point(ptpos, ndx);
						ndx++;
						visible = true;
					}
					plotClip(bottom,openy,top,openy,xlim,ylim,pts[n][ptpos],pt,ndx,
								4, 6,justClipped,inverted);
					if (pts[n][ptpos][ndx] != null && pts[n][ptpos][ndx].point == pt) // check for clip
					{
						if (buildIndex)
							ptsIndex[n][pts[n][ptpos][ndx].point] = new Point(ptpos, ndx);
						visible = true;
					}

					// Line across the candle at the closing value
					ndx = CLOSE_PT_INDEX * NUM_PER_PT;	// index 6
					// The close tick reuses the width chosen for the open tick from the same
					// rising flag.
					px2 = xaxis.toPixel(closex);
					bottom = xaxis.toData(px2 - width/2);
					top = xaxis.toData(px2 + width/2);
					justClipped = plotClip(0.0,holeValue,bottom,closey,xlim,ylim,pts[n][ptpos],pt,ndx,
											6, 9,false,inverted);
					if (pts[n][ptpos][ndx] != null)
					{
						if (buildIndex)
							ptsIndex[n][pts[n][ptpos][ndx].point] = new Point(ptpos, ndx);
						ndx++;
						visible = true;
					}
					plotClip(bottom,closey,top,closey,xlim,ylim,pts[n][ptpos],pt,ndx,
								6, 9,justClipped,inverted);
					if (pts[n][ptpos][ndx] != null && pts[n][ptpos][ndx].point == pt) // check for clip
					{
						if (buildIndex)
							ptsIndex[n][pts[n][ptpos][ndx].point] = new Point(ptpos, ndx);
						visible = true;
					}

                    if (visible)
                        ptpos++;
                }
            }
        }
    }

    public void draw(Graphics g)
    {
        int n;
        // pts stays null until recalc has run.
        if (pts == null)
			return;
		try
		{
			if (seriesList == null)
				return;

			boolean isComplex = cf.getIsComplex();
			for (n = 0; n < pts.length; n++)
			{
				// In unbuffered mode this record is computed here and released at the end of the
				// loop body.
				if (!cachePlotData)
				{
					recalc(n);
				}
				if (pts[n] == null)
					continue; // unable to comply

                // If any series's are hidden, skip this record
                int i;
                boolean drawRecord = true;
                // The record is skipped if any of its four series is hidden.
                for (i = n*NUM_SERIES_PER_DATA; i < (n+1)*NUM_SERIES_PER_DATA; i++)
                {
                	ChartDataViewSeries series = seriesList[i];
                	if (!series.isShowing)
                	{
                        drawRecord = false;
                        break;
                    }
                }
				if (!drawRecord)
					continue;

				JCLineStyle lineStyle;
				JCChartStyle HLOstyle, risingStyle, fallingStyle, surroundStyle;
				// Records whose needed styles are missing are not drawn; a simple format also uses
				// the hilo style for the body fill and outline.
				if ((HLOstyle = cf.getHiloStyle(n)) == null)
					continue;
				lineStyle = HLOstyle.getLineStyle();

				if (isComplex)
				{
					if ((risingStyle = cf.getRisingCandleStyle(n)) == null )
						continue;
					if ((fallingStyle = cf.getFallingCandleStyle(n)) == null )
						continue;
					if ((surroundStyle = cf.getCandleOutlineStyle(n)) == null )
						continue;
				}
				else
					risingStyle = fallingStyle = surroundStyle = HLOstyle;

				int height;
				Point scr1=null, scr2;
				for (i = 0; i < pts[n].length; i++)
				{
				    if (pts[n][i] == null)
				        continue;

                    // Draw the high and low lines
                    for (int j=0; j < 2; j++)
                    {
                        // j = 0 and 1 select the high line (sub-points 0, 1) and the low line (2,
                        // 3). A segment is drawn only between two consecutive endpoints whose px
                        // and py are not Integer.MAX_VALUE.
                        int lineND = j*NUM_PER_PT;
                        if (pts[n][i][lineND] != null)
                        {
						    scr1 = null;
							for (int k = 0; k < 2; k++)	// test both points of the line
							{
								int index = lineND+k;
								if (pts[n][i][index] != null && pts[n][i][index].px != Integer.MAX_VALUE && pts[n][i][index].py != Integer.MAX_VALUE)
								{
									scr2 = new Point(pts[n][i][index].px, pts[n][i][index].py);
									if (scr1 != null)
										lineStyle.draw(g,scr1.x, scr1.y, scr2.x, scr2.y);
									scr1 = scr2;
								}
								else
								{
									scr1 = null;
								}
							}
						}
                    }

					// Form candle box from the open and close lines
					boolean missing = false, rising;
					// The box is the bounding rectangle of the open and close tick endpoints
					// (sub-points 4 to 7); if any of them is null or unset, no box is drawn.
					int right = Integer.MIN_VALUE, left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
					for (int linendx = 2; linendx <= 3; linendx++)
					{
						int lineND = linendx * NUM_PER_PT;
						if (pts[n][i][lineND] != null)
						{
							for (int k = 0; k < NUM_PER_PT; k++)	// test both points
							{
								int index = lineND+k;
								if (pts[n][i][index] != null && pts[n][i][index].px != Integer.MAX_VALUE && pts[n][i][index].py != Integer.MAX_VALUE)
								{
									left = Math.min(left, pts[n][i][index].px);
									right = Math.max(right, pts[n][i][index].px);
									top = Math.min(top, pts[n][i][index].py);
									bottom = Math.max(bottom, pts[n][i][index].py);
								}
								else
								{
									missing = true;
								}
							}
						}
						else
							missing = true;
					}

					if (!missing)
					{
						rising = risingCandleIndex[n][i];
						JCFillStyle fillStyle = (rising)?risingStyle.getFillStyle():fallingStyle.getFillStyle();
						JCLineStyle l = surroundStyle.getLineStyle();
						// At least one pixel each way, so a flat candle with open equal to close
						// still shows as a line.
						int width = Math.max(right - left, 1);
						height = Math.max(bottom - top, 1);
						// A complex format fills with the rising or falling fill and outlines with
						// the outline style. The simple format fills only falling candles, using
						// the hilo line style, which leaves rising ones hollow.
						if (isComplex)
						{
							fillStyle.fillRect(g, left, top, width, height);
							l.drawRect(g, left, top, width, height);
						}
						else
						{
							if (!rising)
								l.fillRect(g, left, top, width, height);	// lineStyle is used for hiloStyle
							l.drawRect(g, left, top, width, height);
						}
					}

				}
				if (!cachePlotData)
				{
                    pts[n] = null;
					risingCandleIndex[n] = null;
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception stops the drawing of all remaining records and is printed to standard
			// output.
			ex.printStackTrace(System.out);
		}
    }

	// Return the data index nearest to the given screen point
	jclass.chart.JCDataIndex pick (Point scr,int metric)
	{
		// Plot points are relative to the drawing area, so the screen point is shifted into that
		// space first.
		Rectangle rect = chartArea.getDrawingArea();
		scr = new Point(scr.x - rect.x, scr.y - rect.y);

		int dist, min_index = -1, min_dist = Integer.MAX_VALUE, min_point = -1;
		JCDataIndex found = null;
		if (seriesList == null)
			return found;

		for (int n = 0; n < pts.length; n++)
		{
			if (!cachePlotData)
			{
				recalc(n);
			}
			if (pts[n] == null)
				continue; // unable to comply

                // If any series's are hidden, skip this record
                int i;
                boolean drawRecord = true;
                for (i = n*NUM_SERIES_PER_DATA; i < (n+1)*NUM_SERIES_PER_DATA; i++)
                {
                	ChartDataViewSeries series = seriesList[i];
                	if (!series.isShowing)
                	{
                        drawRecord = false;
                        break;
                    }
                }
				if (!drawRecord)
					continue;

			for (i = 0; i < pts[n].length; i++)
			{
			    if (pts[n][i] == null)
			        continue;
                // Check each line of the candle
				for (int linendx = 0; linendx < NUM_SERIES_PER_DATA; linendx++)
				{
					int lineND = linendx * NUM_PER_PT;
					if (pts[n][i][lineND] == null)
						continue;
					// High and low lines are matched only by their first endpoint, open and close
					// ticks by both endpoints.
					int numPts = (linendx < 2)?1:NUM_PER_PT;	// high and low lines only test their first point
					for (int k = 0; k < numPts; k++)
					{
						int index = lineND + k;
						if (pts[n][i][index] == null || pts[n][i][index].px == Integer.MAX_VALUE || pts[n][i][index].py == Integer.MAX_VALUE || !pts[n][i][index].drawPoint)
							continue;

						// Metric 1 measures horizontal distance, metric 2 vertical distance, and
						// anything else the point-to-point distance.
						switch (metric)
						{
							case 1:
							    dist = Math.abs(pts[n][i][index].px - scr.x);
								break;
							case 2:
							    dist = Math.abs(pts[n][i][index].py - scr.y);
								break;
							default:
							    dist = JCChartUtil.distance(scr.x, scr.y, pts[n][i][index].px, pts[n][i][index].py);
								break;
						}
						// The strict comparison keeps the first of equally near points. The series
						// index is n*4 plus the line, so record 2's close line is series 11.
						if (dist < min_dist)
						{
							min_index = n * NUM_SERIES_PER_DATA + linendx;
							min_point = pts[n][i][index].point;
							min_dist = dist;
						}
					}
				}
			}
			if (!cachePlotData)
			{
                pts[n] = null;
				risingCandleIndex[n] = null;
			}
		}

		// The result stays null when no point qualifies.
		if (min_index >= 0 && min_point >= 0)
		{
			found = new jclass.chart.JCDataIndex (min_point, seriesList[min_index], min_index);
			found.distance = min_dist;
		}
		return found;
	}


    // Return the screen position of this data point
	java.awt.Point unpick(int point,int series)
	{
		ChartDataViewSeries s = seriesList[series];
		if (s == null)
			return null;

		int scr1, scr2;
		double y = s.getY(point);
		double x = s.getX(point);
		// A hole value in either coordinate means the point has no position.
		if (y == holeValue || x == holeValue)
			return null;

		// An inverted view takes the horizontal pixel from the Y axis and the vertical pixel from
		// the X axis; no drawing-area offset is added here.
		if (inverted)
		{
			scr1 = yaxis.toPixel(y);
			scr2 = xaxis.toPixel(x);
		}
		else
		{
			scr1 = xaxis.toPixel(x);
			scr2 = yaxis.toPixel(y);
		}
		return (new java.awt.Point(scr1,scr2));
	}
	/**
	 * Set by startEdit for open and close ticks, which drag as a band rather than as a line.
	 */
	boolean useRubberBand = false;
	void startEdit(JCDataIndex previous)
	{
		if (previous == null || previous.dataView != dataObject)
			return;

		boolean inverted = previous.dataView.xaxis.isVertical;
		// The record index comes from the series' drawing order; seriesIndex minus n*4 then gives
		// the line within the record.
		int n = previous.series.drawingOrder / NUM_SERIES_PER_DATA;
		r = chartArea.getDrawingArea();
		start = null;
		end = null;
		useRubberBand = false;
		// If no index exists, one is built for record n alone and discarded before returning.
		boolean buildIndex = ptsIndex == null;
		if (buildIndex)
		{
			inStartEdit = true;
			recalc(n);	// ptsIndex is built in recalc()
		}
		// Translates the data point number into its position in pts[n].
		int index = ptsIndex[n][previous.point].x;

		int series = previous.seriesIndex - n * NUM_SERIES_PER_DATA;
		int lineND = series * NUM_PER_PT;
		if (pts[n][index][lineND] != null && pts[n][index][lineND].px != Integer.MAX_VALUE && pts[n][index][lineND].py != Integer.MAX_VALUE)
		{
			if (series > CLOSE_PT_INDEX/2)
				useRubberBand = true;
			// start is the line's first endpoint in screen coordinates. end takes the second
			// endpoint's value-axis coordinate and start's other coordinate. If the first endpoint
			// is unset, both stay null.
			start = new Point (pts[n][index][lineND].px+r.x, pts[n][index][lineND].py+r.y);
			if (inverted)
				end = new Point (pts[n][index][lineND].px+r.x, pts[n][index][lineND+1].py+r.y);
			else
				end = new Point (pts[n][index][lineND+1].px+r.x, pts[n][index][lineND].py+r.y);
		}
		inStartEdit = false;
		if (buildIndex)
			ptsIndex = null;
	}
	/**
	 * Draws the rubber shape at its old end, moves end along the value axis to the pointer, then
	 * draws it again there; it relies on start and end having been set by startEdit.
	 */
	void showEdit(JCDataIndex previous, int screenX, int screenY)
	{
		if (previous == null || previous.dataView != dataObject)
			return;

		boolean inverted = previous.dataView.xaxis.isVertical;
		if (useRubberBand)
			chartArea.drawRubberBand(end, start);
		else
			chartArea.drawRubberLine(start, end);
		if (inverted)
			end.x = screenX;
		else
			end.y = screenY;
		if (useRubberBand)
			chartArea.drawRubberBand(end, start);
		else
			chartArea.drawRubberLine(start, end);
	}
	/**
	 * Draws the shape once more at its last end and returns the pointer's value-axis pixel
	 * relative to the drawing area, so screenY 250 with r.y 40 gives 210; it returns -1 when
	 * current is null or belongs to another view.
	 */
	int endEdit(JCDataIndex current, int screenX, int screenY)
	{
		int val = -1;
		if (current == null || current.dataView != dataObject)
			return val;

		if (useRubberBand)
			chartArea.drawRubberBand(end, start);
		else
			chartArea.drawRubberLine(start, end);
		if (current.dataView.xaxis.isVertical)
			val = screenX - r.x;
		else
			val = screenY - r.y;
		return val;
	}
	int getNumSeriesPerData()
	{
		return NUM_SERIES_PER_DATA;
	}
	/**
	 * Rubber-shape endpoints in screen coordinates, plus the drawing area captured by startEdit
	 * for endEdit's offset.
	 */
	Point start;
	Point end;
	Rectangle r;
}
