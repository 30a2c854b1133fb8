package jclass.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Each group of four series (hi, lo, open, close) draws one bar. pts[group][entry] holds six pixel
 * slots: 0-1 for the hi-lo line, 2-3 for the open tick and 4-5 for the close tick.
 */
class HLOCChartDraw
	extends ChartDraw
{     
	// Each HLOC point consists of four series of data: hi, lo, open and close.
	// Hi and Lo are combined into one pixel pair of the PlotPoint[] array.
	public final static int NUM_SERIES_PER_DATA = 3 + 1;	// 3 + the one for Hi and Lo
	final static int HILO_PT_INDEX  = 0;
	final static int OPEN_PT_INDEX  = 1;
	final static int CLOSE_PT_INDEX = 2;
	final static int HLOC_PT_ARRAY	= 3;
	final static int NUM_PER_PT = 2;	// # of pixel pairs per point's HLOC

	// index of the open series within a group of series
	final static int OPEN_SERIES_INDEX = 2;
	

//	Data

	JCHLOCChartFormat	hlocf;

	PlotPoint pts[][][];		// this is points in pixels! 2D points!
						// HILO, OPEN, CLOSE
	Point	ptsIndex[][];		// maps a data point number to its
						// (entry, slot) position in pts

	MinMax xlim = new MinMax();
	MinMax ylim = new MinMax();


	public HLOCChartDraw()
	{
		pts = null;
	}

	public  void    recalc()
	{
		recalc(-1);
	}

	/**
	 * seriesIndex is a group index, and -1 means all groups.
	 */
	public  void    recalc(int seriesIndex)
	{
		super.recalc();

		boolean buildIndex = inStartEdit;
		cachePlotData = dataObject.getBufferPlotData();

		if(seriesIndex == -1) {
			seriesList = dataObject.getSeries();	
		}
		if(seriesList == null) return;	// for safety. Can happen in exceptions

		hlocf = dataObject.getHLOCChartFormat();
		xaxis = dataObject.xaxis;
		yaxis = dataObject.yaxis;
		holeValue = dataObject.holeValue;

		inverted = xaxis.isVertical; 
		
		// Integer division ignores trailing series that do not fill a group: 9 series give 2
		// groups.
		int numMetSeries = seriesList.length/getNumSeriesPerData();

		// Without cached plot data only the outer array is kept; draw and pick then recompute one
		// group at a time.
		if( !buildIndex && !cachePlotData && seriesIndex == -1) {

			if(pts == null || pts.length != numMetSeries) pts = new PlotPoint [numMetSeries][][];	// this is not cached here!
			return;
		}
		
		// Limits are refreshed for a full pass or group 0. A per-group pass in draw starts at
		// group 0, so later groups reuse those limits.
		if(seriesIndex == -1 || seriesIndex == 0) {
			xlim = new MinMax();
			ylim = new MinMax();
			dataObject.getDataBounds(xlim, ylim);
		}

		// A single-group pass keeps the other groups' points.
		if(seriesIndex == -1 || pts == null || pts.length != numMetSeries)
			pts = new PlotPoint [numMetSeries][][];

		// This is used for indexing from data point numbers to pts (in pixels)
		ptsIndex = (buildIndex) ? new Point [numMetSeries][] : null;

		boolean doClose = hlocf.getIsOpenCloseFullWidth();
		
			// figure out start/stop series
		int startSeries = (seriesIndex == -1) ? 0 : seriesIndex;
		int stopSeries  = (seriesIndex == -1) ?
		                    numMetSeries :	// length of # of series sets 
		                    seriesIndex + 1;
		
		for(int s = startSeries; s < stopSeries; s++) {


			pts[s] = null;	// for next time so that we reccalc.

			if(buildIndex) ptsIndex[s] = null;


			int tickWidth = hlocf.getTickSize(s);


			// Compute minimum num of points, & make single pts
			int minNumPts = Integer.MAX_VALUE;	
			int minX = Integer.MAX_VALUE;		
			// Both limits use Math.min, so the last point is the earliest last point among the
			// four series.
			int maxX = Integer.MAX_VALUE;
			boolean doIt = true;
			for(int t = 0, seriesPlace = s*getNumSeriesPerData();
			    t < NUM_SERIES_PER_DATA ;
			    t++, seriesPlace++) {

				ChartDataViewSeries series = seriesList[seriesPlace];
				// An empty series skips the whole group and leaves pts[s] null.
				if(series.maxXIndex() == 0 || series.maxYIndex() == 0) {
					doIt = false;
					break;
				}
				minNumPts = Math.min(minNumPts, series.maxXIndex());
				minNumPts = Math.min(minNumPts, series.maxYIndex());
				minX = Math.min(minX, series.getFirstPoint());
				maxX = Math.min(maxX, series.getLastPoint());
			}
			if(!doIt) continue;


			// Entries are sized for the shortest series, but only points with a visible slot are
			// kept, so trailing entries can stay null.
			pts[s] = new PlotPoint [minNumPts][];
			if(buildIndex) ptsIndex[s] = new Point [minNumPts];


			int actualNumPts = 0;	// total number of Points made!
						// Needed b/c maybe have holes
						// will be an index into pts, not points


			for(int pNum = minX ;   pNum <= maxX; pNum++) {

				boolean hasRealPoint = false;	// could be all clipped out

				int p = 0;	// index for indexSet
				double xhole = 0.0;
				// The previous value is reset to the hole before the hi, open and close pairs, so
				// each pair is clipped on its own.
				double yhole = holeValue;
				double previousXValue = xhole;
				double previousYValue = yhole;
				double xValue, yValue;
				boolean needsClip = false;


				// Initialize
				pts[s][actualNumPts] = new PlotPoint [NUM_PER_PT * 3];


				// hi point
				ChartDataViewSeries series = seriesList[s*getNumSeriesPerData() + 0];
				xValue = series.getX(pNum);
				yValue = series.getY(pNum);
				needsClip = plotClip(previousXValue, previousYValue,
				                              xValue, yValue, 
				                              xlim, ylim, 
					                      pts[s][actualNumPts], pNum, 
							      p, 0, 2, needsClip, inverted);
				// Need to book-keep possibly for hi point
				if(pts[s][actualNumPts][p] != null) {
					if(buildIndex) ptsIndex[s][pts[s][actualNumPts][p].point] = 
					               new Point(actualNumPts, p);
					hasRealPoint = true;
					p++;
				}
				// low Point
				previousXValue = xValue;
				previousYValue = yValue;
				series = seriesList[s*getNumSeriesPerData() + 1];
				xValue = series.getX(pNum);
				yValue = series.getY(pNum);
				needsClip = plotClip(previousXValue, previousYValue,
				                              xValue, yValue, 
				                              xlim, ylim, 
					                      pts[s][actualNumPts], pNum, 
							      p, 0, 2, needsClip, inverted);

				// Need to book-keep possibly for low point
				if(pts[s][actualNumPts][p] != null) {
					if(buildIndex) ptsIndex[s][pts[s][actualNumPts][p].point] = 
					               new Point(actualNumPts, p);
					hasRealPoint = true;
					p++;
				}
	
				// Open point
				previousXValue = xhole;
				previousYValue = yhole;
				needsClip = false;
				// The open pair always starts at slot 2, however many hi-lo slots were filled.
				p = OPEN_PT_INDEX * NUM_PER_PT;

				// Construct open & close points as if they were
				// in category plots
				series = seriesList[s*getNumSeriesPerData() + OPEN_SERIES_INDEX];
				xValue = series.getX(pNum);
				yValue = series.getY(pNum);
				int xvalueInPixels = xaxis.toPixel(xValue);
				// With the x value at pixel 100 and tick 5, the open tick runs 95-100, or 95-105
				// at full width. The close tick runs 100-105, or 95-105 at full width.
				double openXValue = xaxis.toData(xvalueInPixels  - tickWidth);
				needsClip = plotClip(previousXValue, previousYValue,
				                              openXValue, yValue, 
				                              xlim, ylim, 
					                      pts[s][actualNumPts], pNum, 
							      p, 2, 4, needsClip, inverted);
				// Need to book-keep possibly for open point
				if(pts[s][actualNumPts][p] != null) {
					if(buildIndex) ptsIndex[s][pts[s][actualNumPts][p].point] =
					               new Point(actualNumPts, p);
					hasRealPoint = true;
					p++;
				}

				previousXValue = openXValue;
				previousYValue = yValue;
				// Without full width the open tick ends at the data x value
				if(doClose) {
					xValue = xaxis.toData(xvalueInPixels + tickWidth); 
				}
				plotClip(	previousXValue, previousYValue,
								      xValue, yValue, 
								      xlim, ylim, 
								      pts[s][actualNumPts], pNum, 
								      p, 2, 4, needsClip, inverted);
								      
								      // The tick's second slot counts only if it belongs to this
								      // data point.
								      if(pts[s][actualNumPts][p] != null &&
								         pts[s][actualNumPts][p].point == pNum) {
								        if(buildIndex) ptsIndex[s][pts[s][actualNumPts][p].point] =
								                       new Point(actualNumPts, p);
								        hasRealPoint = true;
								        p++;
								      }

				// Close point
				previousXValue = xhole;
				previousYValue = yhole;
				needsClip = false;
				p = CLOSE_PT_INDEX * NUM_PER_PT;

				series = seriesList[s*getNumSeriesPerData() + OPEN_SERIES_INDEX + 1];
				xValue = series.getX(pNum);
				yValue = series.getY(pNum);
				xvalueInPixels = xaxis.toPixel(xValue);
				// Without full width the close tick starts at the data x value
				double closeXValue = doClose ?
				                     xaxis.toData(xvalueInPixels - tickWidth) : xValue;
				needsClip = plotClip(previousXValue, previousYValue,
				                              closeXValue, yValue, 
				                              xlim, ylim, 
					                      pts[s][actualNumPts], pNum, 
							      p, 4, 6, needsClip, inverted);
				// Need to book-keep possibly for close point
				if(pts[s][actualNumPts][p] != null) {
					if(buildIndex) ptsIndex[s][pts[s][actualNumPts][p].point] =
					               new Point(actualNumPts, p);
					hasRealPoint = true;
					p++;
				}

				previousXValue = closeXValue;
				previousYValue = yValue;
				plotClip(	previousXValue, previousYValue,
								      xaxis.toData(xvalueInPixels + tickWidth), yValue, 
								      xlim, ylim, 
								      pts[s][actualNumPts], pNum, 
								      p, 4, 6, needsClip, inverted);

								      if(pts[s][actualNumPts][p] != null &&
								         pts[s][actualNumPts][p].point == pNum) {
								        if(buildIndex) ptsIndex[s][pts[s][actualNumPts][p].point] =
								                       new Point(actualNumPts, p);
								        hasRealPoint = true;
								        p++;
								      }

				// If no slot is visible the count is not advanced, and the next point overwrites
				// this entry.
				if(hasRealPoint) {
					actualNumPts++;
				}

			} // of foor points, pNum
		} // of series
	}


	public  void    draw(Graphics g)
	{
		if(pts == null) return;

		try {
			if(seriesList == null) {
				return;
			}
		
			boolean isShowingOpen = hlocf.getIsShowingOpen();
			boolean isShowingClose = hlocf.getIsShowingClose();

			// iterate over all series in pts
			for(int p = 0; p < pts.length; p++) {

				// might have to do a bulk recalc() 
				if(!cachePlotData) {
					recalc(p);
				}

				if(pts[p] == null) continue;		// possible to break version

				// only draw when all series of the group are showing
				boolean isShowing = true;
				// A group is drawn only when all four of its series are showing.
				for(int t = 0, seriesPlace = p*getNumSeriesPerData();
				    t < NUM_SERIES_PER_DATA ;
				    t++, seriesPlace++) {
					if(!seriesList[seriesPlace].isShowing) {
						isShowing = false;
						break;
					}
				}
				if(!isShowing) continue;
	
				// The hi series' style draws the whole group.
				JCChartStyle jcstyle = seriesList[p*getNumSeriesPerData()].getStyle();
				if(jcstyle != null) {
					JCLineStyle  ln = jcstyle.getLineStyle();

					for(int s = 0 ; s < pts[p].length; s++) {

						if(pts[p][s] == null) continue;
						
						// Check whether Open or Close is supposed to be drawn
						for(int w = 0; w < pts[p][s].length/NUM_PER_PT; w++) {
						   if(pts[p][s][w * NUM_PER_PT] == null ||
						      (w == OPEN_PT_INDEX && !isShowingOpen) ||
						      (w == CLOSE_PT_INDEX && !isShowingClose))  {
						      	continue;
						   }
						   

						   Point pointPrevious = null;
						   for(int r = 0; r < NUM_PER_PT; r++) {
							int which = w * NUM_PER_PT + r;
							// A missing slot or a MAX_VALUE coordinate breaks the line, so no
							// segment joins across it.
							if(pts[p][s][which] == null ||
							   pts[p][s][which].px == Integer.MAX_VALUE ||
								pts[p][s][which].py == Integer.MAX_VALUE) {
								pointPrevious = null;
								continue;
							}
							Point pointCurrent = new Point(
								 pts[p][s][which].px, pts[p][s][which].py);

							if(pointPrevious != null) {
								ln.draw(g, pointPrevious.x, pointPrevious.y,
								              pointCurrent.x, pointCurrent.y);
							}
						pointPrevious = pointCurrent;
						}
						}
					}
					// This has bad perf characteristics!
					if(!cachePlotData) pts[p] = null;
				}
			}
		} catch(Exception e) {
			// An exception stops drawing for all remaining groups and is only printed.
			e.printStackTrace(System.out);
		}
	}

	JCDataIndex pick(Point pix, int direction)
	{
		// map to local coords
		Rectangle cArea = chartArea.getDrawingArea();

		// Converts to drawing-area coordinates, which is the space pts uses.
		Point pointInQuestion =
			new Point(pix.x - cArea.x, pix.y - cArea.y);

		int mseriesNum = -1;
		int pointNum = -1;
		JCDataIndex di = null;
		int minDepth = Integer.MAX_VALUE;
		int currentMinDepth = Integer.MAX_VALUE;

		if(seriesList == null) return di;	// for broken versions

		boolean isShowingOpen = hlocf.getIsShowingOpen();
		boolean isShowingClose = hlocf.getIsShowingClose();

			// iterate over all series in pts
		for(int p = 0; p < pts.length ; p++) {

			if(!cachePlotData) {
				recalc(p);
			}
			if(pts[p] == null) continue;		// possible to break version

			// only pick when all series of the group are showing
			boolean isShowing = true;
			for(int t = 0, seriesPlace = p*getNumSeriesPerData();
			    t < NUM_SERIES_PER_DATA ;
			    t++, seriesPlace++) {
				if(!seriesList[seriesPlace].isShowing) {
					isShowing = false;
					break;
			}
			}
			if(!isShowing) continue;
			
			for(int s = 0 ; s < pts[p].length; s++) {
			          if(pts[p][s] == null) continue;
			          for(int w = 0; w < pts[p][s].length/NUM_PER_PT; w++) {
			             if(pts[p][s][w * NUM_PER_PT] == null||
			                (w == OPEN_PT_INDEX && !isShowingOpen) ||
			                (w == CLOSE_PT_INDEX && !isShowingClose)) {
			                continue;
			             }
			             for(int r = 0; r < NUM_PER_PT; r++) {
			                int which = w * NUM_PER_PT + r;
			                if(pts[p][s][which] == null ||
			                   pts[p][s][which].px == Integer.MAX_VALUE ||
			                   pts[p][s][which].py == Integer.MAX_VALUE||
								!pts[p][s][which].drawPoint) {
			                   continue;
			                }
								int shortestDistance = Integer.MAX_VALUE;
								// Direction 1 measures x distance only, 2 measures y only, and
								// anything else uses the full distance.
								switch(direction) {

								case 1:	// x direction only
									shortestDistance =
									  Math.abs(
									   pts[p][s][which].px-pointInQuestion.x
									  );
									break;

								case 2:	// y direction only
									shortestDistance =
									  Math.abs(
									   pts[p][s][which].py-pointInQuestion.y
									  );
									break;

								default:
									shortestDistance =
									  JCChartUtil.distance(
									  pointInQuestion.x, pointInQuestion.y,
									  pts[p][s][which].px, pts[p][s][which].py
									  );

								} // end of switch
							// A strict comparison keeps the first of equally close points.
							if(shortestDistance < currentMinDepth) {

								// seriesNum is the *series* served up, not
								// the point number...
								mseriesNum = p*getNumSeriesPerData() + (w == HILO_PT_INDEX ? r : w + 1);
								pointNum = pts[p][s][which].point;	// actual data point number

								currentMinDepth = shortestDistance;
							 } //end of rel position
						} // of inner point for [n][2]
					} // if pts[p][s] == null

				} // of middle point for indexSet
			// Without cached plot data each group's points are dropped after picking.
			if(!cachePlotData) pts[p] = null;
			} // of outer Point for indexSet

		if(mseriesNum >= 0 && pointNum >= 0) {
			di = new JCDataIndex(pointNum, seriesList[mseriesNum], mseriesNum);
			minDepth = currentMinDepth;

		} else {
			di = null;
		}
		if(di != null) di.distance = minDepth;
		return di;
	}

	Point	unpick(int point, int seriesIndex)
	{
		ChartDataViewSeries series = seriesList[seriesIndex];
		if(series == null) return null;
		double y = series.getY(point);
		double x = series.getX(point);

		int xpix = -1;
		int ypix = -1;
		// A hole in either coordinate gives no pixel position.
		if(y != holeValue && x != holeValue) {
			if(inverted) {
				xpix = yaxis.toPixel(y);
				ypix = xaxis.toPixel(x);
			} else {
				xpix = xaxis.toPixel(x);
				ypix = yaxis.toPixel(y);
			}
			return new Point(xpix, ypix);

		} else return null;
	}

	// client side tool specific code
	Point start;	
	Point end;	
	Rectangle r;
	// set while startEdit() forces a recalc that fills ptsIndex
	boolean inStartEdit = false;	
	
	void startEdit(JCDataIndex startPoint)
	{
		// should not happen by we try to contain here
		if(startPoint == null|| startPoint.dataView != dataObject) return;

		// The drawing order is divided by the group size to find the group.
		int seriesNum = startPoint.series.drawingOrder/getNumSeriesPerData();
		r = chartArea.getDrawingArea();

		start = null;
		end = null;

		// This is needed because the pts list might not be current
		boolean shouldRecalc = (ptsIndex != null) ? false : true;
		
		// inStartEdit makes recalc fill ptsIndex even when plot data is not cached.
		if(shouldRecalc) {
			inStartEdit = true;
			recalc(seriesNum);
		}
		int entry = ptsIndex[seriesNum][startPoint.point].x;	

		// position of the edited series within its group
		int s = startPoint.seriesIndex - seriesNum * getNumSeriesPerData();

		// map the series back to its pixel slot and the start of that slot's pair
		int which = s;
		int pairStart = 0;
		// Hi and lo map to slots 0 and 1. Open maps to slot 3, the end of its tick at the data x;
		// close maps to slot 4, the start of its tick.
		if(s >= OPEN_SERIES_INDEX) {
			pairStart = (s - 1) * NUM_PER_PT;
			which = pairStart + ((s == OPEN_SERIES_INDEX) ? 1 : 0);
		}
		PlotPoint entryPts[] = pts[seriesNum][entry];
		
		if(which >= pairStart && which < pairStart + NUM_PER_PT &&
			entryPts[which] != null && entryPts[which].px != Integer.MAX_VALUE &&
			 entryPts[which].py != Integer.MAX_VALUE) {

			// A full-width tick is centred on the data x, so the edit starts at the midpoint of
			// its pair.
			if(s >= OPEN_SERIES_INDEX && hlocf.getIsOpenCloseFullWidth()) {
				if(xaxis.isVertical) {
					start = new Point(entryPts[which].px + r.x, 
					(entryPts[pairStart].py + entryPts[pairStart + 1].py)/2 + r.y);
				} else {
					start = new Point((entryPts[pairStart].px + entryPts[pairStart + 1].px)/2 + r.x,
					entryPts[which].py + r.y);
				}
			} else {
				start = new Point(
					entryPts[which].px + r.x,
					entryPts[which].py + r.y);
			}
		}
		// The index built for this edit is dropped, so the next edit recomputes it.
		inStartEdit = false;
		if(shouldRecalc) {
			ptsIndex = null;
		}
	} 

	void showEdit(JCDataIndex dataPoint, int currentX, int currentY)
	{
		// should not happen by we try to contain here
		if(dataPoint == null|| dataPoint.dataView != dataObject) return;
		boolean vertical = dataPoint.dataView.xaxis.isVertical;

		// The previous rubber line is drawn again before end moves, then drawn once more at its
		// new place.
		chartArea.drawRubberLine(start, end);


		// end is fixed at the data point's x pixel; only the value-axis coordinate follows the
		// cursor.
		if(end == null) {
			if(vertical) {
				end = new Point(currentX, dataPoint.dataView.xaxis.toPixel(
					dataPoint.series.getX(dataPoint.point)) + r.y);
				} else {
				end = new Point(dataPoint.dataView.xaxis.toPixel(
					dataPoint.series.getX(dataPoint.point)) + r.x, currentY);
			}
		} else {
			if(vertical) {
				end.x = currentX;
			} else {
				end.y = currentY;
			}
		}
		chartArea.drawRubberLine(start, end);
	}

	int endEdit(JCDataIndex dataPoint, int currentX, int currentY)
	{
		// should not happen by we try to contain here
		if(dataPoint == null|| dataPoint.dataView != dataObject) return -1;

		chartArea.drawRubberLine(start, end);

		// Returns the value-axis pixel relative to the drawing area, or -1 when the point belongs
		// to another view.
		if(dataPoint.dataView.xaxis.isVertical) {
			return currentX - r.x;
		} else {
			return currentY - r.y;
		}
	}

	/**
	 * Group size used in all series index arithmetic here.
	 */
	int getNumSeriesPerData()
	{
		return 	NUM_SERIES_PER_DATA;
	}
}
