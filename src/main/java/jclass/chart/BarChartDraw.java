/*
 * Lays out and paints bar charts, flat or with a 3D depth offset, and maps mouse positions back to
 * bars. recalc turns each showing series' data into a BarPoint per data index and series, holding
 * the data x and y plus pixel geometry: a front rectangle and, in 3D, top and side face paths.
 * draw, pick, unpick and the edit methods all read that shared pts array, so recalc must run
 * first; draw calls it itself when pts is null. Painting does the 3D faces back to front, then the
 * front rectangles. startEdit, showEdit and endEdit must be called in that order to drag a rubber
 * band along the value axis and return its final pixel position.
 */
package jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import jclass.bwt.JCSerializable;

class BarChartDraw extends ChartDraw implements JCSerializable
{
    /**
     * Distinct powers of two, so the four SIDE values can be combined with bitwise OR without
     * overlapping.
     */
    public final static int SIDE_0 = 1;
    public final static int SIDE_1 = 2;
    public final static int SIDE_2 = 4;
    public final static int SIDE_3 = 8;
    /**
     * Minimum on-screen bar width, in pixels, that recalc needs before it turns outlines on; bars
     * 3 pixels wide or less are filled without one.
     */
    public final static int OUTLINE_SENSITIVITY=3;
    /**
     * Inclusive range of data indexes to draw: x is the first index and y the last. When it is
     * null, draw and pick do nothing.
     */
    Point firstLast;
    Color outlineColor = Color.black;

    /**
     * 1 when the x axis is reversed, else 0, so it can be flipped with XOR when y_reversed is
     * worked out.
     */
    int x_reversed;
    /**
     * Depth offset of the 3D effect in pixels, copied from the chart area by recalc; both offsets
     * zero means flat bars.
     */
    int delta_x;
    int delta_y;
    
    //adorned data points
    transient BarPoint [][] pts; // [data_index][series_index]
    /**
     * Width of a single bar in x-axis data units, set by recalc from the axis step, the cluster
     * width and the overlap.
     */
    double bar_base;
    /**
     * Pixel bounds of the plot, inclusive at both ends, so right is left plus the width minus one.
     */
    int top, bottom, left, right;  // overall bounds
    boolean is_3d = false;
    boolean drawOutline = true;
    
    /**
     * Captured by startEdit, then used by showEdit and endEdit to move between the drawing-area
     * coordinates of the bars and the coordinates of the rubber band and mouse.
     */
    Rectangle r; // drawing area.

    public BarChartDraw()
    {
        super();
    }

