package jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;
import jclass.util.JCString;
import jclass.util.JCUtilConverter;

/**
* ChartText is a region which optionally allows the contents
* to be oriented vertically, in any of 90, 180, or 270
* degree orientations.
* <br>
* ChartText also serves as the control object for JCString.  If using
* a ChartText object, then you don't have to worry about how to use
* JCString at all.
*/
public
class ChartText extends ChartRegion implements JCSerializable, HTMLHandler 
{
	/**
	 * Starts as CENTER (1). Rotation starts as DEG_0, and saveParams compares against these
	 * defaults through a fresh instance.
	 */
	int adjust = CENTER;
	int rotation;
	String text;
	boolean jcstring = false;
	JCString realContents;
	/**
	 * Holds the pre-rendered, rotated image used for every rotation except DEG_0. It is rebuilt by
	 * recalc and not serialized.
	 */
	transient java.awt.Image buffer = null;
	
	JCAxis parentAxis = null;
	

	/**
	* The constant for adjustment of labels to the left.
	*/
	public static final int LEFT = 0;	
	/**
	* The constant for adjustment of labels to the center.
	*/
	public static final int CENTER = 1;
	/**
	* The constant for adjustment of labels to the right.
	*/
	public static final int RIGHT = 2;
	/**
	* The constant for no rotation of labels.
	*/
	public static final int DEG_0 = 0;
	/**
	* The constant for rotation of labels 90 degrees.
	*/
	public static final int DEG_90 = 1;	
	/**
	* The constant for rotation of labels 180 degrees.
	*/
	public static final int DEG_180 = 2;
	/**
	* The constant for rotation of labels 270 degrees.
	*/
	public static final int DEG_270 = 3;

	/**
	* Text adjustment string choices.
	*/
	public static final String[] adjust_strings = {"Left", "Center", "Right"};
	/**
	* Text adjustment values.
	*/
	public static final int[] adjust_values = {LEFT, CENTER, RIGHT};

	/**
	* Text rotation string choices.
	*/
	public static final String[] rotation_strings = {"0", "90", "180", "270"};
	/**
	* Text rotation values.
	*/
	public static final int[] rotation_values = {DEG_0, DEG_90, DEG_180, DEG_270};

	void setParentAxis(JCAxis ax) {
		parentAxis = ax;
	}

	/**
	* Draw this ChartRegion.
	* @param g The graphics context.
	*/
	public void draw(java.awt.Graphics g) 
	{
		if (!isShowing) return;
		if (g == null) return;		
		if (parent == null) return;
		
		// A transparent region with an explicit background still gets that background painted.
		// Transparency is switched off only for super.draw and restored right after.
		boolean oldtrans = transparent;
		if (transparent && null!=background)
			transparent = false;

		super.draw(g);
		transparent = oldtrans;

		java.awt.Rectangle r = getDrawingArea();

		// Only unrotated text is painted directly. Rotated text is copied from buffer, so nothing
		// appears until recalc has built it.
		if (rotation == DEG_0) 
		{
			g.setColor(getForeground());
			g.setFont(getFont());

			if (realContents != null)		
			{
				try
				{
					// Any adjust value other than LEFT or RIGHT draws centered.
					switch (adjust)
					{
					case LEFT:
						realContents.draw(parent, g, r, LEFT);
						break;
					case RIGHT:
						realContents.draw(parent, g, r, RIGHT);
						break;
					default:
						realContents.draw(parent, g, r, CENTER);
						break;
					} 
				}
				catch (Exception ex) 
				{
					ex.printStackTrace(System.out);
				}
			}
			else
			{
				// don't fail.
				FontMetrics fm = null;
				// A failure to get font metrics is swallowed, and plain text is then simply not
				// drawn.
				try 
				{
					fm = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(
						getFont());
				} 
				catch (Exception e) {;}
				if (text!=null && fm != null)
					g.drawString(text, r.x, r.y+fm.getAscent());
			}
		}
		else 
		{
			if (buffer!=null)
				g.drawImage(buffer, r.x, r.y, parent);
		}		
		setChanged(false, 0);
	}

