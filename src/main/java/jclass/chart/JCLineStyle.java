package jclass.chart;

import java.awt.Color;
import java.awt.Graphics;

import jclass.bwt.JCComponent;
import jclass.util.JCUtilConverter;

/**
 *
 * The JCLineStyle class defines line style information.
 * Line styles specify the drawing pattern, width, and color of lines.
 *
 */
public class JCLineStyle extends JCStyle implements HTMLHandler {

    /**
     * The line pattern.
     */
    int pattern = SOLID;

    /**
     * The line width.
     */
    int width = 1;

    /**
     * The index of the color.
     */
    int colorIndex;

    /**
     * The line color.
     */
    Color color;

    /**
     * No line.
     */
    public static final int NONE = 0;
    /**
     * Solid line.
     */
    public static final int SOLID = 1;
    /** 
     * Dashed line with long dashes.
     */
    public static final int LONG_DASH = 2;
    /** 
     * Dashed line with short dashes.
     */
    public static final int SHORT_DASH = 3;
    /** 
     * Dashed line with long short long dashes.
     */
    public static final int LSL_DASH = 4; 
    /** 
     * Dashed line with dash dot.
     */
    public static final int DASH_DOT = 5;


    /**
     * The string descriptions of line types.
     */
    public static final String linePattern_strings[] = {
	"None", "Solid", "Long_Dash", "Short_Dash", "LSL_Dash", "Dash_Dot"
    };

    /**
     * The values of line types.
     */
    public static final int linePattern_values[] = {
	NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH, DASH_DOT
    };


    /**
     * Constructs a JCLineStyle object where
     * <code>width</code> is the width of the line, 
     * <code>color</code> is the color of the line, and
     * <code>pattern</code> is the style of the line 
     * @param width The width of the line
     * @param color The color of the line
     * @param pattern The style of the line
     */
    public JCLineStyle(int width, Color color, int pattern) {
	this.width = width;
	this.color = color;
	this.pattern = pattern;
    }

    /**
     * Creates a line style with the chart's next default color and
     * remembers the index of that color.
     */
    public static JCLineStyle makeDefault(JCChart chart) {
	// getDefaultColor advances the chart's color index, so each call to makeDefault uses up a
	// color.
	JCLineStyle rval = new JCLineStyle(1, getDefaultColor(chart), 
					   getDefaultPattern(chart));
	int defIndex = 0;
	// Recovers the index of the color just taken by stepping back one and wrapping from 0 to the
	// last entry. When the background-matching color was skipped, this points at the second color
	// taken, which is the one returned.
	if(chart != null) {
	    defIndex = chart.getLineColorIndex();
	    if(defIndex == 0)
		defIndex = JCStyle.defaultColors.length - 1;
	    else
		defIndex--;
	}
	rval.colorIndex = defIndex;
	return rval;
    }

    /**
     * Draw the line. The endpoints of the line are 
     * <code>(x1, y1)</code> and <code>(x2, y2)</code>.
     * Nothing is drawn if the pattern is NONE or the width is not positive.
     * @param g The graphic.
     * @param x1 The x value of the start of the line
     * @param y1 The y value of the start of the line
     * @param x2 The x value of the end of the line
     * @param y2 The y value of the end of the line
     */
    public void draw(Graphics g, int x1, int y1, int x2, int y2) {
	// A pattern of NONE or a width of zero or less means no line is drawn. Other patterns draw the
	// same plain line, and width is not applied here.
	if(pattern == NONE || width <= 0)
	    return;

	// Color is compared by reference, so an equal but distinct Color object is set again; that
	// only costs a redundant call.
	if(g.getColor() != color)
	    g.setColor(color);

	g.drawLine(x1, y1, x2, y2);
    }

    /**
     * Draw a rectangular outline.
     * @param g The graphic.
     * @param x The x value to draw the rectangle at
     * @param y The y value to draw the rectangle at
     * @param width The width of the rectangle
     * @param height The height of the rectangle
     */
    public void drawRect(Graphics g, int x, int y, int width, int height) {
	if(g.getColor() != color)
	    g.setColor(color);
	g.drawRect(x, y, width, height);
    }

    /**
     * Draw a filled rectangle.
     * @param g The graphic.
     * @param x The x value to draw the rectangle at
     * @param y The y value to draw the rectangle at
     * @param width The width of the rectangle
     * @param height The height of the rectangle
     */
    public void fillRect(Graphics g, int x, int y, int width, int height) {
	if(g.getColor() != color)
	    g.setColor(color);
	g.fillRect(x, y, width, height);
    }

    /**
     * Retrieves the pattern for the line.
     */
    public int getPattern() {
	return pattern;
    }

