package jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;
import jclass.util.JCUtilConverter;

/**
* The ChartRegion class is a base class of any object in the classes that
* can be drawn upon.
*/
public class ChartRegion extends TrackChange implements Drawable, JCSerializable, HTMLHandler {
		JCBorderStyle borderStyle;
		Insets insets = new Insets(0, 0, 0, 0);	
		DerivedInt left = new DerivedInt(0, true);
		DerivedInt top = new DerivedInt(0, true);
		DerivedInt width = new DerivedInt(0, true);
		DerivedInt height = new DerivedInt(0, true);

		/**
		 * These are parallel arrays: each name matches the value at the same index when border
		 * types are converted to and from text.
		 */
		public static final String[] border_strings = {
			"None", "Etched_In", "Etched_Out", "In", "Out",
			"Plain", "Frame_In", "Frame_Out"};
		public static final int[] border_values = {
			0, 1, 2, 3, 
			4, 5, 6, 7};
		Font	font;
		String name;
		Color	foreground = null;
		Color	background = null;

		JCChart parent;
		ChartRegion parentRegion;
		boolean isShowing = true;
     	boolean updateParent = true;

		/**
		 * Set when a left, top, width or height flag is changed, and consumed by sizeChanged.
		 */
		boolean dimIsDefaultChangedToTrue = false;
		boolean inUpdate = false;
		boolean needsRepaint = true;
		/**
		 * A transparent region paints only its border and leaves the background unfilled.
		 */
		boolean transparent = true;

		//---------------- constructors -------------------

		/**
		* Constructs a ChartRegion object.
		*
		*/
		public ChartRegion() {
		}

		/**
		* Constructs a ChartRegion with a owner chart.
		*
		* @param chart	Parent JCChart
		*/
		public ChartRegion(JCChart	chart) {
			setParent(chart);
			// Regions attached to a chart start with a border width of 3. The no-arg constructor
			// leaves the border style unset.
			setBorderWidth(3);
		}
		
		/**
		* Constructs a ChartRegion with a parent ChartRegion.
		*
		* @param region	Parent ChartRegion
		*/
		public ChartRegion(ChartRegion	region) {
			setParentRegion(region);
			// The chart is taken from the parent region, so both parents stay consistent.
			if (region != null)
				setParent(region.getParent());
			setBorderWidth(3);
		}
		
		//---------------- get/set methods -------------------

		/**
		* Sets the parent chart.
		*
		* @param chart	Parent JCChart
		*/
		public void setParent(JCChart	chart) {
			synchronized(this) {
				this.parent = chart;
			}
		}

		/**
		* Returns the parent chart.
		*
		* @return parent JCChart
		*/
		public JCChart getParent() {
			return parent;
		}
		
		/**
		* Returns the parent chart's AWT lock if there is one, otherwise return
		* this. This is used by the synchronized blocks that update the
		* parent chart.
		*
		* @return object The chart's AWT lock object, or this
		*/
		public Object getRegionLock() {
		        // Falls back to this region when it is not attached to a chart.
		        return parent != null ? parent.getAWTLock() : this;
		}

		/**
		* Sets the parent ChartRegion.
		*
		* @param	region	The parent ChartRegion
		*/
		public void setParentRegion(ChartRegion region) {
			parentRegion = region;
		}
		
		/**
		* Gets the parent ChartRegion.
		*
		* @return	region	The parent ChartRegion
		*/
		public ChartRegion getParentRegion() {
			return parentRegion;
		}
		

		/**
		* Returns the font of the region.
		*
		* @return font	The Font
		*/
		public Font getFont() 
		{
			// A null font inherits the chart's font, and the result is null when no chart is
			// attached.
			if ( font == null )
			    return parent != null ? parent.getFont() : null;
			else
		            return font;
		}

		/**
		* Sets the font of the region.
		*
		* @param font	The new font
		*/
		public void setFont(Font font) 
		{	
  	                  synchronized(this) {
				// The reference comparison skips the change notification when the same object is
				// set again.
				if (font == this.font)
					return;
				this.font = font;
			}

			setChanged(true, 2);
		}

		/**
		* Gets the name of the region.
		*
		* @return name	The name
		*/
		public String getName() {
			return name;
		}

