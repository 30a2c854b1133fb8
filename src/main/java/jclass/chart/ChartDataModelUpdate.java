package jclass.chart;

/**
Container for recording changes to an observable ChartDataModel.
<P>
These constants are used by Observers to determine what change needs to be made
to the interface displaying the information.

@see ChartDataModel
*/

public class ChartDataModelUpdate
{
    /**
     *  The update message type.
     */
    public int message;
    /**
     * Row and column of the change. Which of them apply depends on message, e.g. a row message has
     * no column of its own.
     */
    public int row;
    public int column;
    /**
     *  This update message is used to indicate that a data item has changed.
     */
    public static final int CHANGE_VALUE = 0;

    /**
     *  This update message is used to indicate that a data item has been added.
     */
    public static final int ADD_VALUE    = 1;
    /**
     *  This update message is used to indicate that a data item has been removed.
     */
    public static final int REMOVE_VALUE = 2;

    /**
     *  This update message is used to indicate that a row value has changed.
     */
    public static final int CHANGE_ROW  = 3;
    /**
     *  This update message is used to indicate that a row has been added.
     */
    public static final int ADD_ROW  = 4;
    /**
     *  This update message is used to indicate that a row has been removed.
     */
    public static final int REMOVE_ROW  = 5;

    /**
     *  This update message is used to indicate that a column value has changed.
     */
    public static final int CHANGE_COLUMN = 6;
    /**
     *  This update message is used to indicate that a column has been added.
     */
    public static final int ADD_COLUMN    = 7;
    /**
     *  This update message is used to indicate that a column has been removed.
     */
    public static final int REMOVE_COLUMN = 8;

    /**
     *  This update message is used to indicate that a point label has changed.
     */
    public static final int CHANGE_POINT_LABEL   = 9;
    /**
     *  This update message is used to indicate that a series name has changed.
     */
    public static final int CHANGE_SERIES_NAME   = 10;
    /**
     *  This update message is used to indicate that a series label has changed.
     */
    public static final int CHANGE_SERIES_LABEL   = 11;

    /**
     *  This update message is used to indicate that columns have been appended.
     */
    public static final int APPEND_COLUMNS   = 12;
    /**
     *  This update message is used to indicate that the chart type has changed.
     */
    public static final int CHART_TYPE   = 13;
    /**
     *  This update message is used to indicate that the model has been reset.
     */
    public static final int RESET   = 14;

    /**
        @param message a message index that can be one of (CHANGE_VALUE, ADD_VALUE, ...)
        @param row a number associated to the row
        @param column a number associated to the column
    */
    public ChartDataModelUpdate (int message,int row,int column)
    {
        // Values are stored exactly as given. message is not checked against the constants 0 to
        // 14, and row and column are not range-checked.
        this.message = message;
        this.row     = row;
        this.column  = column;
    }
}
