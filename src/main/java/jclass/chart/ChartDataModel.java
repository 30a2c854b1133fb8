package jclass.chart;

import java.util.Observable;
import java.util.Vector;

import jclass.bwt.JCSerializable;

/**
Defines a data model that can be used to populate a ChartDataView.

<p>
Implementors provide access to data items addressed by column and row, along
with point labels, series names, series labels and a name for the data source.
As an Observable, a ChartDataModel can notify its Observers of changes.

@see ChartDataModelUpdate
*/
public abstract class ChartDataModel
extends Observable
implements EditableChartable, JCSerializable
{
    /**
    Retrieves information on how the data is to be interpreted.
    @return data interpretation value
    */
    public abstract int getDataInterpretation();

    /**
    Retrieves a data item from the data source.
    @param    column    column index
    @param    row    row index
    @return data value at this position
    @see       #setDataItem
    */
    public abstract Object getDataItem(int column, int row);

    /**
    Retrieves a vector representation of a specific row in the data source.
    @param     row    row index
    @return data vector
    @see Vector
    */
    public abstract Vector getRow(int row);

    /**
    Sets an object's value at a particular position in the data source.
    @param    column    column index
    @param    row    row index
    @param    value    data value
    @see       #getDataItem
    */
    public abstract boolean setDataItem(int column,int row,Object value);

    /**
    Retrieves the number of rows in this data source.
    @return # of rows in data source.
    */
    public abstract int getNumRows();

    /**
    Retrieves the labels associated to the X data points.
    @return X - axis point labels
    */
    public abstract String [] getPointLabels();

    /**
    Retrieves a series name.
    @param    column this column to retrieve a name for
    @return   series name
    */
    public abstract String getSeriesName(int column);

    /**
    Retrieves a series label.
    @param    column this column to retrieve a label for
    @return   the column label
    */
    public abstract String getSeriesLabel(int column);

    /**
    Retrieves this data source's name.
    @return the name of this data source.
    */
    public abstract String getName();

}
