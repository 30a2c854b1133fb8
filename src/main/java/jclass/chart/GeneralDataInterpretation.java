/*
 * Maps a chartable made of row pairs onto chart series: row 2i holds the x values and row 2i+1 the
 * y values of series i. loadData rebuilds every series of the view from the data source. The
 * change, add and remove handlers patch one series after the source reports an edit, using r / 2
 * to find the series and r % 2 to choose x or y. The retrieval methods read straight from the data
 * source with the same row arithmetic.
 */
package jclass.chart;

import java.util.Vector;

import jclass.bwt.JCSerializable;

class GeneralDataInterpretation
          extends DataInterpretation
	  implements JCSerializable
{
    GeneralDataInterpretation(ChartDataView view)
    {
	super(view);
    }

    // Utility Methods

    // Each pair of rows in the chartable becomes one series (x row, y row)
    void loadData(Chartable cht)
    {
	int numCht = cht.getNumRows();
	// With fewer than two rows there is no complete pair, so the current series are left as they
	// are.
	if(numCht < 2)
	    return;
	// An odd last row has no partner and is ignored: 5 rows give 2 series, and the loop bound i <
	// numCht - 1 skips row 4.
	ChartDataViewSeries sers[] = new ChartDataViewSeries[numCht / 2];
	ChartDataViewSeries oldSers[] = view.getSeries();
	boolean saveIsBatched = view.getIsBatched();
	// Batching holds back updates while all series are replaced; the earlier state is restored
	// afterwards rather than switched off, so a caller that was already batching stays batched.
	view.setIsBatched(true);
	view.setX(null);
	for(int i = 0; i < numCht - 1; i += 2)
	{
	    ChartDataViewSeries ser;
	    int curSeries = i / 2;
	    double x[] = view.toDoubleArray(cht.getRow(i));
	    double y[] = view.toDoubleArray(cht.getRow(i + 1));
	    // Existing series objects are reused by position and keep their other properties; only
	    // extra series are created, with a drawing order equal to their index.
	    if(curSeries < oldSers.length)
	    {
		ser = oldSers[curSeries];
		ser.setX(x);
		ser.setY(y);
	    }
	    else
	    {
		ser = new ChartDataViewSeries(x, y, view);
		ser.setDrawingOrder(curSeries);
	    }
	    sers[curSeries] = ser;
	}
	view.setSeries(sers);
	view.changed = true;
	view.setIsBatched(saveIsBatched);
    }

//---------------------------------------------------------------------
// Data manipulation

    // Edits the y value of the given point
    boolean editPoint(int r, int c, double newydata)
    {
	EditableChartable cht = (EditableChartable)(view.dataSource);
	// Only y values are edited: point c of series r lives in row r*2+1, so series 1 writes row 3.
	// The data source must be an EditableChartable, or the cast throws.
	return cht.setDataItem(r * 2 + 1, c, new Double(newydata));
    }

//---------------------------------------------------------------------
// Data Change Events

    void changeValue(int r, int c)
    {
	double newValue = 
	  ((Number)(view.dataSource.getDataItem(r, c))).doubleValue();
	ChartDataViewSeries ser = view.getSeries(r / 2);
	// Even rows are x and odd rows are y, so row 5 updates the y array of series 2.
	if(r % 2 == 0)
	    ser.getX()[c] = newValue;
	else
	    ser.getY()[c] = newValue;
	view.setAutoLabelText(r / 2, c);
    }

    void addValue(int r, int c)
    {
	ChartDataViewSeries sers[] = view.getSeries();
	ChartDataViewSeries ser = sers[r / 2];
	double vals[] = null;
	if(r % 2 == 0) 
	    vals = ser.getX();
	else 
	    vals = ser.getY();
	// The value is inserted at c by copying around it: {1,2,3} with c = 1 becomes {1,new,2,3}.
	// Auto labels are shifted only for inserts into a y row.
	double newvals[] = new double [vals.length + 1];
	if(c != 0)
	{
	    System.arraycopy(vals, 0, newvals, 0, c);
	}
	newvals[c] =
	  ((Number)(view.dataSource.getDataItem(r, c))).doubleValue();
	if(c != newvals.length - 1)
	{
	    System.arraycopy(vals, c, newvals, c + 1,
                                                newvals.length - c - 1); 
        }
	if(r % 2 == 0)
	    ser.setX(newvals);
	else
	{
	    ser.setY(newvals);
	    view.addAutoLabels(r / 2, c);
	}
    }

    void addColValues(int row, int col, int num)
    {
	ChartDataViewSeries sers[] = view.getSeries();
	ChartDataViewSeries ser = sers[row / 2];
	double vals[] = null;

	if(row % 2 == 0)
	    vals = ser.getX();
	else
	    vals = ser.getY();

	// A null array counts as empty, in which case col must be 0 for the copies to stay in range.
	double newvals[] = new double[(vals != null ? vals.length : 0) + num];

	if(col != 0)
	{
	    System.arraycopy(vals, 0, newvals, 0, col);
	}

	for(int i = 0; i < num; i++)
	{
	    newvals[col + i] = ((Number)(view.dataSource.getDataItem(row, col + i)
								   )).doubleValue();
	}

	if(col != newvals.length - num)
	{
	    System.arraycopy(vals, col, newvals, col + num,
                                                newvals.length - col - num); 
        }
	if(row % 2 == 0)
	    ser.setX(newvals);
	else
	{
	    ser.setY(newvals);
	}
    }

    void removeValue(int r, int c)
    {
	ChartDataViewSeries sers[] = view.getSeries();
	ChartDataViewSeries ser = sers[r / 2];
	double vals[] = null;
	if(r % 2 == 0) 
	    vals = ser.getX();
	else 
	    vals = ser.getY();
	// Drops index c by copying the parts before and after it; c must be a valid index.
	double newvals[] = new double [vals.length - 1];
	System.arraycopy(vals, 0, newvals, 0, c);
	System.arraycopy(vals, c + 1, newvals, c, newvals.length - c);
	if(r % 2 == 0)
	    ser.setX(newvals);
	else
	{
	    ser.setY(newvals);
	    view.removeAutoLabels(r / 2, c);
	}
    }

    void changeRow(int r, int c)
    {
	int curSeries = r / 2;
	ChartDataViewSeries ser = view.getSeries(curSeries);
	double vals[] = view.toDoubleArray(view.dataSource.getRow(r));
	if(r % 2 == 0)
	    ser.setX(vals);
	else
	    ser.setY(vals);
    }

    void addRow(int r, int c)
    {
	// A series needs both rows, so it is built only when the odd (y) row arrives, reading its x
	// row from r - 1.
	if(r % 2 == 0) return;
	java.util.Vector xVals, yVals;
	xVals = view.dataSource.getRow(r - 1);
	yVals = view.dataSource.getRow(r);
	ChartDataViewSeries ser = new ChartDataViewSeries(view.toDoubleArray(xVals),
	    view.toDoubleArray(yVals), view);
	view.addSeries(ser);
    }

    void removeRow(int r, int c)
    {
	// Removing either row of a pair removes the whole series.
	view.removeSeries(r / 2);
    }

    void changeColumn(int r, int c)
    {
	super.changeColumn(r,c);
    }

    void addColumn(int r, int c)
    {
	super.addColumn(r,c);
    }

    void removeColumn(int r, int c)
    {
	super.removeColumn(r,c);
    }

    void changePointLabel(int r, int c)
    {
	super.changePointLabel(r, c);
    }

    void changeSeriesName(int r, int c)
    {
	// Here r is used as a series index, not a data row.
	ChartDataViewSeries ser = view.getSeries(r);
	ser.setName(view.dataSource.getSeriesName(r));
    }

    void changeSeriesLabel(int r, int c)
    {
	ChartDataViewSeries ser = view.getSeries(r);
	ser.setLabel(view.dataSource.getSeriesLabel(r));
    }

    void reset(int r, int c)
    {
	loadData(view.dataSource);
	// Point labels are replaced only when the source supplies them; otherwise the old ones stay.
	String plabs[] = view.dataSource.getPointLabels();
	if(plabs != null)
	{
	    view.pointLabels.removeAllElements();
	    for(int i = 0; i < plabs.length; i++)
	        view.pointLabels.addElement(plabs[i]);
	}
	for(int i = 0; i < view.getNumSeries(); i++)
	{
	    ChartDataViewSeries lser = view.getSeries(i);
	    lser.setName(view.dataSource.getSeriesName(i));
	    lser.setLabel(view.dataSource.getSeriesLabel(i));
	}
	view.setName(view.dataSource.getName());
    }

//--------------------------------------------------------------------------
//		Retrieval

    // These methods work directly on the data source, given the
    // general layout below:
    //
    // getSeries(i) = Vector(i * 2), Vector(i * 2 + 1)
    //
    // that is series 1 has x values in row 2 and y values in row 3


    // x values of a series come from row series * 2
    Vector getXVector(int series)
    {
        return view.dataSource.getRow(series * 2);
    }

    // y values of a series come from row series * 2 + 1
    Vector getYVector(int series)
    {
        return view.dataSource.getRow(series * 2 + 1);
    }

    double getX(int series, int number)
    {

        Object xval = view.dataSource.getDataItem(series * 2, number);
        double ret;

        try
        {
            // A null or non-Number item fails the cast and is rethrown as a RuntimeException.
            ret = ((Number)xval).doubleValue();
        }
        catch(Exception e)
        {
            throw new RuntimeException("Chartable returned bad data object");
        }

        return ret;
    }

    double getY(int series, int number)
    {

        Object yval = view.dataSource.getDataItem(series * 2 + 1, number);
        double ret;
	
        try
        {
            ret = ((Number)yval).doubleValue();
        }
        catch(Exception e)
        {
            throw new RuntimeException("Chartable returned bad data object");
        }

        return ret;
    }

}