	/**
	* Set the rotation for this ChartText.
	* @see #getRotation
	* @param r The rotation.
	*/
	public void setRotation(int r) 
	{
		synchronized(this) 
		{
			// Setting the current value returns without flagging a change.
			if (r==rotation)
				return;
			switch(r)
			{
			case DEG_0:
			case DEG_90:
			case DEG_180:
			case DEG_270:
				rotation=r;
				break;
			default:
				throw new IllegalArgumentException("Invalid value for Rotation in ChartText.  Must be one of DEG_90, DEG_180, DEG_270 or DEG_0");
			}
		}
		// Change level 2 is what recalc tests with isChanged(2) before resizing or rebuilding the
		// image.
		setChanged(true, 2);
	}

	/**
	* Get the rotation for this ChartText.
	* @see #setRotation
	* @return One of the rotation constants.
	*/
	public int getRotation() {
		return rotation;
	}
	/**
	* Get the adjustment for this ChartText:
	* LEFT, CENTER or RIGHT. 
	* @see #setAdjust
	* @return One of the adjust constants.
	*/
	public int getAdjust()
	{
		return adjust;
	}	
	/**
	* Set the adjustment for this ChartText.
	* @see #getAdjust
	* @param a One of the adjust constants.
	*/
	public void setAdjust(int a)
	{
		synchronized(this) 
		{
			if (a==adjust)
				return;
			switch(a)
			{
			case LEFT:
			case CENTER:
			case RIGHT:
				adjust=a;
				break;
			default:
				throw new IllegalArgumentException("Invalid Adjust in ChartText.  Must be one of LEFT, CENTER or RIGHT");
			}
		}
		setChanged(true, 1);	
	}
		
	/**
	* Get the contents of this ChartText.
	* @return The contents of this ChartText region.
	*/
	public String getText() 
	{
		return text;
	}

	JCString getRealContents() 
	{
		return realContents;
	}
	
	/**
	* Set this ChartText to have the specified contents.
	* @param newText The text to process.
	*/
	public void setText(String newText) 
	{
		setText(newText, false);
	}

	/**
	* Set this ChartText to have the specified contents, and
	* specify whether it is a JCString.
	* @param newText The text to process.
	* @param isJCS True if this is a JCString.
	*/
	public void setText(String newText, boolean isJCS) 
	{
		setText(newText, isJCS, true);
	}

	/**
	* Set this ChartText to have the specified contents, and
	* specify whether it is a JCString.
	* @param newText The text to process.
	* @param isJCS True if this is a JCString.
	* @param show Should isShowing be set to true.
	*/
	public void setText(String newText, boolean isJCS, boolean show) 
	{
		// Parsing into a JCString needs the parent chart. Without one, only the raw text and flag
		// are stored and setParent parses later; the change is not flagged either.
		synchronized(this) 
		{
			text=newText;
			// Any JCString given to a constructor is discarded here.
			realContents = null;
			jcstring = isJCS;
			if (show) isShowing = true;
			if (parent==null)
				return;
			makeRealContents();
		}
		setChanged(true, 2);
	}

	/**
	* Constructs a ChartText.
	*/
	public ChartText() {};

	/**
	* Constructs a ChartText for the specified parent, text, jcstring and parentAxis.
	* @param parent The parent chart of this chart text.
	* @param text The text contents for this ChartText.
	* @param isJCS If true, JCString formatting should be performed.
	* @param parentAxis The parentAxis.
	*/
	public ChartText(JCChart parent, String text, boolean isJCS, JCAxis parentAxis) {
		// Text and axis are set before the parent, so the recalc inside setParent sees both. The
		// axis also comes first in the font and colour fallback.
		setText(text, isJCS);
		setParentAxis(parentAxis);
		setParent(parent);
	}
		
	/**
	* Constructs a ChartText for the specified parent and real contents.
	* @param parent The parent chart of this chart text.
	* @param contents The JCString.
	*/
	public ChartText(JCChart parent, JCString contents) 
	{
		super(parent);
		// text stays null, so makeRealContents keeps this JCString instead of clearing it.
		realContents = contents;
	}

	/**
	* Constructs a ChartText for the specified parent and real contents.
	* @param parent The parent region of this chart text.
	* @param contents The JCString.
	*/
	public ChartText(ChartRegion parent, JCString contents) 
	{
		super(parent);
		realContents = contents;
	}