		/**
		* Sets the name of the region.
		*
		* @param name	The new name
		*/
		public void setName(String name) {
		        synchronized(this) {
				this.name = name;
			}
		}

		/**
		* Returns the foreground color of the region.
		*
		* @return foreground	The foreground color
		*/
		public Color getForeground() { 
			// A null foreground inherits from the chart, and the result is null when no chart is
			// attached.
			if ( foreground == null )
			    return parent != null ? parent.getForeground() : null;
			else
		            return foreground;
		}

		/**
		* Sets the foreground color of the region.
		*
		* @param foreground	The new foreground color
		*/
		public void setForeground(Color foreground) 
		{	
  	                synchronized(this) {
				if (foreground == this.foreground)
					return;
				this.foreground = foreground;
			}

			setChanged(true, 2);
		}

		/**
		* Returns the background color of the region.
		*
		* @return background	The background color
		*/
		public Color getBackground() {  
			// A null background inherits from the chart, and the result is null when no chart is
			// attached.
			if ( background == null )
			    return parent != null ? parent.getBackground() : null;
			else
		            return background;
		}

		/**
		* Sets the background color of the region.
		*
		* @param background	The new background color
		*/
		public void setBackground(Color background) 
		{	
  	                synchronized(this) {
				if (background == this.background)
					return;
				this.background = background;
			}

			setChanged(true, 2);
		}

		/**
		* Returns the current showing status of the region.
		*
		* @return isShowing	The showing status
		*/
		public boolean getIsShowing() {
			return  isShowing;
		}

		/**
		* Sets the visibility of a ChartRegion. If false, ChartRegion
		* will not be drawn or will be removed from the screen 
		* if it is currently drawn.
		*
		* @param value	The new visibility status of the ChartRegion
		*/
		public void setIsShowing(boolean value) {
  	                synchronized(this) {
				if ((isShowing == value))
					return;
				this.isShowing = value;
			}
			setChanged(true, 2);
		}

		/**
		* Recalculates any values the region depends on.
		* The implementation of recalc in ChartRegion is a no-op. Any 
		* subclass of ChartRegion should override recalc to do the
		* actual work.
		*/
		public void recalc() {
		}
		
		/**
		* Sets the bounding rectangle of the ChartRegion. 
		*
		* @param xnew	The x coordinate of the top left corner
		* @param ynew	The y coordinate of the top left corner
		* @param wnew	The new width of the ChartRegion
		* @param hnew	The new height of the ChartRegion
		*/
		public void reshape(int xnew, int ynew, int wnew, int hnew) {
			// Only dimensions still marked as derived take the new value; explicitly set ones keep
			// theirs.
			if (left.isDefault)
				left.value=xnew;
			if (top.isDefault)
				top.value =ynew;
			if (width.isDefault)
				width.value  = wnew;
			if (height.isDefault)
				height.value  = hnew;
		}
		
		/**
		* Sets the ChartRegion's location in the display.
		*
		* @param xPos	The x coordinate of the top left corner
		* @param yPos	The y coordinate of the top left corner
		*/
		public void move(int xPos, int yPos){
        		// Keeps the current width and height, so only a derived left and top move.
        		reshape(xPos, yPos, width.value, height.value);
		}

		/**
		* Sets the desired size of the ChartRegion, with the specified 
		* width and height, making room for any insets.
		*
		* @param newWidth	The new width of the ChartRegion
		* @param newHeight	The new height of the ChartRegion
		*/
		public void resize(int newWidth, int newHeight) {
			// The insets are added to the requested size. For example, a width of 100 with left
			// and right insets of 5 each reshapes to 110.
			reshape(left.value, top.value, newWidth + insets.left + 
			    insets.right, newHeight + insets.top + insets.bottom);
		}

		/**
		* Sets the initial top edge of the region. 
		* 
		* @param value The value of the top edge
		*/
		public void setTop(int value) {
			synchronized (this) {
				if (top.value == value)
					return;
				top.value= value;
				// An explicit value stops reshape from overwriting this edge.
				top.isDefault = false;
			}
			
			// Flag 9 is used for position changes, where updateParent relayouts through bit 8.
			setChanged(true, 9);
		}

		/**
		* Returns the  top edge of the region. 
		*/
		public int getTop()	
			{ return top.value; }

