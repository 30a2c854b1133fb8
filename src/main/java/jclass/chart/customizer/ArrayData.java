package jclass.chart.customizer;

import java.util.Vector;

import jclass.chart.Chartable;

public class ArrayData implements Chartable
{
	/**
	 * Each row is one series of seven points.
	 */
	public double rawData[][] = {
		{0, 10, 20, 30, 40, 50, 60},
		{3, 2, 1, 1.5, 1.45, 1.43, 1.42},
		{-1, -2, 4, 3.1, 2, 1, 0},
		{4, 3, 4.2, 3, 4, 3, 4},
		{2, 5, 2, 5, 2.4, 5, 2.1},
		{8, 7, 8, 7, 8, 7, 8},
		{2, 1, 2, 1, 2.8, 1.4, 2},
		{9, 8, 7, 6, 5, 4, 3}
	};

	Vector data;
	/**
	 * makeData overwrites these labels. The generated ones count from zero, as Point0 and Set0.
	 */
	String pLabels[] = {"Point1", "Point2", "Point3", "Point4", "Point5", "Point6"};
	String sLabels[] = {"Set1", "Set2", "Set3", "Set4", "Set5", "Set6", "Set7"};

/** Creates data entries.
 * This creates an ArrayData source using the default data (from the
 * array declared in the class)
 */
public ArrayData()
{
	data = new Vector();

	// just copy data to a Vector
	makeData(rawData);
}

/** Creates data entries.
  * This creates an ArrayData source using the provided array of data.
 * @param d External two dimensional array of doubles.
 */
public ArrayData(double d[][])
{
	data = new Vector();

	makeData(d);
}

private void makeData(double d[][])
{
	sLabels = new String[d.length];
	for (int i = 0; i < d.length; i++) {
		Vector v = new Vector();

		// Point labels come from the first row only, so other rows may differ in length without
		// matching labels.
		if (i == 0) pLabels = new String[d[i].length];
		for (int j = 0; j < d[i].length; j++) {
			v.addElement(new Double(d[i][j]));

			if (i == 0) pLabels[j] = new StringBuffer("Point").append(j).toString();
		}
		data.addElement(v);
		sLabels[i] = new StringBuffer("Set").append(i).toString();
	}
}

public int getDataInterpretation()
{
	return ARRAY;
}

/**
 * Out-of-range indices are swallowed and yield null.
 */
public Object getDataItem(int iSeries, int iPoint)
{
	Object o = null;

	try {
		Vector v = (Vector) data.elementAt(iSeries);
		o = v.elementAt(iPoint);
	} catch (Exception e) {}

	return o;
}

public Vector getRow(int iSeries)
{
	Vector v = null;

	try {
		v = (Vector) data.elementAt(iSeries);
	} catch (Exception e) {}

	return v;
}

/**
 * This returns 0 when data is null.
 */
public int getNumRows() {
	if (data == null) return 0;
	return data.size();
}

public String[] getPointLabels()
{
	return pLabels;
}

public String getSeriesName(int iSeries) {
	String label = null;

	try {
		label = sLabels[iSeries];
	} catch (Exception e) {}

	return label;
}

public String getSeriesLabel(int iSeries) {
	return getSeriesName(iSeries);
}

public String getName() {
	return new String("TimeData");
}
}
