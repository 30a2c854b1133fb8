package jclass.chart;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.util.Vector;

import jclass.bwt.JCSerializable;
import jclass.util.JCVector;

/**
 * This is an implementation of Chartable that uses an InputStream as a data
 * source.
 */
public class InputStreamDataSource implements Chartable, JCSerializable
{

// members

    /**
     * We use Java's StreamTokenizer to do most of the parsing. It returns "words" or "tokens" from the data stream.
     */
    private StreamTokenizer tokenizer;
    /**
     * Data read from the input stream.
     */
    private Vector data = new Vector();
    /**
     * Type of data; 0 for array data, 1 for general data.
     */
    private int dataInterpretation;
    /**
     * The name of the dataset.
     */
    private String name;
    /**
     * Labels of the series.
     */
    private Vector seriesNames = new Vector();
    /**
     * The point labels.
     */
    private Vector pointLabels = new Vector();
    /**
     * The value that represents a hole in the data.
     */
    private double holeValue = Double.MAX_VALUE;
    /**
     * Whether to print debugging to the console.
     */
    private boolean isDebug = false;
    /**
     * The quote character used around point or series labels.
     */
    private final char QUOTE = '\'';

    // parsing error codes

    static final int PARSE_ERR_DATA_STYLE = 1;
    static final int PARSE_ERR_HOLE_OR_VALUE = 2;
    static final int PARSE_ERR_POINT_LABEL = 3;

// methods

    /**
     * Given an InputStream, this constructor parses the
     * data into this object.
     */
    public InputStreamDataSource(InputStream in) throws IOException
    {
        ctor(in);
    }

    /**
     * Protected constructor for internal use.
     */
    protected InputStreamDataSource()
    {
        super();
    }

    /**
     * Parses the data of the given InputStream into this object.
     */
    protected void ctor(InputStream in) throws IOException
    {
        // set up the tokenizer

        tokenizer = new StreamTokenizer(in);
        // A hash starts a comment that runs to the end of the line.
        tokenizer.commentChar('#'); // comment char
        tokenizer.quoteChar(QUOTE);
        tokenizer.slashSlashComments(false);
        tokenizer.slashStarComments(false);
        tokenizer.eolIsSignificant(false);
        // Words are lowercased, so keywords such as array, general, hole, labels and t match in
        // any case. Quoted labels keep their case.
        tokenizer.lowerCaseMode(true);
        tokenizer.parseNumbers();
        // Treating the plus sign as whitespace lets values such as +3 parse, since the tokenizer
        // does not accept a leading plus on numbers.
        tokenizer.whitespaceChars('+', '+');
        init();
        // The tokenizer is only used while parsing and is dropped once init finishes.
        tokenizer = null;
    }

    /**
     * Use the tokenizer to return the next numeric token.
     */
    private double getNextDouble() throws IOException
    {
        tokenizer.nextToken();
        if (tokenizer.ttype != StreamTokenizer.TT_NUMBER) // no number
        {
            // The word hole, in any case, or a number equal to the declared hole value, both
            // become Double.MAX_VALUE, which callers treat as a missing value.
            if (tokenizer.ttype != StreamTokenizer.TT_WORD ||
                !tokenizer.sval.equalsIgnoreCase("HOLE"))
            {
                displayErrorMessage(PARSE_ERR_HOLE_OR_VALUE);
                throw new IOException
                  ("Error in data file format - " + tokenizer);
            }
            return (Double.MAX_VALUE);
        }
        double dbl = tokenizer.nval;

        // check for exponent

        tokenizer.nextToken();
        if (tokenizer.ttype != StreamTokenizer.TT_WORD ||
            tokenizer.sval == null ||
            (tokenizer.sval.charAt(0) != 'e'
             && tokenizer.sval.charAt(0) != 'E'))
        {
            tokenizer.pushBack();
        }
        // In 2e -3 the word is a bare e and the signed exponent comes as the next number token,
        // giving 2e-3, which is 0.002.
        else if (tokenizer.sval.length() == 1) // no sign
        {
            tokenizer.nextToken();
            if (tokenizer.ttype == StreamTokenizer.TT_NUMBER)
            {
                dbl *= Math.pow(10., tokenizer.nval);
            }
        }
        else
        {
            // For 1.5e3 the substring is 3, giving 1.5 times 1000, which is 1500.
            int exp;
            try
            {
                exp = (Integer.valueOf(tokenizer.sval.substring(1))
                       .intValue());
            }
            catch (NumberFormatException e)
            {
                displayErrorMessage(PARSE_ERR_HOLE_OR_VALUE);
                throw new IOException
                  ("Error in data file format - " + tokenizer);
            }
            dbl *= Math.pow(10., exp);
        }
        // The hole value is compared with the whole number, exponent included.
        if (holeValue != Double.MAX_VALUE && dbl == holeValue)
        {
            return (Double.MAX_VALUE);
        }
        return (dbl);
    }

