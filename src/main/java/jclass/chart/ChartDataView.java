package jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;
import jclass.util.JCConverter;
import jclass.util.JCString;
import jclass.util.JCUtilConverter;
import jclass.util.JCVector;

public class ChartDataView implements Observer, Changeable, JCSerializable, HTMLHandler
{
    protected JCVector          series      = new JCVector();

    /*========================================================================+
    |*                              Constants                                *|
    +========================================================================*/

    static public final int     PICK_FOCUS_LOCAL = -1;

    static public final int     PICK_FOCUS_XY = 0;

    static public final int     PICK_FOCUS_X = 1;

    static public final int     PICK_FOCUS_Y = 2;



    /*========================================================================+
    |*                             Data                                      *|
    +========================================================================*/

    private double[] xvalues;

    boolean isBatched = false;
    boolean fastUpdate = false;
    boolean bufferPlotData = true;

    double holeValue = Double.MAX_VALUE;

    int chartType = JCChart.PLOT;

    String name;                // non-localized name
    JCString realName;

    int drawingOrder = -1;          // no need to save

    Chartable dataSource;


    DataInterpretation dataInterpretation;
    int datatype = Chartable.ARRAY;

    // data interpretation, map values to series and points



    // properties
    JCAxis xaxis;
    JCAxis yaxis;

    JCVector pointLabels = new JCVector();	// associates labels with points



    // sub-format for specific kinds of charts
    // these are saved for convenience, if the user switches chartTypes
    JCBarChartFormat barChartFormat;
    JCPieChartFormat pieChartFormat;
    JCHiloChartFormat hiloChartFormat;
    JCHLOCChartFormat HLOCChartFormat;
    JCCandleChartFormat CandleChartFormat;



    private transient Object transientData;


    boolean isInverted = false; // x axis drawn vertically, y axis horizontally
    int pickFocus = PICK_FOCUS_XY;
    boolean isShowingInLegend = true;
    private JCVector styles = new JCVector();
    boolean autoLabel = false;

    JCChartLabel[][] autoLabelList;
    Color outlineColor;         // currently used for pie chart wedge and bar chart outlines



    boolean isShowing = true;

    boolean allowPick = true;

    // changed flag
    boolean changed = true;
    int changedFlag = 0;

    // parent
    JCChart chart;



    MinMax xLimits, yLimits;	// limits for series in this DataView


    static public final String[] chartType_strings =
    {
            "PLOT",
            "SCATTER_PLOT",
            "AREA",
            "BAR",
            "STACKING_BAR",
            "PIE",
            "HILO",
            "HILO_OPEN_CLOSE",
            "CANDLE" };

    static public final int[] chartType_values =
    {
            JCChart.PLOT,
            JCChart.SCATTER_PLOT,
            JCChart.AREA,
            JCChart.BAR,
            JCChart.STACKING_BAR,
            JCChart.PIE,
            JCChart.HILO,
            JCChart.HILO_OPEN_CLOSE,
            JCChart.CANDLE };

    // used to number default names
    static int dataViewNum;



    /*========================================================================+
    |*                          Package methods                              *|
    +========================================================================*/

    ChartDataView(JCChart chart) {
        // defaults
        setChartType(JCChart.PLOT);
        setParent(chart);

        name = "DataView #" + (++dataViewNum);
    }

    public ChartDataView() {
        setChartType(JCChart.PLOT);
        name = "DataView #" + (++dataViewNum);
    }

    void setParent(JCChart chart) {
        this.chart = chart;
        if (this.chart != null && this.chart.chartArea != null) {
            if (xaxis == null || !this.chart.chartArea.xaxes.contains(xaxis))
                xaxis = this.chart.chartArea.getXAxis(0);
            if (yaxis == null || !this.chart.chartArea.yaxes.contains(yaxis))
                yaxis = this.chart.chartArea.getYAxis(0);
        }
        setChanged(true, 2, false);
    }

    /**
     * Hook for drawing done by the data view itself, such as a pie chart.
     */
    void draw(java.awt.Graphics g) {
        // By default this does nothing.
    }

    boolean editPoint(ChartDataViewSeries series, int row, double value) {

        // With no data source the edit is reported as accepted. With a source that is not editable
        // it is rejected.
        if (dataSource == null)
            return true;

        if (!(dataSource instanceof EditableChartable))
            return false;

        int seriesIdx = this.series.indexOf(series);

        // A series that is not in this view is a caller error, not a rejected edit.
        if (seriesIdx == -1)
            throw new RuntimeException ("Bad row in editPoint!");


        // The edit is delegated by the series' position in this view, not by its drawing order.
        if (dataInterpretation.editPoint(seriesIdx, row, value))
            {
                return true;
            }



        return false;
    }

    public void update(Observable o, Object arg) {
        if (!(arg instanceof ChartDataModelUpdate)) {
            return; // something is wrong
        }
        ChartDataModelUpdate update = (ChartDataModelUpdate)arg;

        switch (update.message) {
            case ChartDataModelUpdate.CHANGE_VALUE:
                dataInterpretation.changeValue(update.row, update.column);
                break;
            case ChartDataModelUpdate.ADD_VALUE:
                dataInterpretation.addValue(update.row, update.column);
                break;
            case ChartDataModelUpdate.REMOVE_VALUE:
                dataInterpretation.removeValue(update.row, update.column);
                break;
            case ChartDataModelUpdate.CHANGE_ROW:
                dataInterpretation.changeRow(update.row, update.column);
                break;
            case ChartDataModelUpdate.ADD_ROW:
                dataInterpretation.addRow(update.row, update.column);
                break;
            case ChartDataModelUpdate.REMOVE_ROW:
                dataInterpretation.removeRow(update.row, update.column);
                break;
            case ChartDataModelUpdate.CHANGE_COLUMN:
                dataInterpretation.changeColumn(update.row, update.column);
                break;
            case ChartDataModelUpdate.ADD_COLUMN:
                dataInterpretation.addColumn(update.row, update.column);
                break;
            case ChartDataModelUpdate.REMOVE_COLUMN:
                dataInterpretation.removeColumn(update.row, update.column);
                break;
            case ChartDataModelUpdate.CHANGE_POINT_LABEL:
                dataInterpretation.changePointLabel(update.row, update.column);
                break;
            case ChartDataModelUpdate.CHANGE_SERIES_NAME:
                dataInterpretation.changeSeriesName(update.row, update.column);
                break;
            case ChartDataModelUpdate.CHANGE_SERIES_LABEL:
                dataInterpretation.changeSeriesLabel(update.row, update.column);
                break;
            case ChartDataModelUpdate.APPEND_COLUMNS:

                // Do the append.
                dataInterpretation.appendColumns(0, update.column, update.row);

                // Now deal with automatically ranging the axes, as necessary.
                int type = getChartType();

                // Fast path only for chart types 0, 1 and 8, which the FastUpdate docs call PLOT,
                // SCATTER_PLOT and AREA. Every other type falls through to a full update.
                if (fastUpdate && (type == JCChart.PLOT || type == JCChart.SCATTER_PLOT  || type == JCChart.AREA)) {

                    // update.row carries the number of appended points here. If any new point
                    // would push an auto-ranged axis, checkNewPoints returns false and we fall to
                    // a full redraw, since the axes and existing traces must be repainted.
                    if (checkNewPoints(update.row) == true){
                        ChartDraw dr = chart.chartArea.getDrawable(this);
                        if (dr != null) {

                            // update calculations
                            dr.recalc(update.column,
                                    update.column + update.row -1);

                            // draw only new data points on existing traces
                            Graphics g = chart.chartArea.getGraphics();
                            Rectangle prect = chart.getDrawingArea();
                            // Both origins must be applied, the chart's drawing area first and
                            // then the chart area's, so pixel positions from the drawable land in
                            // component coordinates.
                            g.translate(prect.x, prect.y);
                            Rectangle rect = chart.chartArea.getDrawingArea();
                            g.translate(rect.x, rect.y);
                            Graphics cg = this.chart.chartArea.clipForDrawing(g);
                            dr.draw(cg,
                                    update.column,
                                    update.column + update.row -1);

                            if (g != null)
                                g.dispose();
                            if (cg != null)
                                cg.dispose();

                            // Listeners are told directly, because this path returns before
                            // setChanged and so never goes through chart.update().
                            Enumeration listeners = chart.listeners.elements();
                            while (listeners.hasMoreElements()){
                                JCChartListener l = (JCChartListener)listeners.nextElement();
                                l.paintChart(chart);
                            }


                            // Returning here skips the setChanged at the end of the method, which
                            // would otherwise trigger a full repaint over the incremental drawing.
                            return; // don't mark that anything changed.
                        }
                        // The points are within range but there is no drawable yet, so the full
                        // update below draws them.
                        break;
                    }
                }

                break;
            case ChartDataModelUpdate.RESET:

                // This passes false for changeParent, so the flags are set without propagating.
                // The batching around reset then holds back any propagation until the reset is
                // done.
                setChanged(true, 34, false);


                boolean batched = getIsBatched();
                setIsBatched(true);
                dataInterpretation.reset(update.row, update.column);
                // The caller's earlier batch state is restored. If that state was false,
                // setIsBatched triggers the deferred propagateChange once.
                setIsBatched(batched);
                return;

            case ChartDataModelUpdate.CHART_TYPE:

                // For message 13, update.row holds the new chart type rather than a row index.
                setChartType(update.row);
                break;
        }

        // This is reached for every message except the fast-update return and message 14.
        setChanged(true, 34);
    }