		/**
		* Set to true if top is a derived value (default).
		*
		* @param value	The new value of topIsDefault.
		*/
		public void setTopIsDefault(boolean value) {
			synchronized (this) {
    	                	if (top.isDefault == value)
		   	        	return;
				top.isDefault = value;
				// sizeChanged reports true once after this flag is set, then clears it.
				dimIsDefaultChangedToTrue =  value;
      	          	}
			setChanged(true, 9);
		}

		/**
		* Get the value of topIsDefault.
		*
		* @return topIsDefault	The value of topIsDefault
		*/
		public boolean getTopIsDefault()	{ return top.isDefault;}

		/**
		* Sets the initial  left edge of the region. 
		* 
		* @param	 value	The value of the left edge
		*/
		public void setLeft(int value) {
			synchronized (this) {
		 		if (left.value == value)
					return;
				left.value = value;
				left.isDefault = false;
			}
		
			setChanged(true, 9);
		}

		/**
	 	 * Returns the left edge of the region
		 *
		 * @return left	The value of the left edge
		 */ 
		public int getLeft()	{ return left.value; }

		/**
		* Set to true if left is a derived value (default).
		*
		* @param value	The new value of leftIsDefault.
		*/
		public void setLeftIsDefault(boolean value) {
			synchronized (this) {
    	                	if (left.isDefault == value)
		   	        	return;
				left.isDefault = value;
				dimIsDefaultChangedToTrue =  value;
      	          	}
			setChanged(true, 9);
		}

		/**
		* Get the value of leftIsDefault.
		*
		* @return left	The value of leftIsDefault
		*/
		public boolean getLeftIsDefault()	{ return left.isDefault;}

		/**
		 * Sets the initial width of the region. 
		 * 
		 * @param	value	The width of the region
		 */
		public void setWidth(int value) {
			synchronized (this) {
				if (width.value == value)
					return;
				width.value = value;
				width.isDefault = false;
			}
			setChanged(true, 2);
		}
		
		/**
	 	 * Returns the width of the region. 
		 *
		 * @return width	The ChartRegion's width
		 */ 
		public int getWidth() { return width.value; }

		/**
		* Sets widthIsDefault, which indicates whether width is a calculated 
		* value (true) or a set or default value (false).
		*
		* @param value	The new width value
		*/
		public void setWidthIsDefault(boolean value) {
			synchronized (this) {
				if (width.isDefault == value)
					return;
				width.isDefault = value;
				dimIsDefaultChangedToTrue =  value;
			}
			setChanged(true, 2);
		}

		/**
		* Returns true if width is a calculated value (by default is true).
		*
		* @return width - value
		*/
		public boolean getWidthIsDefault()	{ return width.isDefault; }


		/**
		 * Sets the initial height of the region. 
		 * 
		 * @param value	The height of the region
		 */
		public void setHeight(int value) {
			synchronized (this) {
				if (height.value == value)
					return;
				height.value = value;
				height.isDefault = false;
			}
			setChanged(true, 2);
		}
		
		/**
	 	 * Returns the height of the region. 
		 *
		 * @return height	The ChartRegion's height
		 */ 
		public int getHeight() { return height.value; }

		/**
		* Sets heightIsDefault, which indicates whether height is a calculated 
		* value (true) or a set or default value (false).
		*
		* @param value	The new height value
		*/
		public void setHeightIsDefault(boolean value) {
			synchronized (this) {
				if (height.isDefault == value)
					return;
				height.isDefault = value;
				dimIsDefaultChangedToTrue =  value;
			}
			setChanged(true, 2);
		}
		/**
		* Returns true if height is a calculated value (by default is true).
		*
		* @return height - value
		*/
		public boolean getHeightIsDefault()	{ return height.isDefault; }


		/**
		* Sets the border type of the ChartRegion.
		*
		* @param t	The border type
		*/
		public void setBorderType(int t) {
			// The border style is created lazily under the region lock, while setType runs after
			// the lock is released.
			JCBorderStyle style=null;
			synchronized (this) {
				if (borderStyle == null)
					borderStyle = new JCBorderStyle(this);
				style = borderStyle;
			}
			style.setType(t);
		}
		