    /**
     * Rebuilds pts and the bar layout, and resets the axis limits so that whole clusters fit. It
     * returns early, leaving pts as it was, when there is no bar format, the cluster width is zero
     * or there is no data.
     */
    public void recalc()
    {
        super.recalc();
        JCBarChartFormat cf = dataObject.barChartFormat;
        if(cf==null || cf.clusterWidth==0) return;  // no bars!!
        delta_x=chartArea.deltaX;
        delta_y=chartArea.deltaY;
        is_3d = delta_x !=0 || delta_y !=0;
        // cluster overlap is not used in 3d
        if(is_3d && cf.clusterOverlap>0) cf.clusterOverlap=0;
        MinMax xLimits = new MinMax();
        MinMax yLimits = new MinMax();
        dataObject.getDataBounds(xLimits, yLimits);
        xaxis = dataObject.xaxis;
        yaxis = dataObject.yaxis;

        // Example with clusterWidth 80, clusterOverlap 50, three active series and an axis step of
        // 1: extra_space is 0.5 and stretch_fraction is 1+2*0.5 = 2. bar_base is then 80/200 =
        // 0.4, the cluster spans 0.8, and each bar starts 0.2 after the last, so neighbours
        // overlap by half a bar. With zero overlap the bars sit edge to edge.
        double extra_space = 1.0-cf.clusterOverlap/100.0;
        double stretch_fraction = ((1.0)+(numActiveDataSeries-1.0)*extra_space);

        // bar_base is the width of one bar.
        bar_base = xaxis.step*cf.clusterWidth/(100.0*stretch_fraction);

        double cluster_width = stretch_fraction*bar_base;
        double offset_step = extra_space*bar_base;
        // Inverted means the x axis is vertical, so bars grow along screen x.
        inverted = xaxis.isVertical;

        // allow for half a cluster of space at either end
        xLimits.min-=cluster_width/2;
        xLimits.max+=cluster_width/2;
        xaxis.setLimits(xLimits);
        xaxis.calcTransformation();
        xaxis.layoutAnnotations();
        xaxis.checkAnnotations();

        // The value range is stretched to include the axis origin, since every bar runs from the
        // origin to its value.
        yLimits.min=(JCChartUtil.min(yaxis.origin.value,yLimits.min));
        yLimits.max=(JCChartUtil.max(yaxis.origin.value,yLimits.max));
        yaxis.setLimits(yLimits);
        yaxis.calcTransformation();

        // These are the limits the axes settled on; bars wholly outside them are marked as holes
        // below.
        xLimits = xaxis.dataLimits;
        yLimits = yaxis.dataLimits;
        // We don't draw outlines if the bar is too small
        drawOutline = Math.abs(xaxis.toPixel(xaxis.min.value+bar_base)-
                                xaxis.toPixel(xaxis.min.value)) > OUTLINE_SENSITIVITY;

        // When inverted, the lengths along screen x and y come from the swapped axes.
        int x_len= inverted ? yaxis.getWidth() : xaxis.getHeight();
        int y_len= inverted ? xaxis.getWidth() : yaxis.getHeight();
        // coords for bound
        left= inverted ? yaxis.getLeft(): xaxis.getLeft();
        right= left+x_len-1;
        top= inverted ? xaxis.getTop() : yaxis.getTop();
        bottom = top + y_len -1;
        
        firstLast = dataObject.getFirstLast();
        if(firstLast==null) return; // no data
        
        seriesList = dataObject.getSeries();
        int num_series = seriesList.length;

        dataObject.getVisibleDataSeries();

        outlineColor = dataObject.getOutlineColor();
        holeValue = dataObject.holeValue;


        // One row per data index in firstLast and one column per series. Entries stay null for
        // hidden series and for bars wholly outside the axis range, and every reader skips those
        // nulls.
        pts = new BarPoint[firstLast.y-firstLast.x+1][num_series];
        
        // pixel coord of origin
        int y_origin = yaxis.toPixel(yaxis.origin.value);
        x_reversed = xaxis.isReversed?1:0;
        // For a non-inverted chart on a normal axis with delta_x > 0, y_reversed is 0. Flipping
        // the axis or making delta_x ≤ 0 gives 1, and flipping both gives 0 again. It picks which
        // bar edge carries the side face and the back-to-front painting order.
        int y_reversed;
        if(inverted)
            y_reversed=delta_y>0?(1^x_reversed):x_reversed;
        else
            y_reversed=delta_x<=0?(1^x_reversed):x_reversed;    

        for(int i = firstLast.x; i <= firstLast.y; i++)
        {
            // Counts the showing series met so far at this index. Hidden series are skipped before
            // it grows, so they leave no gap in the cluster.
            int active=0;
            for (int s = 0; s < seriesList.length; s++)
            {

                BarPoint pt[] = pts[i-firstLast.x];
                int x_len2 = 0;
                int y_len2;
                if (!seriesList[s].isShowing) continue;

                seriesList[s].getX(i);
                
                double val_min =  xaxis.min.value;
                double val_max = xaxis.max.value;

                // The left edge is the point's x, minus half the cluster, plus one offset step per
                // earlier showing series. With x = 3, a cluster of 0.8 and a step of 0.2, the
                // second bar spans 2.8 to 3.2.
                double x2 = seriesList[s].getX(i);
                x2 -= cluster_width *0.5;
                x2+= active*offset_step;
                double x1 =x2+ bar_base;
                active++;

                // Bars entirely beyond either end of the visible axis get no BarPoint.
                if ((x2 < val_min && x1 < val_min) ||
                    (x2 > val_max && x1 > val_max))
                    continue;


                pt[s] = new BarPoint();
                pt[s].x = x2;


                // A bar wholly outside the axis data limits keeps its entry, but its x is marked
                // as a hole so it is not painted.
                if (xLimits != null &&
                    (x1 <= xLimits.min || x2 >= xLimits.max))
                    pt[s].x = holeValue;

                double y2 = seriesList[s].getY(i);

                if (y2 == holeValue) pt[s].y = holeValue;
                else
                    pt[s].y =  y2;

                pt[s].front = null;
                pt[s].top = null;
                pt[s].side = null;
                int x_pixel,y_pixel;// translated x,y coordinate into pixels
                int x_size, y_size;
                // y_len2 is the signed pixel length from the origin to the value, and x_len2 or
                // x_size is the signed pixel thickness of the bar.
                if(inverted)
                {
                    x_pixel =yaxis.toPixel(pt[s].y);
                    y_pixel =xaxis.toPixel(pt[s].x);
                    x_len2 = y_pixel - xaxis.toPixel(pt[s].x + bar_base);
                    y_len2 = x_pixel-y_origin;
                    x_size =x_len;
                    y_size = y_len2;
                }
                else
                {
                    x_pixel =xaxis.toPixel(pt[s].x);
                    y_pixel =yaxis.toPixel(pt[s].y);
                    x_size=xaxis.toPixel(pt[s].x + bar_base) - x_pixel;
                    y_len2= y_origin - y_pixel;
                    y_size=y_len2;
                }
                
                // Faces are built only for bars with a real x and y. Each path holds a start pixel
                // in entry 0, the depth offset in entry 1, the bar's extent along one screen axis
                // in entry 2 and the negated depth offset in entry 3.
                if (is_3d && pt[s].x != holeValue && pt[s].y != holeValue)
                {
                    Point[] topPath = new Point[4];
                    Point[] sidePath = new Point[4];

                    topPath[0] = new Point(0,0);
                    topPath[0].x=0;
                    topPath[0].y=0;
                    topPath[1]=new Point(delta_x,delta_y);
                    topPath[2]=new Point(0, 0);
                    topPath[3]=new Point(-delta_x,-delta_y);

                    sidePath[0] = new Point(0,0);
                    sidePath[0].x=0;
                    sidePath[0].y=0;
                    sidePath[1]=new Point(delta_x,delta_y);
                    sidePath[2]=new Point(0, 0);
                    sidePath[3]=new Point(-delta_x,-delta_y);

                    if(inverted)
                    {
                        // The side face sits on whichever end of the bar lies toward the depth
                        // offset: the right end when delta_x > 0, the left end otherwise, whatever
                        // the bar's direction. y_adj picks the bar edge by y_reversed.
                        if(y_len2>=0)
                            sidePath[0].x=(delta_x>0?x_pixel:y_origin);
                        else
                            sidePath[0].x=(delta_x>0?y_origin:x_pixel);
                        int y_adj=y_reversed==1?y_pixel:y_pixel-x_len2;
                        topPath[0].x=x_pixel-y_len2;
                        topPath[0].y=y_adj;
                        topPath[2].x=y_len2;
                        sidePath[0].y=y_pixel-x_len2;
                        sidePath[2].y=x_len2;
                        pt[s].top=topPath;
                        pt[s].side=sidePath;
                    }
                    else
                    {
                        // The top face sits on whichever end of the bar lies toward the depth
                        // offset: the upper end when delta_y ≤ 0, the lower end otherwise, for
                        // bars above or below the origin. The side face goes on the left or right
                        // edge by y_reversed.
                        if(y_len2>=0)
                            topPath[0].y=(delta_y<=0?y_pixel:y_origin);
                        else
                            topPath[0].y=(delta_y<=0?y_origin:y_pixel);
                        int x_adj=y_reversed==1?x_pixel:x_pixel+x_size;
                        sidePath[0].x=x_adj;
                        sidePath[0].y=y_pixel+y_len2;
                        sidePath[2].y=-y_len2;
                        topPath[0].x=x_pixel;
                        topPath[2].x=x_size;
                        pt[s].top=topPath;
                        pt[s].side=sidePath;
                    }
                }

                // When inverted, the front starts at the origin along screen x and at the pixel of
                // x+bar_base along screen y.
                int x_size2, y_size2;
                if(inverted)
                {
                    x_pixel=y_origin;
                    int x_axis_pixel=xaxis.toPixel(pt[s].x);
                    x_size2= yaxis.toPixel(pt[s].y)-x_pixel;
                    y_size2=x_axis_pixel-xaxis.toPixel(pt[s].x + bar_base);
                    y_pixel=x_axis_pixel-y_size2;
                }
                else
                {
                    x_size2=x_size;
                    y_size2=y_size;
                }
                // normalise to a non-negative width and height
                if(x_size2<0)
                {
                    x_size2=-x_size2;
                    x_pixel-=x_size2;
                }
                if(y_size2<0)
                {
                    // Example: a downward bar with the origin at pixel 200 and the value at 250
                    // has a height of -50. Flipping gives a height of 50 and y = 250-50 = 200, so
                    // the rectangle spans 200 to 250.
                    y_size2=-y_size2;
                    y_pixel-=y_size2;
                }
                // The front is kept in drawing-area coordinates, the same ones pick shifts the
                // mouse point into.
                pt[s].front = new Rectangle(x_pixel, y_pixel, x_size2, y_size2);
            }
        }
    }

