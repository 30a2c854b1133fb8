/*
 * Describes how a chart marks a data point: a shape code, a color and a pixel size, plus an
 * optional JCShape that is drawn in place of the built-in shapes when set. makeDefault hands out
 * successive colors and shapes by advancing counters kept on the JCChart. It also records the
 * indices it took, so saveParams can write them as defaults and loadParams can restore them. Each
 * setter returns early when nothing changes and otherwise calls setChanged. draw reads the current
 * state and paints centered on the given point.
 */
package jclass.chart;

import java.awt.Color;
import java.awt.Graphics;

import jclass.bwt.JCComponent;
import jclass.util.JCUtilConverter;

public class JCSymbolStyle extends JCStyle implements HTMLHandler {
    /**
     * Starts as DOT, so constructing with DOT returns early from setShape and leaves customShape
     * null.
     */
    int shape = DOT;
    /**
     * colorIndex and shapeIndex are filled in by makeDefault (loadParams may also change
     * colorIndex) and otherwise stay 0; saveParams uses them to pick the default color and shape
     * it writes against.
     */
    int colorIndex;
    int shapeIndex;
    Color color;
    int size = 6;
    /**
     * When non-null, draw renders this instead of switching on shape; setShape installs one for
     * TRIANGLE and DIAMOND, which is why the switch has no cases for them.
     */
    JCShape customShape;

    public static final int NONE = 0;
    public static final int DOT = 1;
    public static final int BOX = 2;
    public static final int TRIANGLE = 3;
    public static final int DIAMOND = 4;
    public static final int STAR = 5;
    public static final int VERT_LINE = 6;
    public static final int HORIZ_LINE = 7;
    public static final int CROSS = 8;
    public static final int CIRCLE = 9;
    public static final int SQUARE = 10;
    /**
     * OTHER marks a user-supplied custom shape; it is absent from shape_strings and shape_values,
     * whose eleven entries end at SQUARE, the same value as LAST.
     */
    public static final int OTHER = 11;
    public static final int LAST = 10;

    public static final String[] shape_strings = {"None", "Dot", "Box",
                                                "Triangle", "Diamond",
                                                "Star", "Vert_Line",
                                                "Horiz_Line", "Cross",
                                                "Circle", "Square" };
    /**
     * Parallel to shape_strings, and each entry equals its own position, so an index into this
     * array and the shape code coincide.
     */
    public static final int[] shape_values = {NONE, DOT, BOX, TRIANGLE, DIAMOND, STAR, VERT_LINE,
                                              HORIZ_LINE, CROSS, CIRCLE, SQUARE};

    // -----------------------------------------------------------------------
    // constructor
    // -----------------------------------------------------------------------
    public JCSymbolStyle(int shape, Color color, int size) {
        // Goes through setShape so TRIANGLE and DIAMOND get their custom shape objects and invalid
        // codes throw; color and size are assigned directly without setChanged.
        setShape(shape);
        this.color = color;
        this.size = size;
    }

    /**
     * Both getDefault calls advance the chart's counters, so successive calls yield the next color
     * and shape in turn. The indices are then recovered by stepping the chart's reported values
     * back one with wraparound: color index 0 becomes the last color, and DOT becomes SQUARE,
     * mirroring getDefaultShape, where SQUARE is followed by DOT. With a null chart nothing
     * advances and both indices stay 0.
     */
    public static JCSymbolStyle makeDefault(JCChart chart) {
        // get the next color and shape numbers
        // these are the previous index
        // but make sure we come up with a new valid color and shape
        JCSymbolStyle sym = new JCSymbolStyle(getDefaultShape(chart),
                                              getDefaultColor(chart), 6);
        int colorIndex = 0;
        int shapeIndex = 0;
        if (chart != null) {
            colorIndex = chart.getSymbolColorIndex();
            if (colorIndex == 0) {
                colorIndex = defaultColors.length - 1;
            } else {
                colorIndex--;
            }
            shapeIndex = chart.getSymbolShapeIndex();
            if (shapeIndex == DOT) {
                shapeIndex = SQUARE;
            } else {
                shapeIndex--;
            }
        }
        sym.colorIndex = colorIndex;
        sym.shapeIndex = shapeIndex;
        return sym;
    }
    // -----------------------------------------------------------------------
    // drawing
    // -----------------------------------------------------------------------
    // derived so that subclasses can just draw suggested size
    public void draw(Graphics g, int x, int y) {
        draw(g, x, y, size);
    }