		/**
		* Returns the type of border for the ChartRegion. 
		*
		* @return type	The type of border for the ChartRegion.
		*/
		public int getBorderType(){
			// Creates the border style on first read, so a region without one still reports the
			// default type.
			if(borderStyle==null)
				borderStyle = new JCBorderStyle(this);
			return borderStyle.getType();
		}
		
		/**
		* Sets the border width of the ChartRegion.
		*
		* @param borderWidth	The border width
		*/
		public void setBorderWidth(int borderWidth) {
			JCBorderStyle style=null;
			synchronized (this) {
				if (borderStyle == null)
					borderStyle = new JCBorderStyle(this);
				style = borderStyle;
			}
			style.setWidth(borderWidth);
		}
		
		/**
		* Returns the width of the border for the ChartRegion.
		 */

		public int getBorderWidth(){
			if(borderStyle==null)
				borderStyle=new JCBorderStyle(this);
			return borderStyle.getWidth();
		}

		//---------------- draw methods -------------------

		/**
		 * Draw border for the Region. 
		 */
		public void draw(Graphics g) {
			// Nothing is drawn while hidden, without graphics, or before a chart is attached.
			if (!isShowing)
				return;
			if (g==null)
				return;
			if (parent==null)
				return;
			// coordinates are absolute, not relative to the region
			if (!transparent) {
				if (getBackground() == null) {
					if (parent != null && parent.getBackground() != null) {
						g.setColor(parent.getBackground());
						g.fillRect(left.value,top.value,width.value, height.value);
					}
				} else {
					g.setColor(getBackground());
					g.fillRect(left.value,top.value,width.value,height.value);
				}
			}
			// Without a border style, only the background fill is drawn.
			if(borderStyle==null)
				return;
			borderStyle.draw(g, left.value, top.value, width.value, height.value, getBackground(), getForeground());
		}
		
		//---------------- modification callbacks -------------------

		/**
		* Tells the parent that a change has occurred. The implementation for 
		* ChartRegion calls updateParent. 
		*
		* @param update	Update flag
		* @param flags	Reshape flags
		*/	
		public void setChanged(boolean update, int flags) {
			// Propagation to the parent region and to TrackChange happens only when the update
			// state differs from the stored one or getChanged(flags) is false, but updateParent
			// still runs on every update while a chart is attached and updateParent is true.
			if ((update != getChanged()) || !getChanged(flags)) {
				if (parentRegion != null) {
					parentRegion.setChanged(update, flags, false);
				}
				super.setChanged(update, flags);
			}
			if (update && parent != null && updateParent)
				updateParent(flags);
		}

		/**
		* Marks this region and its parent region as changed.
		*
		* @param update	Update flag
		* @param flags	Reshape flags
		* @param cascade Cascade up
		*/
		public void setChanged(boolean update, int flags, boolean cascade) {
			if (parentRegion != null) {
				parentRegion.setChanged(update, flags, false);
			}
			super.setChanged(update, flags, cascade);
		}
		
		/** 
		* Returns a graphics context for parent. 
	 	*
		* @return GS	Graphics context for parent
		*/
		Graphics getGraphics() {
			if (parent == null)
				return null;
			return parent.getGraphics();
		}
		
		/**
		* Causes everything currently in the region to be drawn.
		*/
		public void repaint() {
			// Repainting is delegated to the top-most region, so the whole parent region is
			// redrawn.
			if (parentRegion != null) {
				parentRegion.repaint();
				return;
			}
			if (parent == null)
				return;

			Graphics g = null;
			Image bufImage = null;
			// When the chart double-buffers, drawing goes into the buffer, and the buffer is then
			// copied to the screen.
			if (parent.getDoubleBuffer()) {
				g = parent.getDoubleBufferGraphics();
				bufImage = parent.getDoubleBufferImage();
			}
			if (g == null) {
				g = parent.getGraphics();
				if (g == null) {
					// With no graphics available at all, the whole chart is asked to repaint
					// instead.
					parent.repaint();
					return;
				}
			}
			Rectangle r = new Rectangle(left.value, top.value, width.value, height.value);
			// The clip confines drawing to this region's rectangle.
			g.clipRect(r.x, r.y, r.width, r.height);
			draw(g);
			if (bufImage != null) {
				Graphics realg = parent.getGraphics();
				if (realg != null) {
					realg.clipRect(r.x, r.y, r.width, r.height);
					// The full buffer image is drawn at the origin, but the clip limits the copy
					// to this region.
					realg.drawImage(bufImage, 0, 0, null);
					realg.dispose();
				}
			}
			else
				g.dispose();
		}
		  