    /**
     * ChartDataView objects use this method to determine if a set of added
     * data points exceed the axis limits.  If any of the points exceed the
     * axis limits of the datatview's x or y axis, false is returned.  Otherwise,
     * true is returned.  This method is used to determine if the redrawing
     * of a chart must include a redrawing of the axes and all existing series.
     */
    public boolean checkNewPoints(int num_new_points) {

        ChartDataViewSeries cdvs;
        int num_series = series.size();
        double yval, xval;
        int max_index;

        for (int i = 0; i < num_series; i++){

            cdvs = getSeries(i);
            max_index = cdvs.maxIndex();

            // check the newly added points
            for (int j = max_index - num_new_points + 1; j <= max_index; j++){
                xval = cdvs.getX(j);
                // Hole values are skipped, so a placeholder never forces a full redraw.
                if (xval != this.holeValue){
                    // Only axes whose min or max is still default (auto-ranged) can be
                    // invalidated. A fixed axis bound simply clips the new points.
                    if ((xaxis.getMaxIsDefault() && xval > xaxis.getMax()) ||
                            xaxis.getMinIsDefault() && xval < xaxis.getMin()){
                        return false;
                    }
                }

                yval = cdvs.getY(j);
                if (yval != this.holeValue){
                    if ((yaxis.getMaxIsDefault() && yval > yaxis.getMax()) ||
                            yaxis.getMinIsDefault() && yval < yaxis.getMin()){
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /*========================================================================+
    |*                            Public methods                             *|
    +========================================================================*/

    /**
     * <font class="jcclass">JChart</font>: Gets the value for the holeValue property.
     * If no hole value is set, this method returns Double.MAX_VALUE.
     */
    public double getHoleValue() {
        return holeValue;
    }

    /**
     * <font class="jcclass">JChart</font>: Sets the value for the hole value property.
     * <p>
     * Setting a hole value to a specific value allows that value to
     * represent 'no-data-available' for one or more points.
     *
     * @param holeValue The value representing no data in a data set.
     */
    public void setHoleValue(double holeValue) {
        synchronized (this) {
            this.holeValue = holeValue;
        }
        setChanged(true, 130);
    }

    /**
     * <font class="jcclass">JChart</font>: Gets the IsBatched property.
     * <p>
     * <font class="jcclass">JCChart</font> has the ability to do
     * batch method calls on key methods.
     * When batching occurs, repainting does not occur until all
     * batch method calls happen and getIsBatched returns false.
     * @see #setIsBatched
     */
    public boolean getIsBatched() {
        return isBatched;
    }

    /**
     * <font class="jcclass">JChart</font>: Sets the IsBatched property.
     * <p>
     * <font class="jcclass">JCChart</font> has the ability to do
     * batch method calls on key methods.
     * When batching occurs, repainting does not occur until all
     * setIsBatched(true) method calls happen and there is a
     * setIsBatched(false) after final call.
     * <p>
     * e.g.   <p>
     *
     * f.setIsBatched(true);	<br>
     * f.foo();			<br>
     * f.bar();			<br>
     * f.setIsBatched(false);	<br>
     *
     * <p>
     * Note, repainting does not occur until the last
     * setIsBatched(false) statement is called.
     * @param isBatched specifies batching state
     */
    public void setIsBatched(boolean isBatched) {
        synchronized (this) {
            // Repeating the current batch state is a no-op, so nested true/true calls do not
            // stack. The first setIsBatched(false) ends batching.
            if (this.isBatched == isBatched)
                return;
            this.isBatched = isBatched;
        }
        // Leaving batch mode flushes any change that was recorded while batching.
        if (!isBatched) {
            propagateChange();
        }
    }

    /**
     * <font class="jcclass">JChart</font>: Gets the FastUpdate property.
     * If set to true, chart updates by drawing newly added points
     * (PLOT, SCATTER_PLOT, AREA only).  If FastUpdate is false (default),
     * a full update is done.
     * Value is ignored for other chart types.
     */
    public boolean getFastUpdate() {
        return fastUpdate;
    }

    /**
     * Sets the FastUpdate property.
     * If set to true, chart updates by drawing newly added points
     * (PLOT, SCATTER_PLOT, AREA only).  If FastUpdate is false (default),
     * a full update is done.
     * Value is ignored for other chart types.
     * @param fastUpdate set to true if you want fast updating of new data points,
     * false otherwise
     */
    public void setFastUpdate(boolean fastUpdate) {
        synchronized (this) {
            if (this.fastUpdate != fastUpdate) {
                this.fastUpdate = fastUpdate;
            }
        }
    }

    /**
     * Gets the BufferPlotData property.
     */
    public boolean getBufferPlotData() {
        return bufferPlotData;
    }

    /**
     * Determines if data should be buffered off screen for drawing the PLOT.
     * If false, disables graphic buffering for the PLOT.
     *
     * @param bufferPlotData set to true if you want graphic buffering for
     * the plot, false otherwise
     */
    public void setBufferPlotData(boolean bufferPlotData) {
        synchronized (this) {
            if (this.bufferPlotData != bufferPlotData)
                this.bufferPlotData = bufferPlotData;
        }
    }

    /**
     * Gets the ChartType property.
     */
    public int getChartType() {
        return chartType;
    }

    /**
     * Sets the ChartType property.
     * @param chartType the type of chart to create
     */
    public void setChartType(int chartType) {
        synchronized (this) {
            if (this.chartType == chartType)
                return;

            // Any x-axis annotation method that a bar type overrode is restored before the new
            // type is applied. The bar branch saves it again below.
            if (xaxis != null)
                xaxis.annotationMethod = xaxis.savedXAxisAnnotationMethod;

            switch (chartType) {
                case JCChart.PLOT:
                case JCChart.SCATTER_PLOT:
                case JCChart.AREA:
                case JCChart.BAR:
                case JCChart.STACKING_BAR:
                case JCChart.PIE:
                case JCChart.HILO:
                case JCChart.HILO_OPEN_CLOSE:
                case JCChart.CANDLE:
                    // does the activity for this datatype need to be undone?
                    switch (this.chartType) {
                        case JCChart.BAR:
                        case JCChart.STACKING_BAR:
                            if (xaxis != null)
                                xaxis.setChanged(true, 2, false);
                            break;
                        case JCChart.PIE:
                            if (yaxis != null) {
                                yaxis.isShowing = true;
                                yaxis.setChanged(true, 2, false);
                            }
                            if (xaxis != null) {
                                xaxis.isShowing = true;
                                xaxis.setChanged(true, 2, false);
                            }
                            break;
                    }

                    // The type is committed only after the switch has accepted it, so an invalid
                    // type throws and leaves chartType unchanged.
                    this.chartType = chartType;

                    // create the subType objects
                    if (this.chartType == JCChart.PIE && pieChartFormat == null)
                        pieChartFormat = new JCPieChartFormat(this);

                    if ((this.chartType == JCChart.BAR || this.chartType == JCChart.STACKING_BAR)
                            && barChartFormat == null)
                        barChartFormat = new JCBarChartFormat(this);

                    if (this.chartType == JCChart.HILO && hiloChartFormat == null)
                        hiloChartFormat = new JCHiloChartFormat(this);

                    if (this.chartType == JCChart.HILO_OPEN_CLOSE && HLOCChartFormat == null)
                        HLOCChartFormat = new JCHLOCChartFormat(this);

                    if (this.chartType == JCChart.CANDLE && CandleChartFormat == null)
                        CandleChartFormat = new JCCandleChartFormat(this);

                    // if this is PLOT (or sort of close to it) and if the origin
                    // setting for the axes are set to default, then set them
                    // to logical values
                    switch (this.chartType) {
                        case JCChart.PLOT:
                        case JCChart.SCATTER_PLOT:
                        case JCChart.HILO:
                        case JCChart.HILO_OPEN_CLOSE:
                        case JCChart.CANDLE:
                            if (yaxis != null && xaxis != null) {
                                boolean ychanged = false;
                                // Origin and placement values are reset only while the user has
                                // not set them explicitly (the IsDefault checks).
                                if (yaxis.getOriginPlacementIsDefault() &&
                                        yaxis.originPlacement.value != JCAxis.AUTOMATIC) {
                                    yaxis.originPlacement.value = JCAxis.AUTOMATIC;
                                    ychanged = true;
                                }
                                if (yaxis.getPlacementIsDefault() &&
                                        yaxis.placement.value != JCAxis.AUTOMATIC) {
                                    yaxis.placement.value = JCAxis.AUTOMATIC;
                                    ychanged = true;
                                }
                                if (ychanged)
                                    yaxis.setChanged(true, 2, false);

                                if (xaxis.getPlacementIsDefault() &&
                                        xaxis.placement.value != JCAxis.AUTOMATIC) {
                                    xaxis.placement.value = JCAxis.AUTOMATIC;
                                    xaxis.setChanged(true, 2, false);
                                }
                            }
                            break;
                        case JCChart.AREA:
                            if (yaxis != null && xaxis != null) {
                                boolean ychanged = false;
                                // Area (8) ties the x axis to the y axis through placementAxis and
                                // applies placement values even when they already match.
                                if (yaxis.getPlacementIsDefault()) {
                                    yaxis.placement.value = JCAxis.MIN;
                                    ychanged = true;
                                }
                                if (yaxis.getOriginPlacementIsDefault()) {
                                    yaxis.originPlacement.value = JCAxis.ZERO;
                                    ychanged = true;
                                }
                                if (ychanged)
                                    yaxis.setChanged(true, 2, false);

                                if (xaxis.getPlacementIsDefault())
                                    xaxis.placement.value = JCAxis.ORIGIN;
                                xaxis.placementAxis = yaxis;
                                xaxis.setChanged(true, 2, false);
                            }
                            break;
                        case JCChart.BAR:
                        case JCChart.STACKING_BAR:
                            if (yaxis != null && xaxis != null) {
                                xaxis.savedXAxisAnnotationMethod =
                                        xaxis.annotationMethod;
                                xaxis.placementAxis = yaxis;

                                // True iff every x axis uses annotation method 0.
                                boolean annotationsFalse = true;
                                for (int i = 0;
                                     chart != null && i < chart.chartArea.xaxes.size();
                                     i++)
                                {
                                    if (chart.chartArea.getXAxis(i).annotationMethod
                                            != JCAxis.VALUE){
                                        annotationsFalse = false;
                                        break;
                                    }
                                }

                                if (annotationsFalse)
                                    xaxis.annotationMethod = JCAxis.POINT_LABELS;

                                if (xaxis.getPlacementIsDefault())
                                    xaxis.placement.value = JCAxis.ORIGIN;
                                xaxis.setChanged(true, 2, false);
                                boolean ychanged = false;
                                if (yaxis.getPlacementIsDefault()) {
                                    yaxis.placement.value = JCAxis.MIN;
                                    ychanged = true;
                                }
                                if (yaxis.getOriginPlacementIsDefault()) {
                                    yaxis.originPlacement.value = JCAxis.ZERO;
                                    ychanged = true;
                                }
                                if (ychanged)
                                    yaxis.setChanged(true, 2, false);
                            }
                            break;
                        case JCChart.PIE:
                            if (yaxis != null) {
                                // Pie charts draw no axes. Both are hidden here and shown again
                                // when the type changes away from 11.
                                yaxis.isShowing = false;
                                yaxis.setChanged(true, 2, false);
                            }
                            if (xaxis != null) {
                                xaxis.isShowing = false;
                                xaxis.setChanged(true, 2, false);
                            }
                            break;
                    }
                    break;

                // Types 2, 3 and 4 are rejected here, though the bounds, origin and label code
                // below still test for them.
                case JCChart.POLAR:
                case JCChart.RADAR:
                case JCChart.FILLED_RADAR:
                    throw new IllegalArgumentException(
                            "Currently unsupported chart type");
                default:
                    throw new IllegalArgumentException(
                            "Invalid chart type");
            }
        }
        // rebuild transient data
        if (chart != null)
            chart.chartArea.removeDrawable(this);
        setChanged(true, 34);
    }

    /**
     * Gets the Name property.
     */
    public String getName() {
        return name;
    }

    JCString getRealName() {
        return realName;
    }

    /**
     * Sets the Name property.
     */
    public void setName(String name) {
        synchronized (this) {
            // if user sets duplicate names, it is up to them to
            // unduplicate them
            if (this.name != null && this.name.equals(name))
                return;

            if (name != null)
                this.name = name;
            if (this.name == null)
                realName = null;
            else if (chart != null) {
                // The name is parsed against the chart when there is one, so chart-level context
                // applies to the JCString.
                realName = JCString.parse(chart, this.name);
            } else {
                realName = JCString.parse(null, this.name);
            }
        }
        setChanged(true, 33);
    }

    /**
     * Gets the DrawingOrder property.
     */
    public int getDrawingOrder() {
        return drawingOrder;
    }

    /**
     * Sets the DrawingOrder for the DataView.
     * This affects overlapping behavior.
     * <p>
     * This must be a <b>valid drawing order</b> for this data view to be added.
     *
     * @param drawingOrder the new drawing order
     */
    public void setDrawingOrder(int drawingOrder) {
        synchronized (this) {
            // The valid range is 0 to chart.data.size()-1. Without a chart only the lower bound is
            // enforced.
            if ( drawingOrder < 0 ||
                    (chart != null && drawingOrder >= chart.data.size())) {
                throw new IllegalArgumentException("DrawingOrder property for ChartDataView is out of range");
            }
            this.drawingOrder = drawingOrder;
        }
        setChanged(true, 17);
    }

    public Chartable getDataSource() {
        return dataSource;
    }

    public void setDataSource(Chartable source) {
        boolean batched;

        // A null source clears dataSource and returns at once, leaving the interpretation, labels
        // and batch state untouched.
        synchronized (this) {
            dataSource = source;
            if (dataSource == null) {
                return;
            }
            batched = getIsBatched();
            // Batching is held across the rebuild so the many setters below cause one propagation,
            // which happens at setIsBatched(batched) at the end.
            setIsBatched(true);

            dataInterpretation = DataInterpretation.getData(this, dataSource);
            datatype = source.getDataInterpretation();

            String[] newPointLabels = source.getPointLabels();

            if (newPointLabels != null){
                pointLabels = new JCVector();

                for (int x = 0; x < newPointLabels.length; x++)
                    pointLabels.addElement(newPointLabels[x]);
            }

            // Names and labels are applied by index only to the series this view already has.
            for (int i=0; i<series.size(); i++) {
                ChartDataViewSeries cdvs = (ChartDataViewSeries)series.elementAt(i);
                cdvs.setName(source.getSeriesName(i));
                cdvs.setLabel(source.getSeriesLabel(i));
            }

            setName(source.getName());


            // The view subscribes before the check below, so a source that is only Observable
            // still sends updates.
            if (dataSource instanceof Observable)
                ((Observable)dataSource).addObserver(this);
            // A source that is neither editable nor observable is dropped after its data has been
            // read, so later edits and updates see no source.
            if (!(dataSource instanceof EditableChartable) &&
                    !(dataSource instanceof Observable))
            {
                dataSource = null;
            }
        }

        generateAutoLabels();
        setChanged(true, 162, false);
        setIsBatched(batched);
    }

    /**
     * Gets the label for a point.
     * @param index which point to get the label for
     */
    public String getPointLabel(int index) {
        if (index < 0 || index >= pointLabels.size())
            throw new IllegalArgumentException(
                    "Invalid point label index");
        return (String)pointLabels.elementAt(index);
    }

    /**
     * Sets a point label's value.
     * @param index which point to set the label for
     * @param label describes the point at <code>index</code>
     */
    public void setPointLabel(int index, String label) {
        synchronized (this) {
            if (index < 0 || index >= pointLabels.size())
                throw new IllegalArgumentException("Invalid point label index");
            // The argument order (index, label) follows JCVector's setElementAt, not Vector's.
            pointLabels.setElementAt(index, label);
        }
        setChanged(true, 130);
    }

    /**
     * Gets the point labels for all elements.
     */
    public String[] getPointLabels()
    {
        // An empty label list returns null rather than an empty array.
        if ( pointLabels == null      ||
                pointLabels.size() == 0)
            return null;

        String[] points = new String[pointLabels.size()];
        for (int i = 0; i < points.length; i++)
            points[i] = (String)pointLabels.elementAt(i);
        return points;
    }

    /**
     * Gets the number of point labels for all series.
     */
    public int getNumPointLabels()
    {
        return pointLabels.size();
    }

    /**
     * Sets the point labels for all elements.
     * @param strings array of point labels
     */
    public void setPointLabels(String[] strings)
    {
        synchronized (this) {
            pointLabels = new JCVector(strings);
        }
        setChanged(true, 130);
    }

    /**
     * Gets the automatically generated labels, indexed by series and point.
     */
    public JCChartLabel[][] getAutoLabelList()
    {
        return autoLabelList;
    }

    /**
     * Gets the DataViewSeries property.
     */
    public ChartDataViewSeries[] getSeries() {
        ChartDataViewSeries[] sa = new ChartDataViewSeries[series.size()];
        for (int i=0; i<series.size(); i++)
            sa[i] = (ChartDataViewSeries)series.elementAt(i);


        return sa;
    }

    /**
     * Gets the ChartDataViewSeries object at the given index.
     *
     * @param idx the series to get, beginning with 0
     *
     * @return the ChartDataViewSeries
     * @exception IllegalArgumentException if the index is out of range
     */
    public ChartDataViewSeries getSeries(int idx) {
        if (idx < 0 || idx >= series.size()) {
            throw new IllegalArgumentException("Invalid ChartDataViewSeries index.");
        }
        return (ChartDataViewSeries)series.elementAt(idx);
    }

    /**
     * Changes the DataViewSeries of the DataView.
     * @param  sa    New ChartDataViewSeries array.
     * @see #addSeries
     */
    public void setSeries(ChartDataViewSeries[] sa) {
        // Old auto-labels are removed from the chart before the series list is replaced, while
        // their indices still match the old series.
        removeAutoLabels();

        synchronized (this) {
            series = new JCVector(sa);
        }
        generateAutoLabels();
        if (chart != null) {
            // Touching the pie "other" style and each chart style forces defaults to exist for the
            // new series.
            if (chartType == JCChart.PIE) {
                getPieChartFormat().getOtherStyle();
            }
            for (int i = 0; i < series.size(); i++) {
                getChartStyle(i);
            }
        }
        setChanged(true, 162);
    }

    /**
     * Sets a specific series.
     * @param  idx     which series in the DataView to set with a new series
     * @param  series   New ChartDataViewSeries data.
     * @see #addSeries
     */
    public void setSeries(int idx, ChartDataViewSeries series) {
        synchronized (this) {
            if (idx < 0 || idx >= this.series.size()) {
                throw new IllegalArgumentException("Invalid ChartDataViewSeries index.");
            }
            this.series.setElementAt(idx, series);
        }
        // The labels are made again, for the new series and its number of points.
        removeAutoLabels();
        generateAutoLabels();
        setChanged(true, 162);
    }

    /**
     * Allocates space for a new series in the Data View series
     * list.
     *
     * @param idx the index in the series list of the new series.
     *
     * @return the new ChartDataViewSeries object.
     */
    public ChartDataViewSeries addSeries(int idx) {
        ChartDataViewSeries cdvs = null;

        // An out-of-range index is clamped to 0..size rather than rejected.
        if (idx < 0)
            idx = 0;
        if (idx > series.size())
            idx = series.size();

        cdvs = new ChartDataViewSeries();
        // New series start with no data and are placed at their list index in drawing order.
        cdvs.init(null, null, this);

        cdvs.setDrawingOrder(idx);
        series.insertElementAt(cdvs, idx);
        // A pidx of -1 means a whole series is inserted at idx in the auto-label table.
        addAutoLabels(idx, -1);

        setChanged(true, 2);
        return cdvs;
    }

    /**
     * Appends a series.
     * @param cdvs New ChartDataViewSeries to add.
     */
    public void addSeries(ChartDataViewSeries cdvs) {
        synchronized (this) {
            cdvs.setDrawingOrder(series.size());
            series.addElement(cdvs);
            addAutoLabels(series.size()-1, -1);
        }
        setChanged(true, 2);
    }

    /**
     * Removes a series from the DataView.
     * Any ChartDataViewSeries with higher indices will have their indices
     * decremented.
     *
     * @param idx which series to remove, starting with 0
     */
    public void removeSeries(int idx) {
        synchronized (this) {
            if (idx < 0 || idx >= series.size()) {
                throw new IllegalArgumentException("Invalid ChartDataViewSeries index");
            }
            series.removeElementAt(idx);
        }
        // Runs after removal from the series list. removeAutoLabels sizes the new table from
        // series.size().
        removeAutoLabels(idx, -1);
        setChanged(true, 2);
    }

    /**
     * Gets the index of a series given its name.
     * Returns -1 if no match.
     * @param seriesName for the series to get the index for
     */
    public int getSeriesIndex(String seriesName)
    {
        // A null seriesName makes equals throw, and the catch then returns -1.
        try {
            for (int i=0; i<series.size(); i++)
                if (seriesName.equals(
                        ((ChartDataViewSeries)series.elementAt(i)).getName()))
                    return i;
        } catch (Exception e) {}

        return -1;
    }

    /**
     * Gets the index of a series.
     * Returns -1 if no match exists.
     * @param cdvs the DataView series to get the index for
     */
    public int getSeriesIndex(ChartDataViewSeries cdvs)
    {
        return series.indexOf(cdvs);
    }

    /**
     * Gets the PieChartFormat property.
     */
    public JCPieChartFormat getPieChartFormat() {

        // Format objects are created on demand, so these getters never return null.
        if (pieChartFormat == null) {
            pieChartFormat = new JCPieChartFormat(this);
        }
        return pieChartFormat;
    }

    /**
     * Gets the BarChartFormat property.
     */
    public JCBarChartFormat getBarChartFormat() {
        if (barChartFormat == null) {
            barChartFormat = new JCBarChartFormat(this);
        }
        return barChartFormat;
    }

    /**
     * Gets the HiloChartFormat property.
     */
    public JCHiloChartFormat getHiloChartFormat() {
        if (hiloChartFormat == null) {
            hiloChartFormat = new JCHiloChartFormat(this);
        }
        return hiloChartFormat;
    }

    /**
     * Gets the HLOCChartFormat property.
     */
    public JCHLOCChartFormat getHLOCChartFormat() {
        if (HLOCChartFormat == null) {
            HLOCChartFormat = new JCHLOCChartFormat(this);
        }
        return HLOCChartFormat;
    }

    /**
     * Gets the CandleChartFormat property.
     */
    public JCCandleChartFormat getCandleChartFormat() {
        if (CandleChartFormat == null) {
            CandleChartFormat = new JCCandleChartFormat(this);
        }
        return CandleChartFormat;
    }

    /**
     * Gets the XAxis property.
     */
    public JCAxis getXAxis() {
        return xaxis;
    }

    /**
     * Sets the XAxis property.
     */
    public void setXAxis(JCAxis a) {
        synchronized (this) {
            xaxis = a;
        }
        setChanged(true, 130);
    }

    /**
     * Gets the YAxis property.
     */
    public JCAxis getYAxis() {
        return yaxis;
    }

    /**
     * Sets the YAxis property.
     */
    public void setYAxis(JCAxis a) {
        synchronized (this) {
            yaxis = a;
        }
        setChanged(true, 130);
    }

    /**
     * Maps a pixel coordinate to a data coordinate using the axes of
     * this DataView. Values that cannot be mapped are left as the hole value.
     *
     * @param  x x coordinate (from mouse event)
     * @param  y y coordinate (from mouse event)
     * @return JCDataCoord matching the coordinate
     */
    public JCDataCoord map(int x, int y) {
        Rectangle drAreaRect = chart.chartArea.getDrawingArea();
        Rectangle drRect = chart.getDrawingArea();
        // The mouse position is made relative to the chart area's drawing rectangle. An axis that
        // is null leaves that component as the hole value.
        x -= drAreaRect.x + drRect.x;
        y -= drAreaRect.y + drRect.y;
        JCDataCoord p = new JCDataCoord(holeValue, holeValue);

        if (xaxis != null)
            p.x = xaxis.toData(x);
        if (yaxis != null)
            p.y = yaxis.toData(y);
        return p;
    }

    /**
     * Converts a data coordinate on this chart to a pixel coordinate
     * using the current axis limits.
     *
     * @param  x x data value
     * @param  y y data value
     * @return pixel coordinate matching the data coordinate
     */
    public Point unmap(double x, double y)
    {
        Rectangle drAreaRect = chart.chartArea.getDrawingArea();
        Rectangle drRect = chart.getDrawingArea();
        // This mirrors map: the axis pixel is offset back by both drawing-area origins.
        Point p = new Point(drAreaRect.x + drRect.x, drAreaRect.y + drRect.y);

        if (xaxis != null)
            p.x += xaxis.toPixel(x);
        if (yaxis != null)
            p.y += yaxis.toPixel(y);

        return p;
    }

    /**
     * <i><font color="green">same as</font></i> {@link #map}:
     * Converts the coord in data coordinates.
     *
     * @param  x x coordinate (from mouse event)
     * @param  y y coordinate (from mouse event)
     *
     * @return JCDataCoord matching the coordinate
     *
     * @see #map
     */
    public JCDataCoord coordToDataCoord(int x, int y)
    {
        return map(x, y);
    }

    /**
     * Inverses coordToDataCoord.
     *
     * @param  x x coordinate
     * @param  y y coordinate
     *
     * @return pixel coordinates
     *
     * @see #unmap
     */
    public Point dataCoordToCoord(double x, double y)
    {
        return unmap(x, y);
    }

    /**
     * Inverses coordToDataIndex for this DataView.
     *
     * @param  di DataIndex with point and ChartDataViewSeries information
     *
     * @return Point with pixel coordinates for the point
     *
     * @see JCDataIndex
     */
    public Point dataIndexToCoord(JCDataIndex di)
    {
        return chart.unpick(
                this,
                di.point,
                di.seriesIndex);
    }

    /**
     * Maps a pixel coordinate
     * in this DataView to a data index.
     *
     * @param  x x coordinate (from mouse event)
     * @param  y y coordinate (from mouse event)
     * @param seriesIndex which series to check if there is a match with
     * the coordinate position
     *
     * @return JCDataIndex matching the coordinate
     */
    public JCDataIndex coordToDataIndex(int x, int y, int seriesIndex) {
        Point p = chart.getDrawingArea().getLocation();
        // pick expects coordinates relative to the chart's drawing area, and takes a pick focus.
        JCDataIndex di = chart.chartArea.pick(
                new Point(x-p.x, y-p.y),
                this,
                -1);
        return (di == null || seriesIndex < 0 || di.seriesIndex == seriesIndex) ? di : null;
    }

    /**
     * Gets the number of series in the DataView.
     */
    public int getNumSeries() {
        if (series == null)
            return 0;
        return series.size();
    }

    /**
     * Converts a vector to a double array.
     */
    double[] toDoubleArray(Vector v) {
        // An empty or null vector gives null. Null or non-numeric elements become the hole value.
        // A malformed String throws NumberFormatException.
        if (v == null || v.size() <= 0)
            return null;
        double[] a = new double[v.size()];
        for (int i=0; i<a.length; i++) {
            Object o = v.elementAt(i);
            if (o == null)
                a[i] = holeValue;
            else if (o instanceof Number)
                a[i] = ((Number)o).doubleValue();
            else if (o instanceof String)
                a[i] = Double.valueOf((String)o).doubleValue();
            else
                a[i] = holeValue;
        }
        return a;
    }

    public String toString() {
        String s = getName();
        if (s == null)
            return "Unnamed DataView";
        return s;
    }


    void calcXMinMax(MinMax minMax) {

        // The step is set to MAX_VALUE as a sentinel so calcStep can lower it. If no included
        // series changes it, the previous step is restored.
        double steps = xaxis.step;
        xaxis.step = Double.MAX_VALUE;


        for (int i=0; i<series.size(); i++) {
            ChartDataViewSeries cdvs = (ChartDataViewSeries)series.elementAt(i);
            if (cdvs.isIncluded) {
                cdvs.getXMinMax(minMax);
                cdvs.calcStep(xaxis);
            }
        }

        if (xaxis.step == Double.MAX_VALUE)
            xaxis.step = steps;
    }

    void calcYMinMax(MinMax minMax) {


        for (int i=0; i<series.size(); i++) {
            ChartDataViewSeries cdvs = (ChartDataViewSeries)series.elementAt(i);
            if (cdvs.isIncluded)
                cdvs.getYMinMax(minMax);
        }
    }

    private void calcYMinMaxOfTotals(MinMax minMax)
    {
        // range of the positive and negative totals per point

        Point p = getFirstLast();
        // With no visible overlapping point range, minMax is left unchanged.
        if (p == null)
            return;

        int seriesNum = series.size();
        MinMax totals   = new MinMax();
        MinMax seriesVal = null;

        // Each point sums positive and negative values separately, and the union covers the
        // extremes over all points. For example, values 3, -2 and 4 at a point give a max of 7 and
        // a min of -2. Holes are skipped.
        for (int pidx = p.x; pidx <= p.y; pidx++) {

            seriesVal = new MinMax(0.0, 0.0);

            for (int i = 0; i < seriesNum; i++) {
                ChartDataViewSeries cdvs = (ChartDataViewSeries)series.elementAt(i);

                if (cdvs.isIncluded) {
                    double y = cdvs.getY(pidx);
                    if (y == holeValue)
                        continue;

                    if (y >= 0)
                        seriesVal.max += y;
                    else
                        seriesVal.min += y;
                }
            }
            totals.union(seriesVal);
        }

        minMax.union(totals);
    }

    void getDataBounds(MinMax xMinMax, MinMax yMinMax)
    {
        boolean aPolar = chartType == JCChart.POLAR;

        boolean aRadar = chartType == JCChart.RADAR || chartType == JCChart.FILLED_RADAR;
        boolean useCurrentDataBounds = aRadar
                || aPolar;

        boolean anHiLoChart  = chartType == JCChart.HILO_OPEN_CLOSE ||
                chartType == JCChart.CANDLE;

        calcXMinMax(xMinMax);
        calcYMinMax(yMinMax);

        // Types 6 and 7 widen the x range by one tick spacing on each side.
        if (anHiLoChart) {
            double off = JCChartUtil.abs(xaxis.getTickSpacing());
            xMinMax.min -= off;
            xMinMax.max += off;
        }


        // An explicit axis bound only narrows the data range. For types 2 to 4 the axis bound
        // always replaces it.
        if ((!xaxis.min.isDefault
                && xaxis.min.value > xMinMax.min) || useCurrentDataBounds) {
            xMinMax.min = xaxis.min.value;
        }
        if ((!xaxis.max.isDefault
                && xaxis.max.value < xMinMax.max) || useCurrentDataBounds) {
            xMinMax.max = xaxis.max.value;
        }
        if ((!yaxis.min.isDefault
                && yaxis.min.value > yMinMax.min) || useCurrentDataBounds) {
            yMinMax.min = yaxis.min.value;
        }


        // For type 2 a negative minimum is mirrored into the maximum and the minimum is clamped to
        // 0. For example, -5..3 becomes 0..5.
        if (aPolar && yMinMax.min < 0) {
            if (JCChartUtil.abs(yMinMax.min) > yMinMax.max)
                yMinMax.max = JCChartUtil.abs(yMinMax.min);
            yMinMax.min = 0;
        }
        if ((!yaxis.max.isDefault
                && yaxis.max.value < yMinMax.max) || useCurrentDataBounds) {
            yMinMax.max = yaxis.max.value;
        }


    }

    DoubleCoord getOrigin(MinMax xMinMax, MinMax yMinMax, boolean includeOrigin)
    {
        DoubleCoord p = new DoubleCoord(xMinMax.min, yMinMax.min);


        if (!includeOrigin)
            return p;

        int angleUnit = chart.getChartArea().angleUnit;

        { // X
            if (xaxis.origin.isDefault) {
                switch (chartType) {
                    case JCChart.POLAR:
                    case JCChart.RADAR:
                    case JCChart.FILLED_RADAR:
                        // For types 2 to 4 the default x origin is a quarter turn in the chart's
                        // angle unit. Units not listed keep xMinMax.min.
                        switch(angleUnit) {
                            case 1:
                                p.x = 90;
                                break;
                            case 2:
                                p.x = Math.PI / 2;
                                break;
                            case 3:
                                p.x = 100;
                                break;
                        }
                        break;
                    default:
                        switch (xaxis.originPlacement.value)
                        {
                            case JCAxis.AUTOMATIC:
                                // originPlacement 0 puts the origin at 0 when the range spans
                                // zero, otherwise at the minimum.
                                if ((xMinMax.min <= 0 && xMinMax.max >= 0))
                                    p.x = 0;
                                else
                                    p.x = xMinMax.min;
                                break;
                            case JCAxis.MIN:
                                p.x = xMinMax.min; // minimum origin
                                break;
                            case JCAxis.MAX:
                                p.x = xMinMax.max; // maximum origin
                                break;
                            case JCAxis.ZERO:
                                p.x = 0; // 0 origin
                                break;
                        }
                        break;
                }
            } else {
                p.x = JCChartUtil.boundAngle(angleUnit, xaxis.origin.value);
            }
        }

        { // Y
            if (chartType == JCChart.STACKING_BAR) {
                // For type 10 the y origin is 0, or the minimum when that is positive on a log
                // axis, since 0 cannot be drawn there.
                if (yaxis.isLogarithmic)
                    p.y = JCChartUtil.max(yMinMax.min, 0);
                else
                    p.y = 0;
            } else if (chartType == JCChart.POLAR || chartType == JCChart.RADAR || chartType == JCChart.FILLED_RADAR) {
                if (yaxis.isReversed)
                    p.y = yMinMax.min;
                else
                    p.y = yMinMax.max;
            } else {
                if (yaxis.origin.isDefault) {
                    switch (yaxis.originPlacement.value)
                    {
                        case JCAxis.AUTOMATIC:
                            // Types 8 and 9 always use 0 on linear axes, even when the range does
                            // not include zero.
                            if ((chartType == JCChart.BAR
                                    || chartType == JCChart.AREA)
                                    && !yaxis.isLogarithmic)
                            {
                                p.y = 0; // 0 origin
                            } else if ((yMinMax.min <= 0 && yMinMax.max >= 0))
                                p.y = 0; // 0 origin
                            else
                                p.y = yMinMax.min; // minimum origin
                            break;
                        case JCAxis.MIN:
                            p.y = yMinMax.min; // minimum origin
                            break;
                        case JCAxis.MAX:
                            p.y = yMinMax.max; // maximum origin
                            break;
                        case JCAxis.ZERO:
                            p.y = 0; // 0 origin
                            break;
                    }
                } else {
                    p.y = yaxis.origin.value;
                }
            }
        }
        return p;

    }

    void clearLimits()
    {
        if (xaxis != null)
            xaxis.clearLimits();
        if (yaxis != null)
            yaxis.clearLimits();
        xLimits = null;
        yLimits = null;
    }


    void calcLimits()
    {
        if (xaxis != null) {
            xLimits = new MinMax();
            calcXMinMax(xLimits);
            xaxis.setLimits(xLimits);
        }
        if (yaxis != null) {
            yLimits = new MinMax();

            if (chartType == JCChart.STACKING_BAR) {
                // A 100-percent stacking bar uses fixed limits of -100..100. Otherwise the limits
                // span the per-point totals. barChartFormat is assumed to exist, because
                // setChartType creates it for type 10.
                if (barChartFormat.get100Percent()) {
                    yLimits.max = 100;
                    yLimits.min = -100;
                } else {
                    calcYMinMaxOfTotals(yLimits);
                }
            } else {
                calcYMinMax(yLimits);
            }
            yaxis.setLimits(yLimits);
        }
    }

    public MinMax getXLimits()
    {
        return xLimits;
    }

    public MinMax getYLimits()
    {
        return yLimits;
    }

    void getDataBoundValues(MinMax xMinMax, MinMax yMinMax)
    {
        if (xLimits != null)
            xMinMax.reset(xLimits);
        if (yLimits != null)
            yMinMax.reset(yLimits);
    }

    /*========================================================================+
    |*                          Changeable implementaion                     *|
    +========================================================================*/

    /**
     * Set to true if user changed this or any subcomponent.
     * Used for applet redrawing.
     * @see #setChanged
     */
    public boolean isChanged() {
        return getChanged();
    }

    /**
     * Set to true if user changed this or any subcomponent.
     * Used for applet redrawing.
     * @see #setChanged
     */
    public boolean isChanged(int changeMask) {
        return getChanged(changeMask);
    }

    public boolean getChanged() {
        return changed;
    }

    public boolean getChanged(int changeMask) {
        // True only when every bit in changeMask is set.
        if ((changedFlag & changeMask) != changeMask)
            return false;
        return true;
    }

    /**
     * Sets the changed flag and propagates the change to the chart.
     * Only proceeds if the changed flag is different from newChanged or
     * changedFlag does not already contain all newChangedFlag bits.
     * If newChanged is true, then changedFlag is
     * set as the 'or' of the bitvalues contained in changedFlag.
     * Otherwise, changedFlag is set to newChangedFlag.
     */
    public void setChanged(boolean newChanged, int newChangedFlag) {
        synchronized (this) {
            // The early return means repeating the same state and bits causes no propagation.
            if (changed == newChanged &&
                    ((changedFlag & newChangedFlag) == newChangedFlag))
                return;
            changed = newChanged;
            if (!changed) {
                // Clearing replaces the whole mask, while setting ORs the bits in.
                changedFlag = newChangedFlag;
            } else {
                changedFlag |= newChangedFlag;
            }
        }
        markAsChanged(newChangedFlag);
        propagateChange();
    }

    /**
     * Propagates the change to the root of the chart.
     */
    private void propagateChange() {
        synchronized (this) {
            if (!changed)
                return;
            // While this view or its chart is batched, the changed flag stays true so the pending
            // update survives until batching ends.
            if (getIsBatched())
                return;
            if (chart == null)
                return;
            if (chart.getIsBatched())
                return;
        }
        chart.update();
        // After the chart has updated, the flags are cleared. This call returns early through
        // propagateChange because changed is false.
        setChanged(false, 0);
    }

    /**
     * Passes the relevant change bits on to the axes, the chart area
     * and the legend.
     */
    private void markAsChanged(int newChangedFlag) {
        int flag = 0;
        // Bit 0x80 maps to axis flag 2 and takes precedence over 0x40, which maps to 1. For
        // example, 130 (0x82) gives the axes 2 and the chart area 2.
        if ((newChangedFlag & 0x80) > 0)
            flag |= 2;
        else if ((newChangedFlag & 0x40) > 0)
            flag |= 1;
        if (flag != 0) {
            if (xaxis != null)
                xaxis.setChanged(true, flag, false);
            if (yaxis != null)
                yaxis.setChanged(true, flag, false);
        }

        if (chart != null && chart.chartArea != null)
            chart.chartArea.setChanged(true, newChangedFlag & 3, false);

        flag = 0;
        // Bits 0x20 and 0x10 map to legend flags 2 and 1 in the same way.
        if ((newChangedFlag & 0x20) > 0)
            flag |= 2;
        else if ((newChangedFlag & 0x10) > 0)
            flag |= 1;
        if (flag != 0 && chart != null && chart.legend != null)
            chart.legend.setChanged(true, flag, false);
    }

    /**
     * Sets the changed flag.
     * If changeParent is true, this behaves like setChanged(boolean, int).
     * Otherwise the flags are updated without propagating the change.
     */
    public void setChanged(
            boolean newChanged,
            int newChangedFlag,
            boolean changeParent) {
        // This check runs without the lock that the two-argument form takes.
        if (changed == newChanged &&
                ((changedFlag & newChangedFlag) == newChangedFlag))
            return;
        if (changeParent) {
            setChanged(newChanged, newChangedFlag);
        } else {
            changed = newChanged;
            if (!changed) {
                changedFlag = newChangedFlag;
            } else {
                changedFlag |= newChangedFlag;
                // Here subcomponents are marked but propagateChange is not called.
                markAsChanged(newChangedFlag);
            }
        }
    }

    public Point getFirstLast()
    {
        if (series == null)
            return null;

        int firstPoint = -1;
        int lastPoint = Integer.MAX_VALUE;
        int maxIndex = Integer.MAX_VALUE;
        for (int i = 0; i < series.size(); i++)
        {
            ChartDataViewSeries si = (ChartDataViewSeries)series.elementAt(i);
            // Only showing series count. The range is the intersection: the latest first point to
            // the earliest last point, capped by the smallest maxIndex.
            if (si.isShowing) {

                if (firstPoint < si.getFirstPoint())
                    firstPoint = si.getFirstPoint();
                if (lastPoint > si.getLastPoint())
                    lastPoint = si.getLastPoint();

                int tempIndex = si.maxIndex();
                if (maxIndex > tempIndex)
                    maxIndex = tempIndex;
            }
        }

        // null means no series is showing, or the showing series share no point range.
        if (maxIndex == Integer.MAX_VALUE)
            return null;

        if (firstPoint > maxIndex)
            return null;

        if (lastPoint > maxIndex)
            lastPoint = maxIndex;

        if (firstPoint > lastPoint)
            return null;

        return new Point(firstPoint, lastPoint);
    }

    public int getVisibleDataSeries(){

        int count = 0;

        for (int i = 0 ; i < series.size(); i++)
            if (((ChartDataViewSeries)series.elementAt(i)).isShowing)
                count++;

        return count;

    }

    /**
     * Create/recalc the transient data for non-path types like pie chart wedges.
     */
    public void calcTransientData()
    {
        boolean isPie;

        synchronized (this) {
            isPie = getChartType() == JCChart.PIE;
        }

        if (isPie) {
            PieChartDraw pie =
                    (PieChartDraw)chart.chartArea.getDrawable(this);
            if (pie != null)
                pie.calcTransientData();
        }
    }

    /**
     * If this is true, the xaxis is drawn vertically and the
     * yaxis is drawn horizontally.
     * <p>
     * DEFAULT: false
     *
     */
    public void setIsInverted(boolean newIsInverted)
    {
        synchronized (this) {
            if (isInverted == newIsInverted)
                return;
            isInverted = newIsInverted;
            if (xaxis != null)
                xaxis.isVertical = isInverted;
            if (yaxis != null)
                yaxis.isVertical = !isInverted;
        }

        int flag = 130;

        // Types 5 to 7 also set legend bit 0x20.
        if (chartType == JCChart.HILO
                || chartType == JCChart.HILO_OPEN_CLOSE
                || chartType == JCChart.CANDLE)
            flag |= 0x20;

        setChanged(true, flag);
    }

    /**
     * If this is true, the xaxis is drawn vertically and the
     * yaxis is drawn horizontally.
     * <p>
     * DEFAULT: false
     *
     */
    public boolean getIsInverted()
    {
        return isInverted;
    }

    /**
     * Determines how shapes are searched and picked from mouse clicks.
     *
     * @param focus one of PICK_FOCUS_LOCAL, PICK_FOCUS_XY (default),
     * PICK_FOCUS_X or PICK_FOCUS_Y
     */
    public void setPickFocus(int focus)
    {
        synchronized (this) {
            pickFocus = focus;
        }
    }

    /**
     * Determines how shapes are searched and picked from mouse clicks.
     */
    public int getPickFocus()
    {
        return pickFocus;
    }

    /**
     * Determines whether this DataView is displayed in the Legend
     * (if the ChartArea's Legend is showing of course).
     * <p>
     * DEFAULT: true
     *
     */
    public boolean getIsShowingInLegend()
    {
        return isShowingInLegend;
    }


    /**
     * Determines whether this DataView is displayed in the Legend
     * (if the ChartArea's Legend is showing of course).
     * <p>
     * DEFAULT: true
     *
     */
    public void setIsShowingInLegend(boolean yes)
    {
        synchronized (this) {
            if (yes == isShowingInLegend)
                return;
            isShowingInLegend = yes;
        }
        setChanged(true, 32);
    }

    /**
     * Determines whether dwell labels showing the point values are
     * generated for this DataView.
     * <p>
     * DEFAULT: false
     */
    public boolean getAutoLabel()
    {
        return autoLabel;
    }

    /**
     * Determines whether dwell labels showing the point values are
     * generated for this DataView.
     * <p>
     * DEFAULT: false
     */
    public void setAutoLabel(boolean yes)
    {
        synchronized (this) {
            if (autoLabel == yes)
                return;
            autoLabel = yes;
        }

        if (autoLabel)
            generateAutoLabels();
        else
            removeAutoLabels();

        setChanged(true, 2);
    }

    /**
     * Gets the OutlineColor.
     * This is an optional color that makes objects more defined.
     * If none is set, the chart area's foreground is used.
     */
    public Color getOutlineColor()
    {
        if (outlineColor == null) {
            if (chart != null && chart.chartArea != null)
                return chart.chartArea.getForeground();
            return null;
        }
        return outlineColor;
    }

    /**
     * Sets the OutlineColor.
     * This is an optional color that makes objects more defined.
     */
    public void setOutlineColor(Color color)
    {
        synchronized (this) {
            if (outlineColor == color)
                return;
            outlineColor = color;
        }
        setChanged(true, 2);
    }

    /**
     * Sets the ChartStyle at the given index; the index may be at most
     * the current number of styles.
     */
    public void setChartStyle(int idx, JCChartStyle cs)
    {
        synchronized (this) {
            // idx may equal size to append one style. A larger idx leaves a gap, so it is
            // rejected.
            if (idx < 0 || idx > styles.size())
                throw new IllegalArgumentException(
                "Invalid ChartStyle index in ChartDataView.");
            cs.addParent(this);
            if (idx < styles.size())
                styles.setElementAt(cs, idx);
            else
                styles.insertElementAt(cs, idx);
        }
        setChanged(true, 33);
    }

    /**
     * Gets the ChartStyle at the given index, creating a default one
     * if none is set.
     */
    public JCChartStyle getChartStyle(int idx) {
        if (idx < 0)
            throw new IllegalArgumentException(
                    "ChartStyle index must be positive");
        JCChartStyle[] csa;
        synchronized (this) {
            if (idx >= styles.size()) {
                // The list is padded with nulls up to idx. Missing entries get a default style
                // that is cached in place, so later calls return the same object.
                while (idx >= styles.size())
                    styles.addElement(null);
            }
            csa = new JCChartStyle[1];
            csa[0] = (JCChartStyle)styles.elementAt(idx);
            if (csa[0] == null) {
                new JCChartStyle();
                csa[0] = JCChartStyle.makeDefault(chart, this);
                styles.setElementAt(csa[0], idx);
            }
        }
        return csa[0];
    }

    /**
     * Gets all ChartStyles, null if there are none.
     */
    public JCChartStyle[] getChartStyle()
    {
        if ( styles == null      ||
                styles.size() == 0)
            return null;

        JCChartStyle[] cs = new JCChartStyle[styles.size()];
        for (int i = 0; i < cs.length; i++)
            cs[i] = (JCChartStyle)styles.elementAt(i);
        return cs;
    }

    /**
     * Replaces all ChartStyles.
     */
    public void setChartStyle(JCChartStyle[] csa)
    {
        synchronized (this) {
            styles = new JCVector();
            if (csa == null)
                return;

            for (int i = 0; i < csa.length; i++){
                (csa[i]).addParent(this);
                // The argument order (index, element) follows JCVector's setElementAt, on a fresh
                // JCVector.
                styles.setElementAt(i, csa[i]);
            }
        }
        setChanged(true, 33);
    }

    double[] getX()
    {
        return xvalues;
    }

    void setX(double[] x)
    {
        xvalues = x;
    }


    /*========================================================================+
    |*                             Serialization                             *|
    +========================================================================*/


    private void readObject(ObjectInputStream is) throws java.io.IOException, ClassNotFoundException {
        is.defaultReadObject();


        // re-register as observer of the data source
        if (dataSource != null && dataSource instanceof Observable)
            ((Observable)dataSource).addObserver(this);
    }



    Object getTransientData() {
        return transientData;
    }

    void setTransientData(Object transientData) {
        this.transientData = transientData;

        // The legend may render pie wedges from this data, so it is marked for redraw.
        if (chart != null && chart.legend != null)
            chart.legend.setChanged(true, 2, false);

    }

    /**
     * The count of series that make up one data item: 2 for type 5 and 4 for types 6 and 7. Every
     * other type uses 1.
     */
    int getNumSeriesPerData() {
        int total_series = 1;

        switch (chartType) {
            case JCChart.HILO:
                total_series = 2;
                break;

            case JCChart.HILO_OPEN_CLOSE:
                total_series = 4;
                break;

            case JCChart.CANDLE:
                total_series = 4;
                break;
        }
        return total_series;
    }

    void generateAutoLabels()
    {
        if (!autoLabel)
            return;

        JCChartLabel[][] oldList = autoLabelList;

        int sidx;
        int nSeries = series.size();
        autoLabelList = new JCChartLabel[nSeries][];
        for (sidx = 0; sidx < nSeries; sidx++) {
            ChartDataViewSeries cdv = (ChartDataViewSeries)series.elementAt(sidx);
            int np = cdv.maxIndex()+1;
            autoLabelList[sidx] = new JCChartLabel[np];
            for (int pidx = 0; pidx < np; pidx++) {

                // Labels are rebuilt from scratch. Old labels at matching indices are deleted from
                // the chart first, so labels beyond the new bounds stay in the chart.
                if (oldList != null
                        && sidx < oldList.length
                        && oldList[sidx] != null
                        && pidx < oldList[sidx].length)
                    chart.deleteChartLabel(oldList[sidx][pidx]);

                autoLabelList[sidx][pidx] = createAutoLabel(createAutoLabelText(sidx,pidx),cdv,pidx);
                chart.appendChartLabel(autoLabelList[sidx][pidx]);
            }
        }
    }

    JCChartLabel createAutoLabel(String s, ChartDataViewSeries cdv, int pidx)
    {
        JCChartLabel cl = new JCChartLabel(s, false);
        cl.setDataIndex(new JCDataIndex(pidx, cdv));
        // Attach method 3, anchor 10 and border type 4 are passed through as given. The label is
        // tied to the point through JCDataIndex and shows on dwell after 500 ms.
        cl.setAttachMethod(JCChartLabel.ATTACH_DATAINDEX);
        cl.setAnchor(JCChartLabel.AUTO);
        cl.setBorderType(4);



        cl.setBorderWidth(1);
        cl.setDataView(this);
        cl.setInsets(new Insets(0, 0, 0, 0));
        cl.setOffset(new Point(0, -1));
        cl.setDwellDelay(500);
        cl.setIsDwellLabel(true);
        return cl;
    }
    String createAutoLabelText(int sidx, int pidx)
    {

        ChartDataViewSeries cdv = getSeries(sidx);

        StringBuffer sb = new StringBuffer();

        switch (getChartType()) {
            case JCChart.POLAR:
            case JCChart.RADAR:
            case JCChart.FILLED_RADAR:
            case JCChart.HILO:
            case JCChart.HILO_OPEN_CLOSE:
            case JCChart.CANDLE:
            case JCChart.PIE:
            case JCChart.BAR:
            case JCChart.STACKING_BAR:
            case JCChart.AREA:

                sb.append(" ");
                sb.append(cdv.getY(pidx));
                sb.append(" ");
                break;
            // Types 0 and 1 show "(x,y)". The others show only the y value.
            case JCChart.PLOT:
            case JCChart.SCATTER_PLOT:
                sb.append(" (");
                sb.append(cdv.getX(pidx));
                sb.append(",");
                sb.append(cdv.getY(pidx));
                sb.append(") ");
                break;
            default:
                sb.append(" ");
        }

        return sb.toString();
    }

    void setAutoLabelText(int sidx, int pidx)
    {
        if (!autoLabel)
            return;

        // Assumes autoLabelList is in step with the series and point indices.
        if (autoLabelList[sidx][pidx] != null)
            autoLabelList[sidx][pidx].setText(
                    createAutoLabelText(sidx,pidx) );
    }

    void addAutoLabels(int sidx, int pidx)
    {
        ChartDataViewSeries cdv;
        if (!autoLabel || autoLabelList == null)
            return;

        int np,s,e;
        JCChartLabel[] al;
        JCChartLabel[][] oldList;

        if (sidx != -1 && pidx == -1) {
            s = sidx;
            e = series.size();
            oldList = autoLabelList;
            // Inserting series s: entries before s are copied, and entries from s onward shift up
            // by one. The table must already have been one shorter than series.size().
            autoLabelList = new JCChartLabel[e][];
            System.arraycopy(oldList, 0, autoLabelList, 0, s);
            if (oldList.length > s)
                System.arraycopy(oldList, s, autoLabelList, s+1, e - s-1);

            cdv = (ChartDataViewSeries)series.elementAt(s);
            np = cdv.maxIndex()+1;
            autoLabelList[s] = new JCChartLabel[np];
            for (int i = 0; i < np; i++) {
                autoLabelList[s][i] = createAutoLabel(createAutoLabelText(s,i),cdv,i);
                chart.appendChartLabel(autoLabelList[s][i]);
            }
        }
        else if (pidx != -1) {
            int p = pidx;
            e = series.size();
            s = 0;
            if (sidx != -1) {
                e = sidx+1;
                s = sidx;
            }

            for (int i = s; i < e; i++) {
                cdv = (ChartDataViewSeries)series.elementAt(i);

                // Inserting point p grows each affected row by one and shifts entries from p
                // onward up one slot.
                np = autoLabelList[i].length+1;

                al = autoLabelList[i];
                autoLabelList[i] = new JCChartLabel[np];

                if (p != 0)
                    System.arraycopy(al, 0, autoLabelList[i], 0, p);
                if (p != np-1)
                    System.arraycopy(al, p, autoLabelList[i], p+1, np-p-1);

                autoLabelList[i][p] = createAutoLabel(createAutoLabelText(i, p) ,cdv,p);
                chart.appendChartLabel(autoLabelList[i][p]);
            }
        }
    }

    void removeAutoLabels(int sidx, int pidx)
    {
        if (!autoLabel || autoLabelList == null)
            return;

        int s,e,p;
        JCChartLabel[][] oldList;

        if (sidx != -1 && pidx == -1) {
            s = sidx;
            // The new table length is series.size(), so this must run after the series has left
            // the list. Entries after s shift down by one.
            e = series.size();
            for (int i = 0; i < autoLabelList[s].length; i++)
                chart.deleteChartLabel(autoLabelList[s][i]);
            oldList = autoLabelList;
            autoLabelList = new JCChartLabel[e][];
            System.arraycopy(oldList, 0, autoLabelList, 0, s);
            if (oldList.length > s)
                System.arraycopy(oldList, s+1, autoLabelList, s, e - s);
        }
        else if (pidx != -1) {
            p = pidx;
            e = series.size();
            s = 0;
            if (sidx != -1) {
                e = sidx+1;
                s = sidx;
            }
            for (int i = s; i < e; i++) {
                int length = autoLabelList[i].length;
                chart.deleteChartLabel(autoLabelList[i][p]);

                JCChartLabel[] al = autoLabelList[i];
                // Point p is dropped from each affected row and later points shift down.
                autoLabelList[i] = new JCChartLabel[length-1];
                System.arraycopy(al, 0, autoLabelList[i], 0, p);
                System.arraycopy(al, p+1, autoLabelList[i],p, length-p-1);
            }
        }
    }

    void removeAutoLabels()
    {
        JCChartLabel[][] al;
        synchronized (this) {
            if (autoLabelList == null)
                return;
            al = autoLabelList;
            // The table is detached under the lock so deletion from the chart runs outside it.
            autoLabelList = null;
        }
        for (int i = 0; i < al.length; i++)
        {
            if (al[i] == null)
                continue;
            for (int j = 0; j < al[i].length; j++)
                chart.deleteChartLabel(al[i][j]);
        }
    }


    public void setIsShowing(boolean yes)
    {
        if (isShowing == yes)
            return;

        // Hiding the view also hides it from the legend, while showing it shows it in the legend
        // again.
        setIsShowingInLegend(yes);
        isShowing = yes;
        setChanged(true, 2);
    }

    public boolean getIsShowing()
    {
        return isShowing;
    }



    /*========================================================================+
    |*                            Data dump code                             *|
    +========================================================================*/

    private String getDataString() {
        boolean debug      = false;
        String newline   = "\r\n ";

        StringBuffer sb   = new StringBuffer();
        int dtype         = this.datatype;
        ChartDataViewSeries[] seriesArr  = getSeries();

        if (seriesArr == null) return null;

        int snum          = seriesArr.length;

        if (snum == 0) return null;

        int pnum          = 0;

        String name       = getName();
        String dvName = "";

        if (name != null && !name.equals(""))
            dvName = "'" + name + "' ";

        // Datatype 0 writes one shared x row and uses the first series' length. Datatype 1 writes
        // x and y for every series, sized by the longest series.
        if (dtype == Chartable.ARRAY) {
            pnum = (seriesArr[0].getY()).length;
            sb.append("ARRAY " + dvName + snum + " " + pnum + newline);
        } else if (dtype == Chartable.GENERAL) {
            for (int s=0; s < snum; s++)
                if (((seriesArr[s].getY()).length) > pnum)
                    pnum = (seriesArr[s].getY()).length;
            sb.append("GENERAL " + dvName + snum + " " + pnum + newline);
        }

        String[] labels = getPointLabels();
        if (labels != null) {
            if (dtype == Chartable.GENERAL)
                sb.append("LABELS ");
            for (int j = 0; j < labels.length; j++)
                sb.append("'" + labels[j] + "' ");
            sb.append(newline);
        }


        for (int s=0; s < snum; s++) {

            ChartDataViewSeries cdvSeries = getSeries(s);
            double[] yval      = cdvSeries.getY();

            String seriesName = cdvSeries.getName();
            String seriesString = "";

            if (seriesName != null && !seriesName.equals(""))
                seriesString = "'" + seriesName + "' ";

            if (dtype == Chartable.GENERAL)
                sb.append(seriesString + yval.length + newline);

            if (debug) {
                if (dtype == Chartable.GENERAL)
                    sb.append(" # Set " + s + ": " + (yval.length) + " points"
                            + newline);
            }

            if (dtype == Chartable.GENERAL
                    || (dtype == Chartable.ARRAY && s == 0)) {

                double[] xval = cdvSeries.getX();

                if (debug)
                    sb.append("# X values" + newline);


                if (dtype == Chartable.ARRAY)
                    sb.append(seriesString);


                for (int i = 0; i < xval.length; i++)
                    sb.append(xval[i] + " ");
                sb.append(newline);
            }

            if (debug)
                sb.append("# Set " + s + " Y values" + newline);


            if (dtype == Chartable.ARRAY)
                sb.append(seriesString);


            for (int i = 0; i < yval.length; i++) {
                // Hole values are written as the word HOLE rather than as a number.
                if (yval[i] == holeValue)
                    sb.append("HOLE ");
                else
                    sb.append(yval[i] + " ");
            }
            sb.append(newline);
        }
        return sb.toString();
    }

    public void outputData(OutputStream oStream) {
        String outputString = getDataString();
        if (outputString != null) {
            try {
                DataOutputStream dataOut = new DataOutputStream(oStream);

                dataOut.writeBytes(outputString);
                dataOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /*========================================================================+
    |*                          HTMLHandler methods                         *|
    +========================================================================*/


    public void saveParams(String base, JCChart chart)
    {
        // A fresh view supplies default values, so writeParam can skip properties that match them.
        // Building it also advances the shared dataViewNum counter.
        ChartDataView defaults = new ChartDataView();
        JCChartConverter converter = new JCChartConverter();

        // Save the plot type
        this.chart.writeParam(base + ".chartType",
                JCUtilConverter.fromEnum(defaults.chartType, chartType_strings,
                        chartType_values),
                JCUtilConverter.fromEnum(chartType, chartType_strings,
                        chartType_values));

        // Save Legend visibility
        this.chart.writeParam(base + ".isShowingInLegend", defaults.isShowingInLegend,
                isShowingInLegend);

        // Save if the plot is visible
        this.chart.writeParam(base + ".isShowing", defaults.isShowing,
                isShowing);

        // Save auto-labeling property
        this.chart.writeParam(base + ".autoLabel", defaults.autoLabel,
                autoLabel);

        // Save buffering state
        this.chart.writeParam(base + ".bufferPlotData", defaults.bufferPlotData,
                bufferPlotData);

        // Save fast update
        this.chart.writeParam(base + ".fastUpdate", defaults.fastUpdate,
                fastUpdate);

        // Save the outline color
        this.chart.writeParam(base + ".outlineColor", defaults.outlineColor,
                outlineColor);



        // Save the series data
        for (int i = 0; i < series.size(); i++)
        {
            ChartDataViewSeries series = getSeries(i);
            series.saveParams(base + ".series" + (i + 1), this.chart);
        }

        // Axes named "Default X" and "Default Y" are not written.
        if (!xaxis.name.equals("Default X"))
        this.chart.writeParam(base + ".xaxis",
                converter.toAxisName(this.chart, xaxis.name, "xaxis"));

        if (!yaxis.name.equals("Default Y"))
        this.chart.writeParam(base + ".yaxis",
                converter.toAxisName(this.chart, yaxis.name, "yaxis"));

        if (defaults.isInverted != isInverted)
        {
        this.chart.writeParam(converter.toAxisName(this.chart, xaxis.name, "xaxis")
                + ".isVertical",
                isInverted);

        this.chart.writeParam(converter.toAxisName(this.chart, yaxis.name, "yaxis")
                + ".isVertical",
                !isInverted);

        this.chart.writeParam(base + ".isInverted",
                isInverted);
        }

        // Only the active type's format is saved. Type 10 has no format saved here.
        switch (this.chartType)
        {
        case JCChart.HILO:
            this.getHiloChartFormat()
                .saveParams(base + ".Hilo", this.chart);

            break;
        case JCChart.HILO_OPEN_CLOSE:
            this.getHLOCChartFormat()
                .saveParams(base + ".HLOC", this.chart);
            break;
        case JCChart.CANDLE:
            this.getCandleChartFormat()
                .saveParams(base + ".Candle", this.chart);
            break;
        case JCChart.BAR:
            this.getBarChartFormat()
                .saveParams(base + ".Bar", this.chart);
            break;
        case JCChart.PIE:
            this.getPieChartFormat()
                .saveParams(base + ".Pie", this.chart);
            break;
        }

        // save the actual data afterwards
        this.chart.writeParam(base, "\r\n " + getDataString());
    }

    public void loadParams(String base, JCChart chart)
    {
        Chartable data = null;

        // If there is a datastring - parse the data into something Chartable.
        String chartData = chart.getParam(base);
        // Inline data under the base name takes priority, and the File parameter is read only when
        // it is absent.
        if (chartData == null)
        {
            String chartDataURL = chart.getParam(base + "File");
            if (chartDataURL == null)
                System.err.println("no data or dataFile parameter");
            else
                try {
                    data = new URLDataSource(chart.getApplet().getDocumentBase(),
                            chartDataURL);
                }
                catch (Exception e) {
                    System.err.println("Error reading in 'dataFile' parameter");
                    data = null;
                }
        }
        else
        {
            try {
                data = new InputStreamDataSource(new StringBufferInputStream(chartData));
            }
            catch (Exception e) {
                System.err.println("Error reading in 'data' parameter");
                data = null;
            }
        }
        // When no data loads, the current source is kept and the rest of the properties still
        // load.
        if (data == null)
            System.err.println("no data source!");
        else
            setDataSource(data);

        // Inversion is applied before the chart type, matching the order the axes are set up in.
        setIsInverted(JCComponent.getConverter().toBoolean(
                chart.getParam(base + ".isInverted"),
                getIsInverted()));

        // Load basic properties
        setChartType(JCComponent.getConverter().toEnum(
                chart.getParam(base + ".chartType"),
                "chart type",
                chartType_strings, chartType_values,
                getChartType()));
        setIsShowingInLegend(JCComponent.getConverter().toBoolean(
                chart.getParam(base + ".isShowingInLegend"),
                getIsShowingInLegend()));
        setIsShowing(JCComponent.getConverter().toBoolean(
                chart.getParam(base + ".isShowing"),
                getIsShowing()));
        setAutoLabel(JCComponent.getConverter().toBoolean(
                chart.getParam(base + ".autoLabel"),
                getAutoLabel()));
        setBufferPlotData(JCComponent.getConverter().toBoolean(
                chart.getParam(base + ".bufferPlotData"),
                getBufferPlotData()));
        setFastUpdate(JCComponent.getConverter().toBoolean(
                chart.getParam(base + ".fastUpdate"),
                getFastUpdate()));
        setOutlineColor(JCComponent.getConverter().toColor(
                chart.getParam(base + ".outlineColor"),
                getOutlineColor()));
        setHoleValue(JCComponent.getConverter().toDouble(
                chart.getParam(base + ".holeValue"),
                getHoleValue()));

        // If there are point labels, parse the string into this array of values
        String chartPointLabels = chart.getParam(base + ".pointLabels");
        if (chartPointLabels != null)
            setPointLabels(JCConverter.toStringList(chartPointLabels));

        // Load axes
        getXAxis().loadParams(base + ".xaxis", chart);
        getYAxis().loadParams(base + ".yaxis", chart);

        JCChartConverter converter = new JCChartConverter();
        setXAxis(converter.toAxis(chart,
                chart.getParam(base + ".xaxis"), getXAxis()));
        setYAxis(converter.toAxis(chart,
                chart.getParam(base + ".yaxis"), getYAxis()));

        // Load series
        for (int i = 0; i < getNumSeries(); i++)
            getSeries(i).loadParams(base + ".series" + (i + 1), chart);

        // Load the specific chart format
        switch (getChartType())
        {
        case JCChart.PIE:
            getPieChartFormat().loadParams(base + ".Pie", chart);
            break;

        case JCChart.BAR:
            getBarChartFormat().loadParams(base + ".Bar", chart);
            break;

        case JCChart.STACKING_BAR:
            break;

        case JCChart.HILO:
            getHiloChartFormat().loadParams(base + ".Hilo", chart);
            break;

        case JCChart.HILO_OPEN_CLOSE:
            getHLOCChartFormat().loadParams(base + ".HLOC", chart);
            break;

        case JCChart.CANDLE:
            getCandleChartFormat().loadParams(base + ".Candle", chart);
            break;
        }
    }
}