    /**
     * Centers the symbol on (x, y). For size 6, hsize is 3 and diagArm is (int)(6/2.828) = 2, so
     * STAR draws arms of 3 along the axes and 2 along each diagonal. A shape of OTHER with no
     * custom shape matches no case and draws nothing.
     */
    public void draw(Graphics g, int x, int y, int size) {
        g.setColor(color);
        if(customShape != null) {
            // Resizing changes the custom shape object itself before each draw, so it keeps the
            // size of the latest call.
            customShape.resize(size);
            customShape.draw(g, x, y);
            return;
        }
        // Because size/2 truncates, the left and right extents are equal: size 7 gives 3 on each
        // side of the center.
        int hsize = size/2;
        // half size divided by sqrt(2): arm length of the star's diagonals
        int diagArm = (int)(size/2.8284271247461903);
        switch (shape) {
        case NONE:
            // don't draw anything
            break;
        case DOT:
            // draw a circle
            g.fillOval(x - size/2, y - size/2, size, size);
            break;
        case BOX:
            g.fillRect(x - size/2, y - size/2, size, size);
            break;
        case STAR:
            g.drawLine(x - size/2, y, x + hsize, y);
            g.drawLine(x, y - size/2, x, y + hsize);
            g.drawLine(x - diagArm, y - diagArm, x + diagArm, y + diagArm);
            g.drawLine(x - diagArm, y + diagArm, x + diagArm, y - diagArm);
            break;
        case VERT_LINE:
            g.drawLine(x, y - size/2, x, y + hsize);
            break;
        case HORIZ_LINE:
            g.drawLine(x - size/2, y, x + hsize, y);
            break;
        case CROSS:
            g.drawLine(x, y - size/2, x, y + hsize);
            g.drawLine(x - size/2, y, x + hsize, y);
            break;
        case CIRCLE:
            // Width and height are size - 1 because AWT outlines cover one pixel more than the
            // given width, so the outline spans exactly size pixels, matching the filled DOT and
            // BOX.
            g.drawArc(x - size/2, y - size/2, size - 1, size - 1, 0, 360);
            break;
        case SQUARE:
            g.drawRect(x - size/2, y - size/2, size - 1, size - 1);
            break;
        default:
            break;
        }
    }
    // -----------------------------------------------------------------------
    // shape
    // -----------------------------------------------------------------------
    public int getShape() {
        return shape;
    }
    /**
     * Codes outside NONE through OTHER, such as -1 or 12, throw IllegalArgumentException.
     * Repeating the current code returns before anything changes, so it neither replaces the
     * custom shape nor notifies. Any code other than TRIANGLE or DIAMOND discards a custom shape
     * set earlier.
     */
    public void setShape(int shape) {
        // short circuit if no change
        synchronized(this) {
            if (this.shape == shape) {
                return;
            }
            switch (shape) {
            case NONE:
            case DOT:
            case BOX:
            case STAR:
            case VERT_LINE:
            case HORIZ_LINE:
            case CROSS:
            case CIRCLE:
            case SQUARE:
            case OTHER:
                // always ok, no customShape needed: just set customShape
                // to null
                this.shape = shape;
                customShape = null;
                break;
            case TRIANGLE:
                this.shape = shape;
                customShape = new Triangle();
                break;
            case DIAMOND:
                this.shape = shape;
                customShape = new Diamond();
                break;
            default:
                throw new IllegalArgumentException("Invalid value for " +
                                                   "Shape in JCSymbolStyle.");
            }
        }
        // Called outside the lock; setShape, setColor and setCustomShape pass 17 while setSize
        // passes 18.
        setChanged(true, 17);
    }
    // -----------------------------------------------------------------------
    // color
    // -----------------------------------------------------------------------
    public Color getColor() {
        return color;
    }
    public void setColor(Color color) {
        synchronized(this) {
            // Compares references, so a distinct but equal Color still counts as a change.
            if (this.color == color) {
                return;
            }
            this.color = color;
        }
        setChanged(true, 17);
    }
    // -----------------------------------------------------------------------
    // size
    // -----------------------------------------------------------------------
    public int getSize() {
        return size;
    }
    /**
     * No range check: zero or negative sizes are stored and passed to draw as is.
     */
    public void setSize(int size) {
        if (this.size == size) {
            return;
        }
        this.size = size;
        setChanged(true, 18);
    }
    // -----------------------------------------------------------------------
    // other utilities
    // -----------------------------------------------------------------------
    static int getDefaultShape(JCChart chart) {
        int shape;
        if (chart == null) {
            shape = DOT;
        } else {
            shape = chart.symbolShapeIndex++;
            if (chart.symbolShapeIndex > SQUARE) {
                chart.symbolShapeIndex = DOT;
            }
        }
        return shape;
    }
    /**
     * Takes the color at the chart's counter and advances it with wraparound. If that color equals
     * the plot area background, one more color is taken, so the counter ends two past its start.
     * For example, with 8 colors and the counter at 7, index 7 is skipped and index 0 used,
     * leaving the counter at 1. At most one color is skipped.
     */
    static Color getDefaultColor(JCChart chart) {
        Color color;
        if (chart == null) {
            color = defaultColors[0];
        } else {
            color = defaultColors[chart.symbolColorIndex++];
            if (chart.symbolColorIndex >= defaultColors.length) {
                chart.symbolColorIndex = 0;
            }
            // if the color is the same as the background, choose the next one
            if (chart != null && chart.chartArea != null &&
                color.equals(chart.chartArea.getPlotArea().getBackground())) {
                color = defaultColors[chart.symbolColorIndex++];
                if (chart.symbolColorIndex >= defaultColors.length) {
                    chart.symbolColorIndex = 0;
                }
            }
        }
        return color;
    }
    public JCShape getCustomShape() {
      return customShape;
    }
    // a non-null custom shape sets the shape type to OTHER, null sets it
    // to NONE.
    public void setCustomShape(JCShape customShape) {
        synchronized(this) {
            // Reference comparison, as in setColor; passing the current object returns without
            // notifying.
            if (this.customShape == customShape) {
                return;
            }
            if (customShape == null) {
                shape = NONE;
            } else {
                shape = OTHER;
            }
            this.customShape = customShape;
        }
        setChanged(true, 17);
    }
    // -----------------------------------------------------------------------
    // HTMLHandler overrides
    // -----------------------------------------------------------------------
    public void saveParams(String base, JCChart chart) {
        // With a null chart, makeDefault leaves every counter alone, so this only supplies the
        // default size of 6.
        JCSymbolStyle def = makeDefault(null);

        // The color default is the color at colorIndex and the shape default is shapeIndex, so a
        // symbol still showing what makeDefault gave it matches its own defaults.
        chart.writeParam(base + ".colorIndex", colorIndex);
        chart.writeParam(base + ".shapeIndex", shapeIndex);

        // make color a string
        chart.writeParam(base + ".color",
            defaultColors[colorIndex], color);
        // make the shape an enumeration
        chart.writeParam(base + ".shape",
                         JCUtilConverter.fromEnum(shapeIndex,
                                                      shape_strings,
                                                      shape_values),
                         JCUtilConverter.fromEnum(shape,
                                                      shape_strings,
                                                      shape_values));
        chart.writeParam(base + ".size", def.size, size);
    }

