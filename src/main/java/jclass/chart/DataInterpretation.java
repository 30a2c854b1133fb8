/*
 * Adapts a Chartable data source to a ChartDataView, using one concrete subclass per
 * interpretation kind, chosen by getData. After loadData fills the view, each column-level change
 * notice is expanded into one call per row of the abstract single-value methods. The row count for
 * that loop is read from the view's data source on every call.
 */
package jclass.chart;

import java.util.Vector;

import jclass.bwt.JCSerializable;

abstract
class DataInterpretation implements JCSerializable
{
	ChartDataView view;
	/**
	 * Picks the subclass from the source's interpretation constant and loads the data at once, so
	 * callers get a filled instance. Any other constant throws a RuntimeException.
	 */
	static DataInterpretation getData(ChartDataView view, Chartable cd)
	{
		DataInterpretation di = null;
		switch (cd.getDataInterpretation())
		{
		case Chartable.ARRAY:
			di = new ArrayDataInterpretation(view);
			break;
		case Chartable.GENERAL:
			di = new GeneralDataInterpretation(view);
			break;
		default:
			throw new RuntimeException("Unknown Chartable data interpretation");
		}
		di.loadData(cd);
		return di;
	}
	DataInterpretation(ChartDataView view)
	{
		this.view = view;
	}
	abstract void loadData(Chartable cd);

	abstract boolean editPoint(int column, int row, double yvalue);
	abstract void changeValue(int row, int column);
	abstract void addValue(int row, int column);
	abstract void addColValues(int row, int column, int numToAdd);
	abstract void removeValue(int row, int column);
	abstract void changeRow(int row, int column);
	abstract void addRow(int row, int column);
	abstract void removeRow(int row, int column);

	void changeColumn(int row, int column)
	{
		int numRows = view.dataSource.getNumRows();
		for (int r = 0; r < numRows; ++r)
			changeValue(r, column);	
	}
	void addColumn(int row, int column)
	{
		int numRows = view.dataSource.getNumRows();
		for (int r = 0; r < numRows; ++r)
			addValue(r, column);	
	}
	void appendColumns(int column, int numExisting, int numAdded)
	{
		// Every row gets the same numExisting and numAdded arguments; the column parameter is not
		// passed on.
		int numRows = view.dataSource.getNumRows();
		for (int r = 0; r < numRows; ++r)
			addColValues(r, numExisting, numAdded);	
	}
	void removeColumn(int row, int column)
	{
		int numRows = view.dataSource.getNumRows();
		for (int r = 0; r < numRows; ++r)
			removeValue(r, column);	
	}
	void changePointLabel(int row, int column)
	{
		String[] labels = view.dataSource.getPointLabels();
		// A column of -1 replaces every point label from the source array. Otherwise only that
		// index is copied, and the view is flagged changed at level 2.
		if (column == -1)
		{
			// set all point labels
			view.setPointLabels(labels);
		}
		else
		{
			// set a single point label
			view.pointLabels.setElementAt(column, labels[column]);
			view.setChanged(true, 2);
		}
	}

	abstract void changeSeriesName(int row, int column);
	abstract void changeSeriesLabel(int row, int column);

	abstract void reset(int row, int column);
	abstract Vector getXVector(int row);
	abstract Vector getYVector(int row);
	abstract double getX(int row, int column);
	abstract double getY(int row, int column);
	double[] getX(int series)
	{
		return view.toDoubleArray(getXVector(series));
	}
	double[] getY(int series)
	{
		return view.toDoubleArray(getYVector(series));
	}
}