	void recalc(boolean force) 
	{
		boolean handled=false;
		// Works only on a level 2 change, or when forced. Change flags are cleared only in the
		// first case.
		if (isChanged(2)) 		
		{
			handled = true;
		}	
		else 
		{
			if (!force)
				return;
		}
		// Images cannot be created before the chart has a peer, so sizing waits until then.
		if (parent != null && parent.getPeer() == null)
			return;
		
		if (rotation == DEG_0) {
			Dimension size = calcSize();
			int borderwidth = borderStyle == null ? 0 : borderStyle.width;
			// The border counts on both sides. For example, text of 40x12 with border width 2
			// gives 44x16.
			resize(size.width + 2 * borderwidth, size.height + 2 * borderwidth);			
		} 
		else 
		{							
			createContentImage();
			resize(buffer.getWidth(parent), buffer.getHeight(parent));
		}
		if (handled)
			setChanged(false, 0);
	}

	/**
	* Recalculate the ChartText.
	*/
	public void recalc() 
	{
		recalc(false);
	}


 	/**
 	 * Renders background, border and text into an offscreen image at the origin, then replaces it
 	 * with a rotated copy.
 	 */
 	private synchronized void createContentImage() 
	{
		try
		{
		Dimension size = calcSize();
		int borderwidth = borderStyle == null ? 0 : borderStyle.width;
		
		int iwidth = size.width + borderwidth*2;
		int iheight = size.height + borderwidth*2;
			
		if (buffer != null)
			buffer.flush();
		buffer = parent.createImage(iwidth,iheight);
		Graphics bg = buffer.getGraphics();

		//Set parameters for ChartRegion.draw().
		boolean oldtrans = transparent;
		transparent = false;
		// The region's geometry is moved to 0,0 at image size so super.draw paints inside the
		// image rather than at the chart position. It is restored afterwards.
		int locX = left.value;
		int locY = top.value;
		int dimX = width.value;
		int dimY = height.value;
		left.value = 0;
		top.value = 0;
		width.value = iwidth;
		height.value = iheight;
		bg.setFont(getFont());

		super.draw(bg);

		transparent = oldtrans;
		left.value = locX;
		top.value = locY;
		width.value = dimX;
		height.value = dimY;

		Rectangle b = new Rectangle(borderwidth, borderwidth, 
			size.width,size.height);
		bg.setColor(getForeground());
		if (realContents == null) 				
		{
			// don't fail.
			FontMetrics fm = null;
			try 
			{
				fm = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(
					getFont());
			} 
			catch (Exception e) {;}
			// The baseline works out to borderwidth + ascent. For example, border 2 and ascent 10
			// give y = 12.
			if (text!=null && fm != null)
				//Left-justified.
				bg.drawString(text, b.x, b.y + b.height - (size.height - 
					fm.getAscent()));
		} 
		else 
		{
			try
			{
				switch (adjust)
				{
				case LEFT:
					realContents.draw(parent, bg, b, LEFT);
					break;
				case RIGHT:
					realContents.draw(parent, bg, b, RIGHT);
					break;
				default:
					realContents.draw(parent, bg, b, CENTER);
					break;
				} 
			}
			catch (Exception ex) 
			{
				ex.printStackTrace(System.out);
			}
		}
		bg.dispose();

		if (rotation == DEG_0) 
		{
			return;
		}

		// waitForImage blocks until the filtered image exists, so recalc can read its width and
		// height.
		RotateFilter rotateFilter = new RotateFilter(rotation);
		FilteredImageSource fp=
			new FilteredImageSource(buffer.getSource(), rotateFilter);

		Image offscreen = parent.createImage(fp);
		JCUtilConverter.waitForImage(parent, offscreen);

		//Free up resources.
		buffer.flush(); 
		buffer = offscreen;
		}
		catch (Exception e) {
			e.printStackTrace();
			setChanged(true, 2);
		}
	}

	/**
	* Sets the parent for this ChartText.
	* @param parent The parent for this ChartText.
	*/
	public void setParent(JCChart parent)
	{
		// The parent must be set before makeRealContents, since parsing needs the chart.
		super.setParent(parent);
		makeRealContents();
		setChanged(true, 2, false);
		recalc();
	}

	private synchronized void makeRealContents()
	{
		// Null text leaves realContents untouched, which preserves a JCString passed to a
		// constructor.
		if (text == null) return;
		realContents = null;
		// When jcstring is false, realContents stays null and the plain drawString path is used.
		if (jcstring && parent!=null) 
		{
			realContents = JCString.parse(parent, text);
		}
	}

