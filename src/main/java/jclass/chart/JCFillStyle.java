package jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

import jclass.bwt.JCComponent;
import jclass.util.JCUtilConverter;

/**
 * The JCFillStyle class defines fill style information: the color, the
 * pattern and an optional image used to fill bars, slices and areas.
 */
public class JCFillStyle extends JCStyle implements HTMLHandler {

    /**
     * The fill pattern.
     */
    int pattern = SOLID;

    /**
     * The index of the color.
     */
    int colorIndex;

    /**
     * The fill color.
     */
    Color color;

    /**
     * An image that is tiled in place of the color, or null.
     */
    transient Image image;

    /**
     * No fill.
     */
    public static final int NONE = 0;
    /**
     * Solid fill.
     */
    public static final int SOLID = 1;
    /**
     * Horizontal stripes.
     */
    public static final int HORIZ_STRIPE = 2;
    /**
     * Vertical stripes.
     */
    public static final int VERT_STRIPE = 3;
    /**
     * Diagonal stripes.
     */
    public static final int DIAG_STRIPE = 4;
    /**
     * Horizontal and vertical stripes.
     */
    public static final int CROSS_HATCH = 5;

    /**
     * The spacing of pattern stripes, in pixels.
     */
    static final int STRIPE_GAP = 4;

    /**
     * The string descriptions of fill patterns.
     */
    public static final String fillPattern_strings[] = {
	"None", "Solid", "Horiz_Stripe", "Vert_Stripe", "Diag_Stripe", "Cross_Hatch"
    };

    /**
     * The values of fill patterns.
     */
    public static final int fillPattern_values[] = {
	NONE, SOLID, HORIZ_STRIPE, VERT_STRIPE, DIAG_STRIPE, CROSS_HATCH
    };

    /**
     * Constructs a JCFillStyle with the given color and pattern.
     * @param color The fill color
     * @param pattern The fill pattern
     */
    public JCFillStyle(Color color, int pattern) {
	this.color = color;
	this.pattern = pattern;
    }

    /**
     * Creates a fill style with the chart's next default color.
     */
    public static JCFillStyle makeDefault(JCChart chart) {
	return makeDefault(chart, false);
    }

    /**
     * Creates a fill style with the chart's next default color and remembers
     * the index of that color. With ignoreStdStyle the color at the chart's
     * current fill index is used without advancing it, so the series colors
     * keep their order.
     */
    public static JCFillStyle makeDefault(JCChart chart, boolean ignoreStdStyle) {
	if (chart != null && ignoreStdStyle) {
	    // The current index is used as is and not advanced.
	    JCFillStyle rval = new JCFillStyle(defaultColors[chart.fillColorIndex], SOLID);
	    rval.colorIndex = chart.fillColorIndex;
	    return rval;
	}
	JCFillStyle rval = new JCFillStyle(getDefaultColor(chart), SOLID);
	int defIndex = 0;
	// The index just taken is the one before the chart's current index.
	if (chart != null) {
	    // After getDefaultColor the index points past the color taken; 0 means it wrapped, so the
	    // color was the last one.
	    defIndex = chart.getFillColorIndex();
	    if (defIndex == 0)
		defIndex = JCStyle.defaultColors.length - 1;
	    else
		defIndex--;
	}
	rval.colorIndex = defIndex;
	return rval;
    }

    /**
     * Returns the chart's next default fill color and advances its index,
     * skipping a color equal to the plot area background.
     */
    static Color getDefaultColor(JCChart chart) {
	if (chart == null)
	    return defaultColors[0];
	// Takes the color at the index, then advances it, wrapping to 0 at the end.
	Color retVal = defaultColors[chart.fillColorIndex++];
	if (chart.fillColorIndex >= defaultColors.length)
	    chart.fillColorIndex = 0;
	// Only one color is skipped; if the next one also matches the background, it is used anyway.
	if (chart.chartArea != null &&
	    retVal.equals(chart.chartArea.getPlotArea().getBackground())) {
	    retVal = defaultColors[chart.fillColorIndex++];
	    if (chart.fillColorIndex >= defaultColors.length)
		chart.fillColorIndex = 0;
	}
	return retVal;
    }

    public Color getColor() {
	return color;
    }

    public void setColor(Color color) {
	synchronized(this) {
	    // Compared by identity, so an equal but distinct Color still counts as a change.
	    if (this.color == color)
		return;
	    this.color = color;
	}
	// Notifies outside the lock, and only after an actual change.
	setChanged(true, 33);
    }

    public int getPattern() {
	return pattern;
    }

    /**
     * Sets the fill pattern, one of NONE, SOLID, HORIZ_STRIPE, VERT_STRIPE,
     * DIAG_STRIPE or CROSS_HATCH.
     */
    public void setPattern(int pattern) {
	synchronized(this) {
	    if (pattern == this.pattern)
		return;
	    // An out-of-range pattern throws before anything changes; the same pattern returns before
	    // this check.
	    if (pattern < NONE || pattern > CROSS_HATCH)
		throw new IllegalArgumentException("Invalid value for Pattern in JCFillStyle.  Should be one of NONE, SOLID, HORIZ_STRIPE, VERT_STRIPE, DIAG_STRIPE or CROSS_HATCH");
	    this.pattern = pattern;
	}
	setChanged(true, 33);
    }

    public Image getImage() {
	return image;
    }

    public void setImage(Image image) {
	synchronized(this) {
	    if (this.image == image)
		return;
	    this.image = image;
	}
	setChanged(true, 33);
    }

