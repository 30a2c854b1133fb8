// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import jclass.util.JCUtilConverter;

/**
 * Base of the lightweight components: a border (shadow) inside a highlight ring, an optional
 * off-screen buffer for painting, and parameters read from an applet.
 * A subclass that implements the mouse, mouse-motion or key listener interfaces receives its
 * own events. The constructors call nothing that a subclass may override.
 */
public class JCComponent extends Container
{
	static JCUtilConverter converter;

	/** The applet whose parameters are read, or null. */
	protected Applet applet;
	/** Width of the focus ring. */
	protected int highlight = 1;
	/** Width of the border. */
	protected int shadow = 0;
	/** Type of the border, as Shadow.draw takes it. */
	protected int shadow_type = 3;

	Color highlightColor = Color.black;
	boolean traversable = true;
	boolean doubleBuffer = true;
	Insets margin = new Insets(0, 0, 0, 0);
	transient Image buffer;

	public JCComponent()
	{
		this(null, null);
	}

	public JCComponent(Applet applet, String name)
	{
		this.applet = applet;
		if (name != null)
			setName(name);
		if (this instanceof MouseListener)
			addMouseListener((MouseListener) this);
		if (this instanceof MouseMotionListener)
			addMouseMotionListener((MouseMotionListener) this);
		if (this instanceof KeyListener)
			addKeyListener((KeyListener) this);
	}

	/** The converter shared by all components. */
	public static JCUtilConverter getConverter()
	{
		if (converter == null)
			converter = new JCUtilConverter();
		return converter;
	}

	String param(String key)
	{
		return getConverter().getParam(applet, this, getName(), key);
	}

	/**
	 * Reads the common properties from the applet's parameters; absent ones keep their value.
	 */
	protected void getParameters()
	{
		JCUtilConverter c = getConverter();
		String s;
		if ((s = param("background")) != null)
			setBackground(c.toColor(s, getBackground()));
		if ((s = param("foreground")) != null)
			setForeground(c.toColor(s, getForeground()));
		if ((s = param("font")) != null && c.toFont(s) != null)
			setFont(c.toFont(s));
		shadow = Math.max(0, c.toInt(param("ShadowThickness"), shadow));
		highlight = Math.max(0, c.toInt(param("HighlightThickness"), highlight));
		highlightColor = c.toColor(param("HighlightColor"), highlightColor);
		traversable = c.toBoolean(param("traversable"), traversable);
		setDoubleBuffer(c.toBoolean(param("doubleBuffer"), doubleBuffer));
		margin = c.toInsets(param("insets"), margin);
	}

	/** The applet's context, or null without an applet or its stub. */
	public AppletContext getAppletContext()
	{
		try {
			return applet == null ? null : applet.getAppletContext();
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** The nearest Frame holding this component, or null. */
	public Frame getFrame()
	{
		return BWTUtil.getFrame(this);
	}

	/**
	 * Stands for the native peer, which java.awt no longer shows: non-null once the component
	 * is displayable (its parents have been added to a shown window).
	 */
	public Object getPeer()
	{
		return isDisplayable() ? getTreeLock() : null;
	}

	/** Sets one of the predefined cursors (Frame.WAIT_CURSOR, ...). */
	public void setCursor(int type)
	{
		setCursor(Cursor.getPredefinedCursor(type));
	}

	/** A copy of the space kept free inside the border. */
	public Insets getInsets()
	{
		return (Insets) margin.clone();
	}

	/** The area inside the highlight ring, the border and the insets. */
	public Rectangle getDrawingArea()
	{
		Dimension d = getSize();
		int b = highlight + shadow;
		return new Rectangle(b + margin.left, b + margin.top,
			Math.max(0, d.width - 2 * b - margin.left - margin.right),
			Math.max(0, d.height - 2 * b - margin.top - margin.bottom));
	}

	public int getDrawingAreaWidth()
	{
		return getDrawingArea().width;
	}

	public int getDrawingAreaHeight()
	{
		return getDrawingArea().height;
	}

	public boolean getDoubleBuffer()
	{
		return doubleBuffer;
	}

	public void setDoubleBuffer(boolean on)
	{
		doubleBuffer = on;
		if (!on)
			buffer = null;
	}

	/** The off-screen image of the last buffered paint, or null. */
	public Image getDoubleBufferImage()
	{
		return doubleBuffer ? buffer : null;
	}

	/** A new graphics on the off-screen image, or null when there is none. */
	public Graphics getDoubleBufferGraphics()
	{
		Image img = getDoubleBufferImage();
		return img == null ? null : img.getGraphics();
	}

	public Object getAWTLock()
	{
		return getTreeLock();
	}

	public int getShadowThickness()
	{
		return shadow;
	}

	public int getHighlightThickness()
	{
		return highlight;
	}

	public Color getHighlightColor()
	{
		return highlightColor;
	}

	public boolean isTraversable()
	{
		return traversable;
	}

	/** Takes the focus on a press, so that the keys reach the component. */
	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED && traversable && isEnabled())
			requestFocus();
		super.processMouseEvent(e);
	}

	/** Enables the component and shows it so. */
	public void enable()
	{
		super.enable();
		repaint();
	}

	/** Disables the component and shows it so. */
	public void disable()
	{
		super.disable();
		repaint();
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * Clears to the background, calls paintComponent, paints the children, then the border and
	 * the highlight ring; with double buffering all of it goes to an off-screen image first.
	 */
	public void paint(Graphics g)
	{
		Dimension d = getSize();
		if (g == null || d.width <= 0 || d.height <= 0)
			return;
		Graphics bg = g;
		if (doubleBuffer) {
			if (buffer == null || buffer.getWidth(null) != d.width || buffer.getHeight(null) != d.height)
				buffer = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
			bg = buffer.getGraphics();
		}
		Color back = getBackground() != null ? getBackground() : Color.lightGray;
		bg.setColor(back);
		bg.fillRect(0, 0, d.width, d.height);
		bg.setColor(getForeground() != null ? getForeground() : Color.black);
		Font f = getFont();
		if (f != null)
			bg.setFont(f);
		paintComponent(bg);
		super.paint(bg);
		Shadow.draw(bg, shadow_type, shadow, highlight, highlight, d.width - 2 * highlight,
			d.height - 2 * highlight, back.brighter(), back.darker());
		if (highlight > 0 && hasFocus() && traversable) {
			bg.setColor(highlightColor);
			for (int i = 0; i < highlight; i++)
				bg.drawRect(i, i, d.width - 1 - 2 * i, d.height - 1 - 2 * i);
		}
		if (bg != g) {
			bg.dispose();
			g.drawImage(buffer, 0, 0, null);
		}
	}

	/** Draws the contents; called by paint with the colours and font set. */
	protected void paintComponent(Graphics g)
	{
	}
}