    /**
     * Faces go first and fronts after, so a front covers any face it overlaps. Bars with an image
     * fill get no 3D faces, only the image in their front rectangle.
     */
    public void draw(Graphics g)
    {
        if (firstLast == null)
            return;
        // pts is built lazily here. An exception from recalc is printed and ends the drawing.
        if(pts==null)
        {
            try
            {
                recalc();
                if(pts==null) return;
            }
            catch(Exception e)
            {
                e.printStackTrace(System.out);
                return;
            }
        }

        // To render correctly in 3D, bars are rendered backmost first.
        // Draw pre-emptively; the top or side will not clip the bars
        // drawn after them, whereas the front will.
        if(is_3d)
        {
            // Same rule as in recalc. When it is 1, both the data indexes and the series are
            // walked from last to first.
            int y_reversed;
            if(inverted)
                y_reversed=delta_y>0?(1^x_reversed):x_reversed;
            else
                y_reversed=delta_x<=0?(1^x_reversed):x_reversed;
            // paint from back to front
            int start2=0;
            int end2= seriesList.length-1;
            int start;
            int end;
            boolean test2;
            int loop2;
            int loop;
            boolean test;
            if(y_reversed==1)
            {
                start=firstLast.y;
                end=firstLast.x;
                start2=end2;
                loop2=-1;
                loop=-1;
                test= start>=end;
            }
            else
            {
                start=firstLast.x;
                start2=0;
                end =firstLast.y;
                loop2=1;
                loop=1;
                test= start<=end;
            }

            // The loop runs on a flag recomputed at the end of each pass, so the last index is
            // still visited. With start 0 and end 2, the flag stays true after 0 and 1 and turns
            // false only after 2 is drawn.
            for(int index=start;test;index+=loop)
            {
                test2= (y_reversed==1)? (start2>=0)
                                : (start2<=end2);
                for(int ss=start2;test2; ss+=loop2)
                {
                    BarPoint point=null;
                    try
                    {
                        // The catch leaves point null for out-of-range entries, which are then
                        // skipped.
                        point=pts[index-firstLast.x][ss];
                    }
                    catch(ArrayIndexOutOfBoundsException ae)
                    {
                    }

                    if(point!=null && point.x!=holeValue && point.y!=holeValue
                        && seriesList[ss].getStyle().getFillStyle().getImage()==null)
                        draw_3dbar(g,index,ss, point.top,point.side,drawOutline);
                    test2= (y_reversed==1)? (ss > 0)
                                    : (ss <end2);
                }
                test= (y_reversed==1)?(index>end)
                                    :(index<end);
            }
        }
        
        for (int s = 0; s < seriesList.length; s++)
        {
            if (!seriesList[s].isShowing)
                continue;

            JCChartStyle cs = seriesList[s].getStyle();

            for(int i = firstLast.x; i<=firstLast.y; i++)
            {
                BarPoint point = null;

                try
                {
                    point = pts[i-firstLast.x][s];
                }
                catch(ArrayIndexOutOfBoundsException aie)
                {
                }
                if(point==null)
                    continue;

                if (point.x == holeValue || point.y == holeValue) continue;
                    
                JCFillStyle fs = cs.getFillStyle();
                
                // For image fills, the flags passed say whether the value is at or above the
                // origin and whether the chart is inverted.
                if(seriesList[s].getStyle().getFillStyle().getImage()!=null)
                {
                    fs.fillImageRect(g, point.front.x, point.front.y,
                        point.front.width, point.front.height,
                        point.y >= yaxis.origin.value, inverted);
                }
                else
                {
                    // Outlines are used only when recalc found the bars wide enough.
                    if (drawOutline)
                        fs.fillOutlineRect(g, point.front.x, point.front.y,
                                point.front.width, point.front.height, outlineColor);
                    else
                        fs.fillRect(g,point.front.x, point.front.y,
                                point.front.width, point.front.height);
                }
                
            }
        }
    }