    /**
     * Fills a rectangle with the color in the style's pattern.
     */
    public void fillRect(Graphics g, int x, int y, int width, int height) {
	// NONE, a null color or an empty rectangle draws nothing.
	if (pattern == NONE || color == null || width <= 0 || height <= 0)
	    return;
	g.setColor(color);
	if (pattern == SOLID) {
	    g.fillRect(x, y, width, height);
	    return;
	}
	// Stripes are drawn on a clipped copy, so they stay inside the rectangle and g keeps its clip.
	Graphics c = g.create();
	c.clipRect(x, y, width, height);
	int r = x + width, b = y + height;
	if (pattern == HORIZ_STRIPE || pattern == CROSS_HATCH)
	    for (int i = y; i < b; i += STRIPE_GAP)
		c.drawLine(x, i, r, i);
	if (pattern == VERT_STRIPE || pattern == CROSS_HATCH)
	    for (int i = x; i < r; i += STRIPE_GAP)
		c.drawLine(i, y, i, b);
	if (pattern == DIAG_STRIPE)
	    for (int i = x - height; i < r; i += STRIPE_GAP)
		c.drawLine(i, b, i + height, y);
	c.dispose();
    }

    /**
     * Fills a rectangle and draws its outline in the given color.
     */
    public void fillOutlineRect(Graphics g, int x, int y, int width, int height,
				Color outline) {
	fillRect(g, x, y, width, height);
	if (outline != null) {
	    g.setColor(outline);
	    // drawRect covers width + 1 by height + 1 pixels, so the outline sits one pixel beyond the
	    // fill at right and bottom.
	    g.drawRect(x, y, width, height);
	}
    }

    /**
     * Tiles the image over a rectangle, starting from the base of the bar:
     * the bottom (left when inverted) for a bar going up from the origin, the
     * top (right) otherwise. Without an image the rectangle is filled.
     */
    public void fillImageRect(Graphics g, int x, int y, int width, int height,
			      boolean upFromOrigin, boolean inverted) {
	// getWidth and getHeight return -1 until the size is known; then the plain fill is used.
	int iw = image == null ? -1 : image.getWidth(null);
	int ih = image == null ? -1 : image.getHeight(null);
	if (iw <= 0 || ih <= 0) {
	    fillRect(g, x, y, width, height);
	    return;
	}
	Graphics c = g.create();
	c.clipRect(x, y, width, height);
	// A tile starts at the base, so a partial tile falls at the bar's value end.
	boolean fromRight = inverted && !upFromOrigin;
	boolean fromBottom = !inverted && upFromOrigin;
	for (int i = 0; i < width; i += iw) {
	    // With width 25 and iw 10, tiles from the right start at x+15, x+5 and x-5; the last is
	    // clipped.
	    int ix = fromRight ? x + width - i - iw : x + i;
	    for (int j = 0; j < height; j += ih) {
		int iy = fromBottom ? y + height - j - ih : y + j;
		c.drawImage(image, ix, iy, null);
	    }
	}
	c.dispose();
    }

    private void fillPolygon(Graphics g, Polygon p, Color c, Color outline) {
	// Fills only when there is a pattern and a color; the outline is drawn regardless.
	if (pattern != NONE && c != null) {
	    g.setColor(c);
	    g.fillPolygon(p);
	}
	if (outline != null) {
	    g.setColor(outline);
	    g.drawPolygon(p);
	}
    }

    /**
     * Fills a lit 3D face in a lighter shade of the color.
     */
    public void fillPolygonHighlight(Graphics g, Polygon p) {
	fillPolygon(g, p, color == null ? null : color.brighter(), null);
    }

    /**
     * Fills a shaded 3D face in a darker shade of the color.
     */
    public void fillPolygonShadow(Graphics g, Polygon p) {
	fillPolygon(g, p, color == null ? null : color.darker(), null);
    }

    public void fillOutlinePolygonHighlight(Graphics g, Polygon p, Color outline) {
	fillPolygon(g, p, color == null ? null : color.brighter(), outline);
    }

    public void fillOutlinePolygonShadow(Graphics g, Polygon p, Color outline) {
	fillPolygon(g, p, color == null ? null : color.darker(), outline);
    }

    /**
     * Saves this fill style as chart parameters.
     */
    public void saveParams(String dirname, JCChart chart) {
	// Built with no chart, so it takes the first default color without advancing any chart's
	// index; only its SOLID pattern is used.
	JCFillStyle def = makeDefault(null);
	chart.writeParam(dirname + ".colorIndex", colorIndex);
	// The color is passed with the color at colorIndex as its default, as the pattern is with
	// SOLID.
	chart.writeParam(dirname + ".color", defaultColors[colorIndex], color);
	chart.writeParam(dirname + ".pattern",
			 JCUtilConverter.fromEnum(def.pattern,
						  fillPattern_strings,
						  fillPattern_values),
			 JCUtilConverter.fromEnum(pattern,
						  fillPattern_strings,
						  fillPattern_values));
    }

    /**
     * Loads this fill style from chart parameters.
     */
    public void loadParams(String dirname, JCChart chart) {
	String param;

	// An explicit color wins over colorIndex.
	if ((param = chart.getParam(dirname + ".color")) != null) {
	    setColor(JCComponent.getConverter().toColor(param));
	}
	else {
	    int idx = JCComponent.getConverter().
		toInt(chart.getParam(dirname + ".colorIndex"),
		      colorIndex);
	    // Only a changed, in-range index sets the color; an out-of-range index is ignored.
	    if (idx != colorIndex && idx >= 0 && idx < defaultColors.length) {
		colorIndex = idx;
		setColor(defaultColors[idx]);
	    }
	}
	// A missing pattern keeps the current one.
	setPattern(JCComponent.getConverter().
		   toEnum(chart.getParam(dirname + ".pattern"),
			  "fillPattern",
			  fillPattern_strings,
			  fillPattern_values,
			  getPattern()));
    }
}
