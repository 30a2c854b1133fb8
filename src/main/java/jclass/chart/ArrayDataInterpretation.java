/*
 * Turns an ARRAY-layout Chartable into a ChartDataView: loadData builds the shared x and one
 * series for each later row, and the change methods patch those arrays when a cell, column or row
 * of the source changes. values and setValues map source row 0 to the view's x and row r to the y
 * of series r-1 for the methods that use them. value reads the source again on each call.
 */
package jclass.chart;

import java.util.Vector;

import jclass.bwt.JCSerializable;

/**
 * ARRAY layout: row 0 of the Chartable holds the x values that all series
 * share, row i+1 the y values of series i.
 */
class ArrayDataInterpretation
          extends DataInterpretation
	  implements JCSerializable
{
    ArrayDataInterpretation(ChartDataView view)
    {
	super(view);
    }

    void loadData(Chartable cht)
    {
	int numCht = cht.getNumRows();
	if(numCht < 1)
	    return;
	// With 4 rows there are 3 series; old series beyond that count are left out of the new array.
	ChartDataViewSeries sers[] = new ChartDataViewSeries[numCht - 1];
	ChartDataViewSeries oldSers[] = view.getSeries();
	boolean saveIsBatched = view.getIsBatched();
	// Batching stays on for the rebuild, and the caller's setting is put back at the end.
	view.setIsBatched(true);
	view.setX(view.toDoubleArray(cht.getRow(0)));
	for(int i = 0; i < sers.length; i++)
	{
	    double y[] = view.toDoubleArray(cht.getRow(i + 1));
	    ChartDataViewSeries ser;
	    if(i < oldSers.length)
	    {
		// The existing series object is reused and only its data is replaced; its x is cleared
		// because the shared x is held by the view.
		ser = oldSers[i];
		ser.setX(null);
		ser.setY(y);
	    }
	    else
	    {
		ser = new ChartDataViewSeries(null, y, view);
		ser.setDrawingOrder(i);
	    }
	    sers[i] = ser;
	}
	view.setSeries(sers);
	view.changed = true;
	view.setIsBatched(saveIsBatched);
    }

    boolean editPoint(int s, int p, double newydata)
    {
	EditableChartable cht = (EditableChartable)(view.dataSource);
	// Series s is source row s+1, and a source that is not an EditableChartable fails the cast.
	return cht.setDataItem(s + 1, p, new Double(newydata));
    }

    double value(int r, int c)
    {
	Object val = view.dataSource.getDataItem(r, c);
	// A null or non-Number item throws here.
	if(!(val instanceof Number))
	    throw new RuntimeException("Chartable returned bad data object");
	return ((Number)val).doubleValue();
    }

    double[] values(int r)
    {
	return r == 0 ? view.getX() : view.getSeries(r - 1).getY();
    }

    void setValues(int r, double vals[])
    {
	if(r == 0)
	    view.setX(vals);
	else
	    view.getSeries(r - 1).setY(vals);
    }

    void changeValue(int r, int c)
    {
	values(r)[c] = value(r, c);
	if(r > 0)
	    view.setAutoLabelText(r - 1, c);
    }

    void addValue(int r, int c)
    {
	addColValues(r, c, 1);
	if(r > 0)
	    view.addAutoLabels(r - 1, c);
    }

    /**
     * Inserts num values read from the source at column c, so [a,b,c] with c 1 and num 2 becomes
     * [a,s1,s2,b,c]. When the row has no array yet, c must be 0.
     */
    void addColValues(int r, int c, int num)
    {
	double vals[] = values(r);
	int len = vals != null ? vals.length : 0;
	double newvals[] = new double[len + num];
	if(c != 0)
	    System.arraycopy(vals, 0, newvals, 0, c);
	for(int i = 0; i < num; i++)
	    newvals[c + i] = value(r, c + i);
	if(c < len)
	    System.arraycopy(vals, c, newvals, c + num, len - c);
	setValues(r, newvals);
    }

    void removeValue(int r, int c)
    {
	double vals[] = values(r);
	double newvals[] = new double[vals.length - 1];
	System.arraycopy(vals, 0, newvals, 0, c);
	System.arraycopy(vals, c + 1, newvals, c, newvals.length - c);
	setValues(r, newvals);
	if(r > 0)
	    view.removeAutoLabels(r - 1, c);
    }

    void changeRow(int r, int c)
    {
	setValues(r, view.toDoubleArray(view.dataSource.getRow(r)));
    }

    void addRow(int r, int c)
    {
	// Row 0 is the shared x and makes no series; any other row is added as a new series, whatever
	// r is.
	if(r == 0)
	    return;
	view.addSeries(new ChartDataViewSeries(null,
	    view.toDoubleArray(view.dataSource.getRow(r)), view));
    }

    void removeRow(int r, int c)
    {
	if(r > 0)
	    view.removeSeries(r - 1);
    }

    void changeSeriesName(int r, int c)
    {
	view.getSeries(r).setName(view.dataSource.getSeriesName(r));
    }

    void changeSeriesLabel(int r, int c)
    {
	view.getSeries(r).setLabel(view.dataSource.getSeriesLabel(r));
    }

    void reset(int r, int c)
    {
	loadData(view.dataSource);
	// When the source returns null, the current point labels are kept.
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

    Vector getXVector(int series)
    {
        return view.dataSource.getRow(0);
    }

    Vector getYVector(int series)
    {
        return view.dataSource.getRow(series + 1);
    }

    double getX(int series, int number)
    {
        return value(0, number);
    }

    double getY(int series, int number)
    {
        return value(series + 1, number);
    }
}