    /**
     * Fills the top face as a highlight when the depth offset points up (delta_y ≤ 0) and as a
     * shadow otherwise. The side face is a highlight when it points left (delta_x ≤ 0) and a
     * shadow otherwise. A null path is skipped.
     */
    void draw_3dbar(Graphics g, int index, int si, Point topPath[],
                        Point sidePath[],boolean outline)
    {
        JCFillStyle fs = seriesList[si].getStyle().getFillStyle();

        if (topPath != null)
        {
            // Paint whichever side is required now.
            Polygon topPoly = JCChartUtil.pointsToPolygon(topPath);
            if(delta_y<=0)
            {
                if (outline)
                    fs.fillOutlinePolygonHighlight(g, topPoly, outlineColor);
                else
                    fs.fillPolygonHighlight(g, topPoly);
            }
            else
            {
                if (outline)
                    fs.fillOutlinePolygonShadow(g, topPoly, outlineColor);
                else
                    fs.fillPolygonShadow(g, topPoly);
            }
        }
        if (sidePath != null)
        {
            Polygon sidePoly = JCChartUtil.pointsToPolygon(sidePath);
            if(delta_x<=0)
            {
                if (outline)
                    fs.fillOutlinePolygonHighlight(g, sidePoly, outlineColor);
                else
                    fs.fillPolygonHighlight(g, sidePoly);
            }
            else
            {
                if (outline)
                    fs.fillOutlinePolygonShadow(g, sidePoly, outlineColor);
                else
                    fs.fillPolygonShadow(g, sidePoly);
            }
        }
    }