	Dimension calcSize() 
	{
		if (realContents == null) 
		{
			// With no font anywhere, the size is 0x0. Empty text still reserves one line of
			// height.
			if (getFont() == null) 
				return new Dimension(0,0);
			FontMetrics fm = null;
			try 
			{
				fm = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(
					getFont());
			} 
			catch (Exception e) {;}
			if (fm != null)
			{
				synchronized (this) 
				{
					if (text!=null) 
						return new Dimension(fm.stringWidth(text),
							fm.getHeight());
					return new Dimension(0, fm.getHeight());
				}
			}
			return new Dimension(0,0);
		}
		return realContents.getSize(parent, getFont());
	}

	/**
	* Overridden getForeground to handle colour fall back
	*/
	public java.awt.Color getForeground()
	{
		// Fallback order is own colour, then the parent axis, then the chart. It returns null if
		// none is available.
		java.awt.Color temp = foreground ;

		if (temp == null)
		{
			if (parentAxis == null)
			{
				if (parent == null)	return null ;
				temp = parent.getForeground() ;
			}
			else
				temp = parentAxis.getForeground() ;
		}
		
		return temp ;
	}
	
	/**
	* Overridden getBackground to handle colour fall back.
	*/
	public java.awt.Color getBackground()
	{
		java.awt.Color temp = background ;

		if (temp == null)
		{
			if (parentAxis == null)
			{
				if (parent == null)	return null ;
				temp = parent.getBackground() ;
			}
			else
				temp = parentAxis.getBackground() ;
		}
		
		return temp ;
	}
	
	/**
	* Overridden getFont to handle font fall back.
	*/
	public Font getFont()
	{
		Font temp = font ;
		if (temp == null)
		{
			if (parentAxis == null)
			{
				if (parent == null)	return null ;
				temp = parent.getFont() ;
			}
			else 
				temp = parentAxis.getFont() ;
		}
		return temp ;
	}
	
	/**
	* Get the preferred size of this ChartText.
	* that can be used for layout of the containers Component.
	* @return The preferred size of this ChartText.
	*/
	public Dimension preferredSize() 
	{
		// Recalculates first, so the size reflects the current text and rotation.
		recalc();
		return size();
	}

	/**
	* @undocumented 
	*/
	public void saveParams(String prefix, jclass.chart.JCChart chart)
	{
		// def supplies the default values passed alongside the current ones.
		ChartText def = new ChartText();
		super.saveParams(prefix, chart);

		// change the back-slash n to something we can parse later...
		int pos;
		String saved = text;
		if (saved != null)
		{
			// Newlines are replaced in a copy; the text field itself keeps them.
			while((pos = saved.indexOf('\n')) != -1)
			{
				saved = saved.substring(0, pos) + "[NEWLINE]" + saved.substring(pos+1) ;
			}
		}
		
		chart.writeParam(prefix+".text", def.text, saved) ;
		
		chart.writeParam(prefix+".rotation",JCUtilConverter.fromEnum(def.rotation,
			rotation_strings, rotation_values), 
			JCUtilConverter.fromEnum(rotation,
			rotation_strings, rotation_values));

		chart.writeParam(prefix+".adjust",JCUtilConverter.fromEnum(def.adjust,
			adjust_strings, adjust_values), 
			JCUtilConverter.fromEnum(adjust,
			adjust_strings, adjust_values));
	}

	/**
	* @undocumented 
	*/
	public void loadParams(String prefix, JCChart chart)
	{
		super.loadParams(prefix, chart) ;

		// Loaded text is always treated as a JCString.
		if (chart.getParam(prefix+".text") != null)
			setText(chart.getParam(prefix+".text"), true);

		// The current value is passed as the fallback for a missing or unknown parameter.
		setRotation(JCComponent.getConverter().toEnum(
			chart.getParam(prefix+".rotation"), prefix+" title rotation",
			rotation_strings,rotation_values,getRotation()));

		setAdjust(JCComponent.getConverter().toEnum(chart.getParam(prefix+".adjust"),
			prefix+" title adjust",adjust_strings,adjust_values,getAdjust()));
	}
}