    /**
     * Use the tokenizer to return the next token as a non-negative count.
     */
    private int getNextCount() throws IOException
    {
        double count = getNextDouble();
        // Rejects negative counts and counts too large for an int. A fraction such as 2.7 is
        // truncated to 2.
        if (count < 0 || count >= Integer.MAX_VALUE)
        {
            throw new IOException
              ("Error in data file format - " + tokenizer);
        }
        return ((int)count);
    }

    /**
     * Display error message and point at where the error is in the data file.
     */
    private void displayErrorMessage(int whichError)
    {
        boolean debug = true;
        String msg = "Error reading data: line " + tokenizer.lineno() + ": ";

        switch (whichError)
        {
        case PARSE_ERR_DATA_STYLE:
            msg += "Data must start with ARRAY or GENERAL and not ";
            break;
        case PARSE_ERR_HOLE_OR_VALUE:
            msg += "Expect either a hole or numeric value and not ";
            break;
        case PARSE_ERR_POINT_LABEL:
            msg += "Expect a point label and not ";
            break;
        default:
            return;
        }

        if (debug)
        {
            if (tokenizer.ttype == QUOTE)
            {
                msg += (QUOTE + tokenizer.sval + QUOTE);
            }
            else if (tokenizer.ttype == StreamTokenizer.TT_WORD)
            {
                msg += tokenizer.sval;
            }
            else if (tokenizer.ttype == StreamTokenizer.TT_NUMBER)
            {
                msg += tokenizer.nval;
            }
            else
            {
                msg += tokenizer.toString();
            }
        }
        System.err.println(msg);
    }

    /**
     * Initialize the data. Check to make sure that there is data in the stream.
     * Get type of data and determine what type of data reader to use.
     */
    private synchronized void init() throws IOException
    {
        boolean error = false;

        isDebug = false;

        tokenizer.nextToken();
        if (tokenizer.ttype != StreamTokenizer.TT_WORD)
        {
            error = true;
        }
        else
        {
            if (tokenizer.sval.equals("debug"))
            {
                isDebug = true;
                tokenizer.nextToken();
                if (tokenizer.ttype != StreamTokenizer.TT_WORD)
                {
                    error = true;
                }
            }
        }
        // The first word alone decides the format; any other word aborts loading with an
        // IOException.
        if (error || (!tokenizer.sval.equals("array") &&
                      !tokenizer.sval.equals("general")))
        {
            displayErrorMessage(PARSE_ERR_DATA_STYLE);
            throw new IOException("Data must start with ARRAY or GENERAL");
        }
        if (tokenizer.sval.equals("array"))
        {
            dataInterpretation = ARRAY; // array
        }
        else
        {
            dataInterpretation = GENERAL; // general
        }

        // get dataset name, number of series and number of points per series.

        if (tokenizer.nextToken() == QUOTE)
        {
            name = new String(tokenizer.sval);
        }
        else
        {
            tokenizer.pushBack();
        }

        int nSeries = getNextCount();
        int nSamples = getNextCount();

        boolean isTransposed = false;
        tokenizer.nextToken();
        if (tokenizer.ttype == StreamTokenizer.TT_WORD &&
            tokenizer.sval.equals("t"))
        {
            isTransposed = true;
        }
        else
        {
            tokenizer.pushBack();
        }

        if (isDebug)
        {
            System.out.println("Reading in " +
                               (dataInterpretation == ARRAY ? "ARRAY"
                                : "GENERAL")
                               + " data with " + nSeries + " sets and " +
                               nSamples + " points and " +
                               (isTransposed ? "is" : "is not")
                               + " transposed");
        }

        // get optional hole value

        tokenizer.nextToken();
        if (tokenizer.ttype == StreamTokenizer.TT_WORD &&
            tokenizer.sval.equals("hole"))
        {
            holeValue = getNextDouble();
            if (isDebug)
            {
                System.out.println("Hole value is " + holeValue);
            }
        }
        else
        {
            tokenizer.pushBack();
        }

        // read the data and store it in a vector

        switch (dataInterpretation)
        {
        case ARRAY:
            readArrayData(nSeries, nSamples, isTransposed);
            break;
        case GENERAL:
            readGeneralData(nSeries, nSamples, isTransposed);
            break;
        }
    }