    /**
     * Sets the line pattern.
     * @param pattern The pattern style for the line. Possible
     * values are <b>NONE</b>, <b>SOLID</b>, <b>LONG_DASH</b>, 
     * <b>SHORT_DASH</b>, <b>LSL_DASH</b>, and <b>DASH_DOT</b>.
     */
    public void setPattern(int pattern) {
	// The check and the assignment are done under the lock, but the change notice is sent after it
	// is released. A value already set returns early and sends no notice.
	synchronized(this) {
	    if(pattern == this.pattern)
		return;
	    // Only the six pattern constants are accepted; any other value throws and leaves the
	    // pattern unchanged.
	    switch(pattern) {
	    case JCLineStyle.DASH_DOT:
	    case JCLineStyle.NONE:
	    case JCLineStyle.LSL_DASH:
	    case JCLineStyle.SHORT_DASH:
	    case JCLineStyle.LONG_DASH:
	    case JCLineStyle.SOLID: 
		this.pattern = pattern;
		break;
	    default:
	        throw new IllegalArgumentException("Invalid value for Patter in JCLineStyle.  Should be one of NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH or DASH_DOT");
	    }
	}
	setChanged(true, 17);
    }

    /**
     * Retrieves the width of the line.
     */
    public int getWidth() {
	return width;
    }

    /**
     * Sets the line width, in pixels, for this JCLineStyle.
     * Set the pattern to none if you don't want to show the line. 
     * @param width The line width, in pixels, for this JCLineStyle.
     */
    public void setWidth(int width) {
	synchronized(this) {
	    // Any int is accepted, including zero or negative values; draw() skips those.
	    if(width == this.width)
		return ;
	    this.width = width;
	}
        setChanged(true, 18);
    }

    /**
     * Retrieves the color of the line.
     */
    public Color getColor() {
	return color;
    }

    /**
     * Sets the line color.
     * @param color The line color.
     */
    public void setColor(Color color) {
	synchronized(this) {
	    // Compared by reference, so setting an equal but distinct Color still counts as a change.
	    if(this.color == color)
		return ;
	    this.color = color;
	}
	setChanged(true, 17);
    }

    /**
     * Returns the chart's next default color and advances its color index.
     */
    static Color getDefaultColor(JCChart chart) {
	Color retVal;
	
	if(chart == null)
	    retVal = defaultColors[0];
	else {
	    // Takes the color at the current index, then advances the index and wraps it so it stays
	    // inside defaultColors.
	    retVal = defaultColors[chart.lineColorIndex++];
	    
	    if(chart.lineColorIndex >= defaultColors.length)
		chart.lineColorIndex = 0;

	    // A color equal to the plot area background would not be
	    // visible, so the next one is taken instead.
	    if(chart != null && 
	       chart.chartArea != null &&
	       retVal.equals(chart.chartArea.getPlotArea().getBackground())) {
		// The skip advances the index once more, so a single call can use up two colors.
		retVal = defaultColors[chart.lineColorIndex++];

		if(chart.lineColorIndex >= defaultColors.length)
		    chart.lineColorIndex = 0;

	    }
	}
	return retVal;
    }

    static int getDefaultPattern(JCChart chart) {
	return JCLineStyle.SOLID;
    }

    /**
     * Saves this line style as chart parameters.
     */
    public void saveParams(String dirname, JCChart chart) {
	// A style built without a chart gives the default values, so writeParam can compare against
	// them.
	JCLineStyle def = makeDefault(null);
	chart.writeParam(dirname + ".colorIndex", colorIndex);
	// colorIndex is also written so the color can be restored by index when no explicit color is
	// stored.
	chart.writeParam(dirname + ".color", defaultColors[colorIndex], color);
	chart.writeParam(dirname + ".pattern", 
			 JCUtilConverter.fromEnum(def.pattern, 
						  linePattern_strings,
						  linePattern_values),
			 JCUtilConverter.fromEnum(pattern, 
						  linePattern_strings,
						  linePattern_values));
	chart.writeParam(dirname + ".width", def.width, width);
    }

    /**
     * Loads this line style from chart parameters.
     */
    public void loadParams(String dirname, JCChart chart) {
	String param;

	// An explicit color wins over colorIndex. An index is only applied when it differs from the
	// current one and lies within defaultColors.
	if((param = chart.getParam(dirname + ".color")) != null) {
	    setColor(JCComponent.getConverter().toColor(param));
	}
	else {
	    int idx = JCComponent.getConverter().
		toInt(chart.getParam(dirname + ".colorIndex"),
		     colorIndex);
	    if(idx != colorIndex && idx >= 0 && idx < defaultColors.length) {
		colorIndex = idx;
		setColor(defaultColors[idx]);
	    }
	}
	    
	// A missing parameter falls back to the current value, so the setter finds nothing changed and
	// sends no notice.
	setPattern(JCComponent.getConverter().
		   toEnum(chart.getParam(dirname + ".pattern"),
			  "linePattern",
			  linePattern_strings,
			  linePattern_values,
			  getPattern()));
	setWidth(JCComponent.getConverter().
		 toInt(chart.getParam(dirname + ".width"), getWidth()));
    }
}