		/**
		* Get the preferred size of the ChartRegion.
		*
		* @return	The preferred size of the ChartRegion
		*/
		public Dimension preferredSize() {
			int bw;
			Dimension r = new Dimension();
			bw = getBorderWidth();
			if (!width.isDefault)
				r.width += width.value;
			else
				r.width = 2*bw + insets.left + insets.right;
			// An explicit height is used as is. A derived one covers only the border and insets,
			// e.g. 2*3 + 2 + 2 = 10.
			if (!height.isDefault)
				r.height += height.value;
			else
				r.height += 2*bw + insets.top + insets.bottom;
			return r;
		}

		/**
		* Returns the location of the region.
		*
		* @return location	The region's location 
		*/
		public Point location() {
			return new Point(left.value, top.value);
		}

		/**
		* The size of the region.
		*
		* @return size	The region's size
		* 		   
		*/
		public Dimension size() {
			return new Dimension(width.value, height.value);
		}

		/**
		* The region's drawing area is the size of this region 
		* minus the border widths and insets.
		*
		* @return drawingArea
		* 		   
		*/
		public Rectangle getDrawingArea() {
			Rectangle r = new Rectangle();
			getDrawingArea(r);
			return r;
		}

		/**
		* Stores the region's drawing area in the given rectangle.
		*/
		public void getDrawingArea(Rectangle r) {
			int bw = getBorderWidth();
			// For example, with left 10, top 20, size 100x50, border 3 and insets of 2 on each
			// side, this gives x 15, y 25 and size 90x40. Math.max keeps the size from going
			// negative when the region is smaller than its border and insets.
			r.reshape(bw + insets.left + left.value, bw + insets.top + top.value,
				  Math.max(0,size().width - (2*bw + insets.left + insets.right)),
				  Math.max(0,size().height - (2*bw + insets.top + insets.bottom)));
		}

		/**
		* Return whether the point is inside the region
		* but accounts for the border widths and insets.
		*/
		public boolean inside(int x, int y) {
			// Points on the border or inside the insets count as outside.
			return getDrawingArea().inside(x, y);
		}

		//--------------------------------------------------------
		//show - showing
		public void show() {
			// Showing always repaints the chart, even if the region was already visible.
			setIsShowing(true);
			if (parent != null)
				parent.repaint();
		}
	
		//hide - hiding and do repaint
		public void hide() {
			// Returns early when already hidden, so the chart is not repainted again.
			if (!isShowing)
				return;
			setIsShowing(false);
			if (parent != null)
				parent.repaint();
		}

		/**
		* Resets the insets of the region, 
		* causing it to be redrawn within the component.
		*/
       
		public void setInsets( Insets ins )
        {
                // The given Insets object is stored without a copy, and insets() and getInsets()
                // return that same object, so edits made through it bypass setChanged.
                insets = ins;
                setChanged( true, 2 );
        }

		/**
		* Returns the insets for this region;
		*
		* @return insets  Insets for this component
		*/
		public Insets insets() {
			return insets;
		}

		/**
		* Returns the insets for this region;
		*
		* @return insets  Insets for this component
		*/
		public Insets getInsets() {
			return insets;
		}
		
