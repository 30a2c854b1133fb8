package jclass.chart;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import jclass.bwt.JCSerializable;

/**
 *  A style.
 */
public
class JCChartStyle implements JCSerializable, HTMLHandler {

/**
 *  Constructs a style from the given line, fill and symbol styles.
 */
public JCChartStyle(JCLineStyle linestyle, JCFillStyle fillstyle, JCSymbolStyle symstyle) {
    // The given styles are shared and re-parented to this object rather than copied; a null
    // argument throws here.
    lineStyle = linestyle;
    fillStyle = fillstyle;
    symbolStyle = symstyle;
    lineStyle.parent = this;
    fillStyle.parent = this;
    symbolStyle.parent = this;

    borderStyle = new JCBorderStyle();
    // Border type 5, one pixel wide, is the default in both constructors.
    borderStyle.type = 5;
    borderStyle.width = 1;
}

/**
 * Constructor.
 */
public JCChartStyle() {
    lineStyle   = JCLineStyle.makeDefault(null);
    fillStyle   = JCFillStyle.makeDefault(null);
    symbolStyle = JCSymbolStyle.makeDefault(null);    
    lineStyle.parent = this;
    fillStyle.parent = this;
    symbolStyle.parent = this;


    borderStyle = new JCBorderStyle(null);
    borderStyle.type = 5;
    borderStyle.width = 1;
}

/**
 * factory method that returns a chart style with default values.
 */
public static JCChartStyle makeDefault(JCChart chart)
{
    return makeDefault (chart, null, false);
}

/**
 * factory method that returns a chart style with default values.
 */
public static JCChartStyle makeDefault(JCChart chart, Changeable parent)
{
    return makeDefault (chart, parent, false);
}

/**
 * factory method that returns a chart style with default values.
 */
public static JCChartStyle makeDefault(JCChart chart, Changeable parent,
    boolean ignoreStdStyle)
{
    JCChartStyle cs = new JCChartStyle(
        JCLineStyle.makeDefault(chart),
        JCFillStyle.makeDefault (chart, ignoreStdStyle),
        JCSymbolStyle.makeDefault(chart));
    // An explicit parent takes precedence; otherwise the chart area receives the change notices,
    // and with neither the style starts with no listener.
    if (parent != null) {
        cs.parents.addElement(parent);
    } else if (chart != null) {
        cs.parents.addElement(chart.chartArea);
    }
    return cs;
}

JCLineStyle lineStyle ;
JCFillStyle fillStyle;
JCSymbolStyle symbolStyle;
JCBorderStyle borderStyle;

/**
 *  List of Changeable objects using this style
 */
Vector parents = new Vector();


public JCLineStyle getLineStyle() 
{
    return lineStyle;
}

public void setLineStyle(JCLineStyle ls) 
{

    // Assigning the same object returns early, so parents are not notified of a change that did
    // not happen.
    synchronized(this) {
	if (lineStyle == ls) {
	    return;
	} else {
	    lineStyle = ls;
	    lineStyle.parent = this;
	}
    }
    // Change level 17 is sent for line and symbol replacement, and 33 for fill replacement.
    callParentSetChanged(true, 17);
}


public int getLinePattern() 
{
    if (lineStyle == null) return 0;
    return lineStyle.getPattern();
}

public void setLinePattern(int pattern) 
{
    // A missing line style is created on demand so the setter never fails; this path does not
    // notify parents directly.
    if (lineStyle == null) lineStyle = JCLineStyle.makeDefault(null);
    lineStyle.setPattern(pattern);
}

public int getLineWidth()
{
    if (lineStyle == null) return 0;
    return lineStyle.getWidth();
}


public void setLineWidth (int width)
{
    synchronized(this) {
	if (lineStyle == null) {
	    this.lineStyle = JCLineStyle.makeDefault(null);
	}
    }
    // The style is created under the lock, but the value is set outside it.
    lineStyle.setWidth(width);
}


public Color getLineColor()
{
    if (lineStyle == null) return null;
    return lineStyle.getColor();
}

public void setLineColor(Color color)
{
    synchronized(this) {
	if (lineStyle == null) {
	    this.lineStyle = JCLineStyle.makeDefault(null);
	}
    }
    lineStyle.setColor(color);
}

public JCSymbolStyle getSymbolStyle()
{
    return symbolStyle;
}

public void setSymbolStyle(JCSymbolStyle style)
{
    synchronized(this) {
	if (symbolStyle == style) {
	    return;
	} else {
	    symbolStyle = style;
	    symbolStyle.parent = this;
	}
    }
    callParentSetChanged(true, 17);
}


public int getSymbolShape()
{
    if (symbolStyle == null) return 0;
    return symbolStyle.getShape();
}

public void setSymbolShape(int shape)
{
    synchronized(this) {
	if (symbolStyle == null) {
	    symbolStyle = JCSymbolStyle.makeDefault(null);
	}
    }
    symbolStyle.setShape(shape);
}

public Color getSymbolColor()
{
    if (symbolStyle == null) return null;
    return symbolStyle.getColor();
}

public void setSymbolColor(Color color)
{
    synchronized(this) {
	if (symbolStyle == null) {
	    symbolStyle = JCSymbolStyle.makeDefault(null);
	}
    }
    symbolStyle.setColor(color);
}


public int getSymbolSize()
{
    if (symbolStyle == null) return 0;
    return symbolStyle.getSize();
}

public void setSymbolSize(int size)
{
    if (symbolStyle == null) {
	symbolStyle = JCSymbolStyle.makeDefault(null);
    }
    symbolStyle.setSize(size);
}

public JCShape getSymbolCustomShape()
{
    if (symbolStyle == null) return null;
    return symbolStyle.getCustomShape();
}

public void setSymbolCustomShape(JCShape shape)
{
    synchronized(this) {
	if (symbolStyle == null) {
	    symbolStyle = JCSymbolStyle.makeDefault(null);
	}
    }
    symbolStyle.setCustomShape(shape);
}

public JCFillStyle getFillStyle()
{
    return fillStyle;
}

public void setFillStyle(JCFillStyle style)
{
    synchronized(this) {
	if (fillStyle == style) {
	    return;
	} else {
	    fillStyle = style;
	    fillStyle.parent = this;
	}
    }
    callParentSetChanged(true, 33);
}


public Color getFillColor()
{
    if (fillStyle == null) return null;
    return fillStyle.getColor();
}

public void setFillColor(Color color)
{
    synchronized(this) {
	if (fillStyle == null) {
	    fillStyle = JCFillStyle.makeDefault(null);
	}
    }
    fillStyle.setColor(color);
}


public int getFillPattern()
{
    if (fillStyle == null) return 0;
    return fillStyle.getPattern();
}

public void setFillPattern(int pattern)
{
    synchronized(this) {
	if (fillStyle == null) {
	    fillStyle = JCFillStyle.makeDefault(null);
	}
    }
    fillStyle.setPattern(pattern);
}


public Image getFillImage()
{
    if (fillStyle == null) return null;
    return fillStyle.getImage();
}

public void setFillImage(Image image)
{
    synchronized(this) {
	if (fillStyle == null) {
	    fillStyle = JCFillStyle.makeDefault(null);
	}
    }
    fillStyle.setImage(image);
}



/**
 *  Internal function that notifies every parent of a change
 */
void callParentSetChanged(boolean repaint, int how_much)
{
    // The repaint argument is not used; each parent is always marked changed.
    if (parents == null) return;
    for (int i=0; i < parents.size(); i++) {
	((Changeable) parents.elementAt(i)).setChanged(true, how_much);
    }
    return;
}

/**
 *  Adds the specified Changeable object as a parent to this object.
 *  @param parent a Changeable object which this object is associated with.
 */
public void addParent(Changeable parent) {
    synchronized (this) {
        // Identity, not equals, is used for the duplicate check, so an object is registered at
        // most once.
        for (int i = 0; i < parents.size(); i++) {
            if (parents.elementAt(i) == parent) {
                return;
            }
        }
        parents.addElement(parent);
    }
}

/**
 *  Removes the specified Changeable object as a parent from this object.
 *  @param parent The parent object to remove
 */
public void removeParent(Changeable parent) {
    synchronized (this) {
        // After a removal the loop index still advances, which is safe only because addParent
        // keeps entries unique.
        for (int i = 0; i < parents.size(); i++) {
            if (parents.elementAt(i) == parent) {
                parents.removeElementAt(i);
            }
        }
    }
}

public void clearParents()
{
    synchronized (this) {
	// A new Vector is assigned instead of clearing the old one, so a loop already walking the old
	// list is not disturbed.
	parents = new Vector();
    }
}

/**
 * Saves the parameters of this object to the chart.
 * @param base The base name of the object.
 * @param chart The JCChart that owns and saves the params.
 */
public void saveParams(String base, JCChart chart) {
    // All three styles must be non-null here; the lazy setters above do not protect saving or
    // loading.
    this.getLineStyle().saveParams(base + ".line",chart);
    this.getFillStyle().saveParams(base + ".fill",chart);
    this.getSymbolStyle().saveParams(base + ".symbol",chart);
}

/**
 * Loads the parameters of this object from the chart.
 * @param base The base name of the object.
 * @param chart The JCChart that owns and loads the params.
 */
public void loadParams(String base, JCChart chart) {
    this.getLineStyle().loadParams(base + ".line",chart);
    this.getFillStyle().loadParams(base + ".fill",chart);
    this.getSymbolStyle().loadParams(base + ".symbol",chart);
}


}