    /**
     * This method is how the data file's ARRAY data is read.
     */
    private void readArrayData(int nSeries, int nSamples, boolean isTransposed)
        throws IOException
    {

        // Array data has nSeries + 1 rows, with the x values first. Every row is padded or cut to
        // nSamples values.
        if (isTransposed)
        {
            Vector rows = new Vector();
            // Series names are optional; reading stops at the first token that is not quoted.
            for (int i = 0; i < nSeries + 1; i++) // series names
            {
                if (tokenizer.nextToken() != QUOTE)
                {
                    tokenizer.pushBack();
                    break;
                }
                seriesNames.addElement(new String(tokenizer.sval));
                if (isDebug)
                {
                    System.out.println("Series Name " + i + " is " +
                                       tokenizer.sval);
                }
            }
            for (int j = 0; j < nSamples; j++) // for each point
            {
                if (tokenizer.nextToken() == QUOTE)
                {
                    pointLabels.addElement(new String(tokenizer.sval));
                    if (isDebug)
                    {
                        System.out.println("Point Label " + j + " is " +
                                           tokenizer.sval);
                    }
                }
                else // no quote
                {
                    pointLabels.addElement("");
                    tokenizer.pushBack();
                }
                for (int i = 0; i < nSeries + 1; i++) // for each series
                {
                    Double value = new Double(getNextDouble());
                    // Each per-series vector is created while reading the first point, so nSamples
                    // of 0 leaves rows empty and every row stays all null.
                    if (j == 0)
                    {
                        rows.addElement(new Vector());
                    }
                    ((Vector)rows.elementAt(i)).addElement(value);
                    if (isDebug)
                    {
                        System.out.println("Value at row " + i + " col " + j +
                                           " is " + value);
                    }
                }
            } // for each point
            for (int i = 0; i < nSeries + 1; i++)
            {
                Double[] row = new Double[nSamples];
                if (i < rows.size())
                {
                    ((Vector)rows.elementAt(i)).copyInto(row);
                }
                data.addElement(new JCVector(row));
            }
        }
        else // not transposed
        {
            Vector row;
            // Point labels
            row = null;
            // Point labels are optional here and missing ones are not filled in, so the label list
            // can be shorter than nSamples.
            for (int j = 0; j < nSamples; j++) // for each point
            {
                if (tokenizer.nextToken() == QUOTE)
                {
                    pointLabels.addElement(new String(tokenizer.sval));
                    if (isDebug)
                    {
                        System.out.println("Point Label " + j + " is " +
                                           tokenizer.sval);
                    }
                }
                else // no quote
                {
                    tokenizer.pushBack();
                }
            }
            // Series Labels and sets
            for (int i = 0; i < nSeries + 1; i++) // for each series
            {
                if (tokenizer.nextToken() == QUOTE)
                {
                    seriesNames.addElement(new String(tokenizer.sval));
                    if (isDebug)
                    {
                        System.out.println("Series Name " + i + " is " +
                                           tokenizer.sval);
                    }
                }
                else
                {
                    // An empty name is stored in place of a missing one so that names stay in step
                    // with rows.
                    seriesNames.addElement("");
                    tokenizer.pushBack();
                }
                row = new Vector();
                for (int j = 0; j < nSamples; j++) // for each point
                {
                    if (isDebug)
                    {
                        double dbl = getNextDouble();
                        System.out.println("Value at row " + i + " col " + j +
                                           " is " + dbl);
                        row.addElement(new Double(dbl));
                    }
                    else
                    {
                        row.addElement(new Double(getNextDouble()));
                    }
                } // for each point
                data.addElement(row);
            } // for each series
        }
        // The first name belongs to the x row and is dropped, so name i matches y series i.
        if (seriesNames.size() > 0)
        {
            seriesNames.removeElementAt(0); // drop the name of the x-value row
        }
    } // readarraydata