		/**
		* Checks to see if the region has had a change in its size.
		*
		* @return true if the size has changed
		*/
		public boolean sizeChanged() {
			// This flag is consumed on read, so only the first call after a default flag turns
			// true sees it.
			if (dimIsDefaultChangedToTrue) {
				dimIsDefaultChangedToTrue = false;
				return true;
			}
			if ((getLeft() == location().x && getTop() == location().y &&
				getWidth() == size().width && getHeight() == size().height))
				return false;
			else
				return true;
		}	
		/**
		* When a change is made, this method updates the region's 
		* parent if it exists.
		*
		* @param value	The flags of the updated region.
		*/
		public void updateParent( int value )
        {
			JCChart parent = getParent();
			// Nothing is laid out or repainted until the chart has a peer.
			if( parent != null && parent.getPeer() != null )
			{
				// Bits 2 and 8 trigger invalidate plus validate and repaint, while bit 1 alone
				// only repaints. Setters passing 9 therefore relayout through bit 8.
				if( (value & 2) > 0 
					|| (value & 8) > 0 )
				{
					// Locks the chart's AWT lock, or this region when no chart is attached.
					synchronized( getRegionLock() )
		                {
						parent.invalidate();
						// While the chart is batched, the layout is only invalidated; validate and
						// repaint are left to the chart.
						if( !parent.getIsBatched() )
						{
							parent.validate();
							// The peer is checked again before repainting after validate.
							if( parent.getPeer() != null )
								parent.repaint();
						}
					}
				}
				else if( (value & 1) > 0 )
				{
					synchronized( getRegionLock() )
					{
						if( !parent.getIsBatched() && parent.getPeer() != null )
							parent.repaint();
					}
				}
			}
		}
		public void saveParams(String prefix, JCChart chart) { 
			// A region built with the no-arg constructor supplies the default values passed beside
			// the current ones. It never had setBorderWidth(3) applied, so its border comes from a
			// fresh JCBorderStyle.
			ChartRegion region = new ChartRegion();

			// Position and size are written only when explicitly set, so derived values are
			// recomputed rather than stored.
			if (!left.isDefault)
				chart.writeParam(prefix + ".left", getLeft());
			if (!top.isDefault)
				chart.writeParam(prefix + ".top", getTop());
			if (!height.isDefault)
				chart.writeParam(prefix + ".height", getHeight());
			if (!width.isDefault)
				chart.writeParam(prefix + ".width", getWidth());
			chart.writeParam(prefix + ".isShowing", region.getIsShowing(),
				getIsShowing());
			chart.writeParam(prefix + ".borderType",
			JCUtilConverter.fromEnum(region.getBorderType(), 
				border_strings, border_values), 
			JCUtilConverter.fromEnum(getBorderType(),
				border_strings, border_values));  
			chart.writeParam(prefix + ".borderWidth", region.getBorderWidth(), 
				getBorderWidth()); 
			chart.writeParam(prefix + ".font",  font);
			chart.writeParam(prefix + ".foreground", foreground);
			chart.writeParam(prefix + ".background", background);
			chart.writeParam(prefix + ".insets", region.getInsets(), getInsets());
                }
		public void loadParams(String prefix, JCChart chart) { 
 			String txt;

			txt = chart.getParam(prefix + ".font");
			// Font and colors are set only when present, so a stored null keeps inheriting from
			// the chart.
			if(txt != null)
				setFont(JCComponent.getConverter().toFont(txt));
			
			txt = chart.getParam(prefix + ".foreground");
			if(txt != null)
				setForeground(JCComponent.getConverter().toColor(txt));

			txt = chart.getParam(prefix + ".background");
			if(txt != null)
				setBackground(JCComponent.getConverter().toColor(txt));

  			// A missing key falls back to the current value, and the setter returns early on an
  			// equal value, so an absent key leaves both the value and its isDefault flag
  			// unchanged.
  			setLeft(JCComponent.getConverter().toInt(
				chart.getParam(prefix + ".left"), getLeft()));

  			setTop(JCComponent.getConverter().toInt(
				chart.getParam(prefix + ".top"), getTop()));

  			setWidth(JCComponent.getConverter().toInt(
				chart.getParam(prefix + ".width"), getWidth()));

  			setHeight(JCComponent.getConverter().toInt(
				chart.getParam(prefix + ".height"), getHeight()));
			setBorderType( JCComponent.getConverter().toEnum(
				chart.getParam(prefix + ".borderType"),
				prefix + " border type", 
				border_strings, border_values, getBorderType()));
			setBorderWidth(JCComponent.getConverter().toInt(
				chart.getParam(prefix + ".borderWidth"),
				getBorderWidth()));
			setIsShowing(JCComponent.getConverter().toBoolean(	
				chart.getParam(prefix + ".isShowing"), 
				getIsShowing()));
			setInsets(JCComponent.getConverter().toInsets(	
				chart.getParam(prefix + ".insets"), 
                                getInsets()));
		}
}