    /**
     * Converts p to drawing-area coordinates, the ones BarPoint geometry is stored in. The 3D
     * faces are scored first, back to front, then every front. Since each candidate is kept on <=,
     * the first one examined is always accepted and ties go to the later one, so a front beats a
     * face at equal distance. Returns null only when nothing is laid out or no bar is found.
     */
    JCDataIndex pick(Point p, int margin)
    {

        Rectangle dr = chartArea.getDrawingArea();
        Point p0=new Point(p.x-dr.x,p.y-dr.y);
        int best_s=-1,best_i=-1;
        JCDataIndex ret = null;
        int distance=Integer.MAX_VALUE;
        if (firstLast == null || pts == null) return null;

        boolean is_3d=delta_x!=0|| delta_y!=0;
        if(is_3d)
        {
            // For 3d, an approximate test is applied to the parallelogram
            // for top and side. The nearest such is chosen.
            // for 2d a direct check only is made.

            int y_reversed;
            if(inverted)
                y_reversed=delta_y>0?(1^x_reversed):x_reversed;
            else
                y_reversed=delta_x<=0?(1^x_reversed):x_reversed;
    
            int start2=0;
            int end2= seriesList.length-1;
            int start;
            int end;
            boolean test2;
            int loop2;
            int loop;
            boolean test;
            if(y_reversed==1)
            {
                start=firstLast.y;
                end=firstLast.x;
                start2=end2;
                loop2=-1;
                loop=-1;
                test= start>=end;
            }
            else
            {
                start=firstLast.x;
                start2=0;
                end =firstLast.y;
                loop2=1;
                loop=1;
                test= start<=end;
            }
            
            for(int index=start;test;index+=loop)
            {
                test2= (y_reversed==1)? (start2>=0)
                                : (start2<=end2);
                for(int ss=start2;test2; ss+=loop2)
                {
                    BarPoint point=null;
                    try
                    {
                        point=pts[index-firstLast.x][ss];
                    }
                    catch(ArrayIndexOutOfBoundsException ae)
                    {
                    }
    
                    if(point!=null)
                    {
                        int dist1=JCChartUtil.distanceTo3dPolygon(p0.x,p0.y,point.top,inverted,margin);
                        int dist2=JCChartUtil.distanceTo3dPolygon(p0.x,p0.y,point.side,inverted,margin);
                        // Either face counts, and the kept distance is the smaller of the two.
                        if ((dist1<=distance)||(dist2<=distance))
                        {
                            best_s=ss;
                            best_i=index;
                            distance=Math.min(dist2,dist1);
                        }
                    }
                    test2= (y_reversed==1)? (ss > 0)
                                    : (ss <end2);
                }
                test= (y_reversed==1)?(index>end)
                                    :(index<end);
            }
        }

        // the front rectangles are checked directly.
        for (int index = firstLast.x; index <= firstLast.y; index++)
        {
            int row = index - firstLast.x;
            
            if (pts[row] == null) continue;

            for (int s = 0; s < pts[row].length; s++)
            {

                // Hidden series are skipped even where their column exists.
                if (!seriesList[s].isShowing) continue;
                
                BarPoint point = null;
                try
                {
                    point = pts[row][s];
                }
                catch(ArrayIndexOutOfBoundsException aie)
                {
                    continue;
                }
                if (point == null || point.x == holeValue ||
                    point.y == holeValue) continue;
                
                int dist=0;

                if(point.front!=null)
                {
                    dist=JCChartUtil.distanceToFrontRect(p0.x,p0.y,
                            point.front.x,
                            point.front.y,
                            point.front.width,
                            point.front.height,
                            inverted,margin);
                    if(dist<=distance)
                    {
                        best_s=s;
                        best_i=index;
                        distance = dist;
                    }
                }
                
            }
        }
        // The result carries the data index, the series object, its position in seriesList and the
        // distance.
        if(best_s>=0 && best_i>=0)
        {
            ret = new JCDataIndex(best_i, seriesList[best_s], best_s);
            ret.distance = distance;
        }
        return ret;

    }
    