    /**
     * This method is how the data file's GENERAL data is read.
     */
    private void readGeneralData(int nSeries, int nSamples,
                                 boolean isTransposed) throws IOException
    {
        // Point labels

        tokenizer.nextToken();
        if (tokenizer.ttype == StreamTokenizer.TT_WORD &&
            tokenizer.sval.equals("labels"))
        {
            for (int j = 0; j < nSamples; j++)
            {
                if (tokenizer.nextToken() != QUOTE)
                {
                    displayErrorMessage(PARSE_ERR_POINT_LABEL);
                    throw new IOException
                        ("Error in reading point labels - " + tokenizer);
                }
                pointLabels.addElement(tokenizer.sval);
                if (isDebug)
                {
                    System.out.println("Point Label " + j + " is " +
                                       tokenizer.sval);
                }
            }
        }
        else
        {
            tokenizer.pushBack();
            // With no labels keyword the label list is null, and getPointLabels then returns null
            // instead of an empty array.
            pointLabels = null;
        }

        // Transposed input interleaves the values as x1 y1 x2 y2; otherwise all x values of a
        // series come before all y values.
        if (isTransposed)
        { // values come as x, y pairs
            for (int i = 0; i < nSeries; i++)
            {
                // series names

                if (tokenizer.nextToken() == QUOTE)
                {
                    seriesNames.addElement(new String(tokenizer.sval));
                    if (isDebug)
                    {
                        System.out.println("Series Name " + i + " is " +
                                           tokenizer.sval);
                    }
                }
                else
                {
                    // A missing series name adds nothing, so later names shift down to lower
                    // indices.
                    tokenizer.pushBack();
                }

                // get number of pairs

                int nPairs = getNextCount();
                if (isDebug)
                {
                    System.out.println("number of points is " + nPairs);
                }

                // store x and y values in separate vectors

                Vector xv = new Vector();
                Vector yv = new Vector();
                for (int j = 0; j < nPairs; j++)
                {
                    Double xj = new Double(getNextDouble());
                    Double yj = new Double(getNextDouble());
                    xv.addElement(xj);
                    yv.addElement(yj);
                    if (isDebug)
                    {
                        System.out.println("x value at row " + i + " col " + j +
                                           " is " + xj);
                        System.out.println("y value at row " + i + " col " + j +
                                           " is " + yj);
                    }
                }
                Double[] x = new Double[nPairs];
                Double[] y = new Double[nPairs];
                xv.copyInto(x);
                yv.copyInto(y);
                JCVector row = new JCVector(x);
                data.addElement(row);
                row = new JCVector(y);
                data.addElement(row);
            }
        }
        else // not transposed
        {
            Vector row;
            for (int i = 0; i < nSeries; i++) // for each series
            {
                // series names

                if (tokenizer.nextToken() == QUOTE)
                {
                    seriesNames.addElement(new String(tokenizer.sval));
                    if (isDebug)
                    {
                        System.out.println("Series Name " + i + " is " +
                                           tokenizer.sval);
                    }
                }
                else
                {
                    tokenizer.pushBack();
                }

                // get number of pairs

                int nPairs = getNextCount();
                if (isDebug)
                {
                    System.out.println("number of points is " + nPairs);
                }

                // store x and y values in separate vectors

                for (int k = 0; k < 2; k++)
                {
                    row = new Vector();
                    for (int j = 0; j < nPairs; j++) // for each set of pairs
                    {
                        if (isDebug)
                        {
                            double dbl = getNextDouble();
                            if (k == 0)
                            {
                                System.out.println("x value at col " + j +
                                                   " is " + dbl);
                            }
                            else
                            {
                                System.out.println("y value at col " + j +
                                                   " is " + dbl);
                            }
                            row.addElement(new Double(dbl));
                        }
                        else
                        {
                            row.addElement(new Double(getNextDouble()));
                        }
                    }
                    data.addElement(row);
                } // for each pair vector
            } // for each series
        } // not transposed
    }

// Chartable implementation

    /**
     * Get the type of data to read in. Either ARRAY or GENERAL format.
     */
    public int getDataInterpretation()
    {
        return (dataInterpretation);
    }

    /**
     * Gets a single data item from the data vector.
     */
    synchronized public Object getDataItem(int i, int j)
    {
        Vector row = (Vector)data.elementAt(i);
        return (row.elementAt(j));
    }

    /**
     * Gets an entire row of the data vector.
     */
    synchronized public Vector getRow(int i)
    {
        return ((Vector)data.elementAt(i));
    }

    /**
     * Gets the number of data vectors in the data object.
     */
    public int getNumRows()
    {
        return (data.size());
    }

    /**
     * Gets the point labels of the data set.
     */
    public String[] getPointLabels()
    {
        if (pointLabels == null)
        {
            return (null);
        }
        else
        {
            String[] pl = new String[pointLabels.size()];
            pointLabels.copyInto(pl);
            return (pl);
        }
    }

    /**
     * Gets the series name of an individual series.
     */
    public String getSeriesName(int i)
    {
        // An index out of range gives null instead of an exception.
        String name = null;
        try
        {
            name = (String)seriesNames.elementAt(i);
        }
        catch (Exception e)
        {
            name = null;
        }
        return (name);
    }

    /**
     * Gets the series label of an individual series.
     */
    public String getSeriesLabel(int i)
    {
        String name = null;
        try
        {
            name = (String)seriesNames.elementAt(i);
        }
        catch (Exception e)
        {
            name = null;
        }
        return (name);
    }

    /**
     * Gets the name of this dataset.
     */
    public String getName()
    {
        return (name);
    }
}
