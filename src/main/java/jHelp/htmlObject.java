package jHelp;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * One element of a page (a tag or a word), in the page's htmlVector. A pass over the elements in
 * order calls getDim on each (measure), then falseY (lay out without painting) or draw, with the
 * shared htmlFormatControl reset before each pass.
 */
abstract class htmlObject
{
	/**
	 * The one htmlFormatControl shared by every element of the page.
	 */
	htmlFormatControl hfc;
	// -1 marks a block tag, which ends the current line
	int width;
	// height and baseline (ascent) of the line the element stands in
	int height;
	int baseline;
	boolean endCurrentLine;

	/**
	 * Places and paints the element from the shared state. falseY places it without painting.
	 */
	public abstract void draw(Graphics g, int canvasWidth, int index, Vector objVector);

	public abstract void falseY(Graphics g, int canvasWidth, int index, Vector objVector);

	public abstract Dimension getDim(Graphics g);

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getBaseline()
	{
		return baseline;
	}

	public void setBaseline(int baseline)
	{
		this.baseline = baseline;
	}
}