    /**
     * Reads color, then shape, then size; each read passes the current value as the fallback for
     * an absent parameter.
     */
    public void loadParams(String base, JCChart chart) {
        String param;
        // An explicit colour takes priority over colorIndex. An index outside defaultColors is
        // ignored.
        if ((param = chart.getParam(base + ".color")) != null) {
            setColor((JCComponent.getConverter()).toColor(param));
        } else {
            // read the color index
            int idx = (JCComponent.getConverter()).toInt(
                        chart.getParam(base + ".colorIndex"), colorIndex);
            // Requiring a different index means a repeated index does not overwrite a color that
            // was set some other way.
            if (idx != colorIndex && idx >= 0 && idx < defaultColors.length) {
                colorIndex = idx;
                setColor(defaultColors[idx]);
            }
        }
        if ((param = chart.getParam(base + ".shape")) != null) {
            setShape((JCComponent.getConverter()).toEnum(param,
                                                        "symbol shape",
                                                        shape_strings,
                                                        shape_values,
                                                        shape));
        } else {
            // read shape index
            int shapeIdx = (JCComponent.getConverter()).toInt(
                        chart.getParam(base + ".shapeIndex"), shape);
            // The fallback here is the current shape code rather than shapeIndex; since
            // shape_values[i] equals i, the index read is the shape code applied.
            if (shapeIdx != shape) {
                setShape(shape_values[shapeIdx]);
            }
        }
        // setSize returns early when the value read equals the current size, so an absent
        // parameter triggers no change.
        setSize((JCComponent.getConverter()).toInt(chart.getParam(base +
                                                                     ".size"),
                                                  getSize()));
    }
}