    /**
     * Maps a data index and series position to a pixel in drawing-area coordinates: the value's
     * pixel along the value axis and the centre of the bar across it. Returns null for a missing
     * entry or a hole.
     */
    Point unpick(int pi, int si)
    {
        BarPoint point = null;
        try
        {
            point = pts[pi-firstLast.x][si];
        }
        catch(ArrayIndexOutOfBoundsException aie)
        {
        }
        if (point == null)
            return null;

        double y = point.y;
        double x = point.x;
          
        int x2=-1,y2=-1;
        if (y != holeValue && x != holeValue)
        {
            if(inverted)
            {
                x2 =yaxis.toPixel(y);
                y2 =point.front.y+point.front.height/2;
            }
            else
            {
                y2 =yaxis.toPixel(y);
                x2 =point.front.x+point.front.width/2;
            }
            
            return new Point(x2, y2);
        }
        else
            return null;
    }

    /**
     * True when the edited view's x axis is vertical, so the dragged value runs along screen x.
     */
    boolean editInverted=false;
    Point start,end;

    /**
     * Must come before showEdit and endEdit. It captures the drawing area they offset by and
     * clears the band corners, so the first showEdit draws without redrawing an old band.
     */
    void startEdit(JCDataIndex cdi)
    {
        r = chartArea.getDrawingArea();

        editInverted=cdi.dataView.xaxis.isVertical;

        end=null;
        start=null;
    }

    //for y adjustment, pass in only y. For x adjustment, pass in only x.
    void showEdit(JCDataIndex cdi, int x, int y)
    {
        // Indexes from another data view are ignored. The series column comes from the series'
        // drawingOrder.
        if(cdi==null || cdi.dataView !=dataObject)
            return;
        BarPoint point = null;

        try
        {
            point = pts[cdi.point-firstLast.x][cdi.series.drawingOrder];
        }
        catch(ArrayIndexOutOfBoundsException aie)
        {
        }
        if (point == null)
            return;
        // The previous band is drawn again with its old corners before they move. endEdit does the
        // same for the last one, so every band is drawn exactly twice.
        if(start!=null && end!=null)
        {
            chartArea.drawRubberBand(end,start);
        }
        else
        {
            start=new Point(0,0);
            end=new Point(0,0);
        }
        // When inverted, the band runs from the mouse x to the front's left edge over the bar's
        // full height. Otherwise it runs from the mouse y to the front's bottom edge over its full
        // width. The front is shifted by r into chart-area coordinates.
        if(editInverted)
        {
            start.x=x;
            start.y=point.front.y+r.y;
            end.x=point.front.x+r.x;
            end.y=point.front.y+r.y+point.front.height;
        }
        else
        {
            start.x=point.front.x+r.x;
            start.y=y;
            end.x=point.front.x+r.x+point.front.width;
            end.y=point.front.height+point.front.y+r.y;
        }
        chartArea.drawRubberBand(end,start);
    }

    /**
     * Draws the last band a second time and returns the final mouse position along the value axis
     * in drawing-area pixels: x when inverted, y otherwise. Returns -1 for an index from another
     * view.
     */
    int endEdit(JCDataIndex cdi, int x, int y)
    {
        if(cdi==null || cdi.dataView !=dataObject)
            return -1;
        chartArea.drawRubberBand(end,start);
        return editInverted?x-r.x:y-r.y;
    }

}
