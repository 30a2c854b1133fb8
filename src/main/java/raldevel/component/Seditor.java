/*
 * Seditor is an AWT panel that shows and edits one FileBuffer. It draws the visible lines into an
 * offscreen image, expanding tabs and colouring tokens. It moves a cursor (curPos) and an optional
 * selection in response to keys, mouse clicks and scroll requests, and passes text changes to the
 * buffer. layout() has to run before most display work, because it computes snapshot (the visible
 * columns and rows), the font metrics and the lineStatus array; many methods return early while
 * snapshot is null. lineStatus records which buffer line each screen row last showed, and
 * changeLine sets a row to -1 so that repaintDisplay redraws only those rows. Cursor moves end in
 * fixupColumn or findCursorColumn, which shift displayColumn to keep the cursor visible and report
 * the 1-based line and column to the EditorEventListener.
 */
package raldevel.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Editing view that owns the cursor, the selection and the scroll offsets for the buffer given to
 * mapping. It is also the ActionListener for the popup menu items it creates.
 */
class Seditor extends EventPanel implements Constants, FocusListener, ActionListener
{
	DisplayProperties getDisplayProperties()
	{
		return view_;
	}

	static final private boolean trace1 = false;
	static final private boolean tracescroll_ = false;
	static final private boolean traceflash_ = false;

	/**
	 * Because the margin is 0, every pixel x computed as leftMargin + column * pixelsPerChar is
	 * simply column * pixelsPerChar.
	 */
	static private int leftMargin = 0;		// the number of pixels to leave on the left border
	/**
	 * Set by calcBoxSize to the font height plus one, so rows are one pixel apart. For a 16 px
	 * font a row takes 17 px.
	 */
	int pixelsPerLine;			// pixels per Line
	int pixelsPerChar;			// pixels per character
	int ascent;					// pixels for A, B etc.
	int descent;				// pixels for y, j etc.
	/**
	 * Kept unchanged across vertical moves, so fixupColumn can put the cursor back at the same
	 * screen column when a shorter line is followed by a longer one.
	 */
	int desiredColumn;			// the column the cursor is trying to get to
	FilePoint dragStart; 		// used to keep track during mouse selection
	/**
	 * Each entry holds the buffer line number last drawn in that screen row, or -1 when the row
	 * must be redrawn. The array has snapshot.height + partialLine entries and is rebuilt by
	 * layout.
	 */
	int lineStatus[];   		// indicates if each visible line must be redrawn
	/**
	 * Screen-relative column and row where the cursor image was last drawn. null means no cursor
	 * is on screen, which makes updateTextCursor draw one without clearing an old one.
	 */
	Point curPosloc;			// Point loc of current Position of text cursor
	/**
	 * width is the number of whole character columns and height the number of whole rows that fit.
	 * partialCol and partialLine add one for a partly visible column or row.
	 */
	Dimension snapshot;			// snapshot of the view when performed layout
	int pwidth;					// view pwidth excludes the margin
	Color selectionColor;
	boolean is_focused;
	boolean drawnfocus;
	TextEditorComponent slistener;
	KeyHandler key_handler=null;

	DisplayProperties view_=null;
	/**
	 * is_win32 is decided from the file separator. It makes the painting code use
	 * Graphics.drawChars instead of drawString.
	 */
	static
	{
		is_win32 = File.separator.equals("\\");
	}
	/**
	 * partialLine is 1 when the panel height leaves a partly visible row below snapshot.height
	 * whole rows, and 0 otherwise. partialCol works the same way for width.
	 */
	int partialLine;
	int partialCol;

	/**
	 * True if the Buffer is read-only.
	 */
	private boolean accessControl;
	private FileBuffer buffer;

	FilePoint curPos;
	Selection selection;

	/**
	 * displayLine and displayColumn are the scroll offsets in lines and character columns. Every
	 * row and column position on screen is computed relative to them.
	 */
	private int displayLine;		// line # at top of screen
	private int displayColumn;		// column # shifted left of screen

	private boolean wordWrapSwitch;

	private EditorEventListener editor;
	
	private Language lang;
	private TextEditorComponent textEditor;

	private boolean holdingFocus;
	
	// direction parameters	

	private static final int UP_LINE        = 1;
	private static final int DOWN_LINE      = 2;
	private static final int UP_SCREEN      = 3;
	private static final int DOWN_SCREEN    = 4;
	private static final int VERTICAL       = 5;
	private static final int LEFT_LINE      = 6;
	private static final int RIGHT_LINE     = 7;
	private static final int LEFT_SCREEN    = 8;
	private static final int RIGHT_SCREEN   = 9;
	private static final int HORIZONTAL     = 10;
	
	static boolean is_win32;
	
	/**
	 * formatChars paints this line's background pink. The value -1 matches no line.
	 */
	int colorLine=-1;				// the line highlighted as the current executing statement

	/**
	 * Scratch row in which formatChars builds the visible characters of one line with tabs
	 * expanded to spaces. incLine doubles it before the write index can run past its end.
	 */
	private char line[] = new char[300];
//		
// Offscreen image used to draw the screen before performing the actual
// update of the screen
//
	Image doubleBuffer;
	/**
	 * Size at which doubleBuffer was created. check_double_buffer compares it with the current
	 * size to decide whether to rebuild the image.
	 */
	Dimension currentSize; 	

private PopupMenu popmenu=null;
private MenuItem cutItem;
private MenuItem pasteItem;
private MenuItem copyItem;
private MenuItem findItem;
private MenuItem replaceItem;
private MenuItem repeatItem;
private MenuItem deleteLineItem;
private MenuItem redoItem;
private MenuItem undoItem;
private MenuItem selectAllItem;
/**
 * Set by readCursorImg. drawCursor draws it and hideCursor uses its width and height, so it must
 * be loaded before the cursor is drawn or hidden.
 */
static Image cursorImage;

	/**
	 * A null language falls back to the "Java" language from LanguageManager, and view_ gets that
	 * language's colours and fonts. curPos must exist before resetSeditor, which calls
	 * curPos.reset(). The buffer stays null until mapping() is called.
	 */
	Seditor(EditorEventListener editor,TextEditorComponent textEditor,Language lang)
	{
		this.editor = editor;
		this.textEditor = textEditor;
		if(lang==null)
			lang = LanguageManager.getLanguage("Java");
		this.lang = lang;
		view_ = new DisplayPropertiesImpl(lang);
		is_focused = false;
		buffer=null;
		selectionColor = new Color(170,170,170);
		lineStatus= null;
		curPos = new FilePoint();
		resetSeditor();
		wordWrapSwitch = false;
		slistener = null;
		create_popup_menu();
		key_handler = new KeyHandlerImpl(textEditor,this);
		setFocusTraversalKeysEnabled(false);	// Tab reaches keyDown and is inserted
	}

	void hold_focus(boolean v)
	{
		holdingFocus = v;
	}


	/**
	 * Does nothing for null or for the language already set. Otherwise it replaces view_, so later
	 * drawing uses the new colour and font tables; nothing is redrawn here.
	 */
	void setLanguage(Language lang) {
		if (lang == null || this.lang == lang) {
			return;
		}
		this.lang = lang;
		view_ =  new DisplayPropertiesImpl(lang);
	}
	
	Language getLanguage() {
		return lang;
	}
	
	/**
	 * Returns the view and the cursor to the top-left with no selection. Clearing curPosloc means
	 * the next updateTextCursor draws the cursor fresh instead of first hiding an old one.
	 */
	void resetSeditor()
	{
		displayLine = 0;
		displayColumn = 0;
		desiredColumn = 0;
		selection = null;
		curPos.reset();
		curPosloc = null;
	}
	
	void setEditorEventListener(EditorEventListener editor)
	{
		this.editor = editor;
	}

	/**
	 * The listener is given to the buffer only when a buffer is already mapped. mapping() passes
	 * it on later otherwise.
	 */
	void setScrollNotice(TextEditorComponent sw)
	{
		slistener = sw;
		if(buffer!=null)
		{
			buffer.setScrollNotice(sw);
			if(sw!=null)
				sw.scrollViewport(displayColumn,displayLine);
		}
	}
	

	/**
	 * Attaches a new buffer and resets the cursor and the view. The buffer gets the margin and the
	 * cell size, which stay 0 until calcBoxSize has run at least once.
	 */
	public void mapping(FileBuffer buf) {
		resetSeditor();
		buffer = buf;
		buffer.setScrollNotice(slistener);
		buffer.setDisplayAttributes(leftMargin,0,pixelsPerChar,pixelsPerLine);
	}
	
	
	
	/**
	 * Needs a mapped buffer. accessControl is what changeAllowed and cutToScrap check before any
	 * edit.
	 */
	void setReadOnly( boolean b )
	{
		accessControl = b;	
		buffer.setReadOnly(b);
	}

	boolean getAccessControl()
	{
		return accessControl;
	}
	/**
	 * Returns 80 before the first layout. After that it returns the whole visible columns plus a
	 * partial one. Example: pwidth 500 and 8 px characters give 62 whole columns with 4 px left
	 * over, so partialCol is 1 and the result is 63.
	 */
	int getColumnWidth()
	{
//
// Max # of chars displayed in a window
//
		if(snapshot == null) return 80;
		return snapshot.width + partialCol;	 
	}

// *****************************************************************************
//
//       	EDIT CONTROL
//
// *****************************************************************************


	void topWindow()
	{
		selection_off();
		gototop();
	}
	
	void bottomWindow()
	{
		selection_off();
		gotoBottom();
	}
	
	
	void pageDown()
	{
		selection_off();
		godown();
	}

	void pageUp()
	{
		selection_off();
		goup();
	}
	
	/**
	 * Codes 9 and 65289 insert a tab, and 10, 13 and 65293 run enterKey. Any other code is
	 * inserted only when it lies in 32..255, so control characters and higher Unicode values are
	 * dropped. For example 233 is inserted but 8364 is ignored.
	 */
	void appendChar(int ch)
	{
		switch(ch)
		{
			// tab, either as a character or as a key code
			case 9:
			case 65289: tab(); return;
							
			// enter, either as a character or as a key code
			case 10:
			case 13:
			case 65293:	enterKey();	return;
					
			default:
			if(ch>=32&&ch<=255) 
				enterCharacter(ch);
			return;
		}
	}	
	
	/**
	 * Each character goes through appendChar, so a '\n' inside the string splits the line just as
	 * the Enter key does. A null string does nothing.
	 */
	void appendString(String str)
	{
		if(str==null) return;
		for(int i=0;i < str.length();i++)
			appendChar(str.charAt(i));
	}	

//
// ScrollAction
//

	public void scrollAction(int op,int value)
	{
		// op is one of the private direction constants. UP_LINE maps to scrollDown, which moves
		// the top line back by one, and DOWN_LINE maps to scrollUp.
		switch (op)
		{
		case UP_LINE: 
			scrollDown();
			break;
		case DOWN_LINE:
			scrollUp();
			break;
		case UP_SCREEN:
			goup();
			break;
		case DOWN_SCREEN:
			godown();
			break;
		case VERTICAL:
			vScrollDisplay(value/pixelsPerLine);
			break;

		case LEFT_LINE:
		{
			// At column 0 the left step does nothing.
			int v = displayColumn-1;	// may go to -1
			if(v>=0) hScrollDisplay(v);
			break;
		}
		case RIGHT_LINE:
		{
			int v = displayColumn+1;
			if(v<buffer.maxColumn())
				hScrollDisplay(v);
			break;
		}
		case LEFT_SCREEN:
		{
			// Shifts by a full visible width and stops at 0. Example: displayColumn 50 and a
			// 63-column view give 0.
			int v = displayColumn -(snapshot.width + partialCol);
			if(v < 0) 
				v = 0;
			hScrollDisplay(v);
			break;
		}
		case RIGHT_SCREEN:
		{
			// Shifts right by a full width, but not past the buffer's widest column.
			int v = displayColumn +(snapshot.width + partialCol);
			if(v>=buffer.maxColumn()) 
				v = buffer.maxColumn();
			hScrollDisplay(v);
			break;
		}
		case HORIZONTAL:
			// The pixel offset is turned into a column by dividing by the character width.
			hScrollDisplay(value/pixelsPerChar);
			break;
		}
	}
			
	/**
	 * AWT 1.0 focus callback. It marks the view focused and tells the editor listener; returning
	 * true marks the event as handled.
	 */
	public boolean gotFocus(Event e,Object arg)
	{
		is_focused = true;
		if(editor!=null) editor.gotFocusEvent();
		return true;
	}	

		
	public boolean lostFocus(Event e,Object arg)
	{
		is_focused = false;
		return true;
	}
//
// set Color Line
//
	void setColorLine(int ln)
	{
		colorLine = ln;
	}

//
// draw one whole line of text, with the cursor if it is on that line
//

	void displayoneline (Graphics g, int ln, boolean first)
	{
		formatChars (g, ln, -1, pwidth, first);
		if ((curPosloc != null) && (curPosloc.y == ln - displayLine))
			drawCursor (g, curPosloc.x, curPosloc.y, drawnfocus);
	}



// incLine make sure the line buffer won't overflow
	void incLine(int i)
	{
		if(i<line.length) return;
		char[] linetmp = new char[line.length*2];
		System.arraycopy(line,0,linetmp,0,line.length);
		line = linetmp;
	}


	//
	// use display token
	//
	
	void formatChars0 (Graphics g, int ln, int dcol, int dlen, boolean first)
	{
		if (g == null)
			return;

		char cs[] = buffer.getoneline (ln, 0);

		/* coloring is skipped for plain Text */

		TextLinePlus tp = null;

		if(cs != null) {
			if ((lang==null) || (lang.getName().equals("Java")) || (lang.getName().equals("C"))) {
				tp = buffer.fetchPlus(ln, first);
			}
			else if (!lang.getName().equals("Text")){
				tp = buffer.fetchPlus(ln, first, lang);
			} 
		}
		int offset = buffer. getonelineOffset ();
		Color background;
		if (ln == colorLine) background = Color.pink;
			else
				background = view_.getBackgroundColor();
		g.setFont(view_.getTextFont());

		if ( dcol < 0 )
			{g.clearRect (0, (ln - displayLine) * pixelsPerLine, leftMargin, pixelsPerLine + 1);dcol=0;}
			
		if (background != null)
		{
			g.setColor (background);
			g.fillRect (leftMargin + dcol * pixelsPerChar, (ln - displayLine) * pixelsPerLine, dlen, pixelsPerLine + 1);
			g.setColor (Color.black);
		}
		else
			g.clearRect (leftMargin + dcol * pixelsPerChar, (ln - displayLine) * pixelsPerLine, dlen, pixelsPerLine + 1);
		depositSelection (background, ln, g);
		
		if (cs == null)
		{
			g.drawString ("~", 0, (ln - displayLine) * pixelsPerLine + ascent);
			return;
		} 
		int col = 0; 		
		int i = offset;
		int TabSize = view_.getTabSize();
		int TabSizeNot= ~(TabSize-1);
		char ch;
		int x2;
//
// Skip the leading portion
// The col here means # of characters skipped
//

		while (col < displayColumn)
		{
			ch = cs[i];
			if (ch == '\n' || ch == '\0')
				break;
			i++;
			if (ch == '\t')
			{
				x2 = col+TabSize & TabSizeNot;
				if(x2>displayColumn)
				{
					col = displayColumn;
					i--;
					break;
				}
				col = x2; 
			}
			else 
			if(ch == '\r') 
				continue;
			else
				col++;
		}	 
		int endcol = dcol + (dlen + pixelsPerChar - 1) / pixelsPerChar; 
		int x = 0; 		 // current index to line buffer
		int startcol = dcol; // startposition of the following chars
					   
		if(tp==null)
		{
			do
			{
				ch = cs[i];
				if (ch == '\n' || ch == '\0')
					break;
				i++;
				if (ch == '\t')
				{
					x2 = col+TabSize & TabSizeNot;
					while (col < x2 && x < snapshot.width + partialCol)
					{
						line[x++] = ' ';
						col++;
						incLine(x);
					}
				}
				else 
				if(ch == '\r') 
					continue;
				else
				{
					line[x++]=ch;
					col++;
				}
				incLine(x);
			}while(x < endcol);
			if (is_win32)
				g.drawChars (line, startcol, x - startcol, leftMargin + startcol * pixelsPerChar,
					(ln - displayLine) * pixelsPerLine + ascent);
			else
			{
				g.drawString (new String (line, startcol, x - startcol), leftMargin + startcol * pixelsPerChar,
					(ln - displayLine) * pixelsPerLine + ascent);
			}
			return;
		}
//
// Begin drawing visible, colored fonts
//		
		int k = 0;
		Token tk = null;
		Color[] colorTable = ((DisplayPropertiesImpl)view_).getColorTable();
		Font[] fontTable = ((DisplayPropertiesImpl)view_).getFontTable();	
		Font textFont = view_.getTextFont();
		Color color,color1;
		Font font,font1;
		if(k<tp.size())
		{
			for (;k < tp.size(); k++)
			{
				tk = tp.token(k);
				if (tp.pos (k) >= i)
					break;
			}
			if (tk != null)
			{
				color = color1 = colorTable[tk.kind];
				font = font1 = fontTable[tk.kind];
			} else {
				color = color1 = Color.black;
				font = font1 = textFont;
			}
		} else {
			color = color1 = Color.black;
			font = font1 = textFont;
		}
		g.setColor(Color.black);
		g.setFont(textFont);
		do
		{
			if(tk!=null&&i >= tp.pos (k))
			{
				System.out.println("size "+tp.size()+" "+k);
				if(k<tp.size())
					tk = tp.token(k++);
				else
					tk = null;
				if(tk!=null)
				{
					color1 = colorTable[tk.kind];
					font1 = fontTable[tk.kind];
					if( color1!=color||font1!=font )
					{
//
// draw styled lines after switch font
//					
						g.setColor(color);
						g.setFont(font);
						if (is_win32)
							g.drawChars(line,startcol,x-startcol,
								leftMargin+startcol*pixelsPerChar,
								(ln-displayLine)*pixelsPerLine+ascent);
						else
						{
							g.drawString(new String(line,startcol,x-startcol),
								leftMargin+startcol*pixelsPerChar,
								(ln-displayLine)*pixelsPerLine+ascent);
						}
						color = color1;
						font = font1;
						startcol = x;
					}
				}
			}
//
// keep putting cs to line 
// 
			ch = cs[i];
			if (ch == '\n' || ch == '\0')
				break;
			i++;
//
// if it is tab save it to line
//
			if (ch == '\t')
			{
				x2 = col+TabSize & TabSizeNot;
				while (col < x2 && x < snapshot.width + partialCol)
				{
					line[x++] = ' ';
					col++;
					incLine(x);
				}
			}
			else 
			if(ch == '\r') 
				continue;
			else
			{
				line[x++]=ch;
				col++;
			}
			incLine(x);		
		}while(x < endcol);
//
// draw last portion of this line & non-colored string
// 
		g.setColor(color);
		g.setFont(font);
		if (is_win32)
			g.drawChars (line, startcol, x - startcol, leftMargin +
				startcol * pixelsPerChar, (ln - displayLine) * pixelsPerLine + ascent);
		else
		{
			g.drawString (new String (line, startcol, x - startcol), leftMargin +
				startcol * pixelsPerChar, (ln - displayLine) * pixelsPerLine + ascent);
		}
// restore color to draw from now on
		g.setFont(textFont);
		g.setColor(Color.black);
	}

	/**
	 * Draws buffer line ln into its screen row, from screen column dcol across dlen pixels. It
	 * fills the background, paints the selection, then draws the text in runs of the same colour
	 * and font taken from the buffer's token list. first is passed through to fetchPlus.
	 */
	void formatChars (Graphics g, int ln, int dcol, int dlen, boolean first)
	{
	try{
		if (g == null)
			return;

		// The text is read from getonelineOffset() onward and ends at the first '\n' or '\0'. A
		// null array means ln lies past the end of the buffer.
		char cs[] = buffer.getoneline (ln, 0);
		TextLinePlus tp = null;

		if(cs != null) {
			// A null language, "Java" or "C" uses the buffer's default tokens, and "Text" gets no
			// tokens. Any other language is passed to fetchPlus. With tp null, the line is drawn
			// in one plain run.
			if ((lang==null) || (lang.getName().equals("Java")) || (lang.getName().equals("C"))) {
				tp = buffer.fetchPlus(ln, first);
			}
			else if (!lang.getName().equals("Text")){
				tp = buffer.fetchPlus(ln, first, lang);
			} 
		}
		int offset = buffer. getonelineOffset ();
		Color background;
		if (ln == colorLine) background = Color.pink;
			else
				background = view_.getBackgroundColor();
		g.setFont(view_.getTextFont());

		// A negative dcol also clears the margin strip and then starts at column 0.
		if ( dcol < 0 )
			{g.clearRect (0, (ln - displayLine) * pixelsPerLine, leftMargin, pixelsPerLine + 1);dcol=0;}
			
		if (background != null)
		{
			g.setColor (background);
			g.fillRect (leftMargin + dcol * pixelsPerChar, (ln - displayLine) * pixelsPerLine, dlen, pixelsPerLine + 1);
			g.setColor (Color.black);
		}
		else
			g.clearRect (leftMargin + dcol * pixelsPerChar, (ln - displayLine) * pixelsPerLine, dlen, pixelsPerLine + 1);
		depositSelection (background, ln, g);
		
		// Rows past the end of the buffer show a single '~' at the left edge.
		if (cs == null)
		{
			g.drawString ("~", 0, (ln - displayLine) * pixelsPerLine + ascent);
			return;
		} 
		int col = 0; 		
		int i = offset;
		int TabSize = view_.getTabSize();
		// The mask rounds up to the next tab stop, which works when TabSize is a power of two.
		// With TabSize 4, column 5 gives (5+4)&~3 = 8 and column 8 gives 12.
		int TabSizeNot= ~(TabSize-1);
		char ch;
		int x2;
//
// Skip the leading portion
// The col here means # of characters skipped
//

		while (col < displayColumn)
		{
			ch = cs[i];
			if (ch == '\n' || ch == '\0')
				break;
			i++;
			if (ch == '\t')
			{
				x2 = col+TabSize & TabSizeNot;
				if(x2>displayColumn)
				{
					col = displayColumn;
					i--;
					break;
				}
				col = x2; 
			}
			else 
			if(ch == '\r') 
				continue;
			else
				col++;
		}	 
		// Exclusive end column, rounding a partial character up. With dlen 500 and 8 px characters
		// it is dcol + 63.
		int endcol = dcol + (dlen + pixelsPerChar - 1) / pixelsPerChar; 
		// x counts screen columns from the left edge, so line[x] holds the character shown in
		// screen column x. The draw calls output only line[startcol..x).
		int x = 0; 		 // current index to line buffer
		int startcol = dcol; // startposition of the following chars
					   
		if(tp==null)
		{
			do
			{
				ch = cs[i];
				if (ch == '\n' || ch == '\0')
					break;
				i++;
				if (ch == '\t')
				{
					x2 = col+TabSize & TabSizeNot;
					// Tab expansion stops at the visible width, so a run of tabs cannot fill
					// line[] beyond the screen.
					while (col < x2 && x < snapshot.width + partialCol)
					{
						line[x++] = ' ';
						col++;
						incLine(x);
					}
				}
				else 
				if(ch == '\r') 
					continue;
				else
				{
					line[x++]=ch;
					col++;
				}
				incLine(x);
			}while(x < endcol);
			// Both branches draw the same characters at the row's baseline, (row * pixelsPerLine)
			// + ascent.
			if (is_win32)
				g.drawChars (line, startcol, x - startcol, leftMargin + startcol * pixelsPerChar,
					(ln - displayLine) * pixelsPerLine + ascent);
			else
			{
				g.drawString (new String (line, startcol, x - startcol), leftMargin + startcol * pixelsPerChar,
					(ln - displayLine) * pixelsPerLine + ascent);
			}
			return;
		}
//
// Begin drawing visible, colored fonts
//		
		int k = 0;
		Token tk = null;
		Color[] colorTable = ((DisplayPropertiesImpl)view_).getColorTable();
		Font[] fontTable = ((DisplayPropertiesImpl)view_).getFontTable();	
		Font textFont = view_.getTextFont();
		Color color,color1;
		Font font,font1;
		if(k<tp.size())
		{
			for (;k < tp.size(); k++)
			{
				tk = tp.token(k);
				if (tp.pos (k) >= i)
					break;
			}
			if (tk != null)
			{
				color = color1 = colorTable[tk.kind];
				font = font1 = fontTable[tk.kind];
			} else {
				color = color1 = Color.black;
				font = font1 = textFont;
			}
		} else {
			color = color1 = Color.black;
			font = font1 = textFont;
		}
		g.setColor(Color.black);
		g.setFont(textFont);
		do
		{
			// When i reaches the next token's start, that token is taken and k advances. A new
			// colour or font draws the run so far in the old style and starts a new run at x,
			// while same-style tokens join the current run. After the last token, tk becomes null
			// and no further switches happen.
			if(tk!=null&&i >= tp.pos (k))
			{
				if(k<tp.size())
					tk = tp.token(k++);
				else
					tk = null;
				if(tk!=null)
				{
					color1 = colorTable[tk.kind];
					font1 = fontTable[tk.kind];
					if( color1!=color||font1!=font )
					{
//
// draw styled lines after switch font
//					
						g.setColor(color);
						g.setFont(font);
						if (is_win32)
							g.drawChars(line,startcol,x-startcol,
								leftMargin+startcol*pixelsPerChar,
								(ln-displayLine)*pixelsPerLine+ascent);
						else
						{
							g.drawString(new String(line,startcol,x-startcol),
								leftMargin+startcol*pixelsPerChar,
								(ln-displayLine)*pixelsPerLine+ascent);
						}
						color = color1;
						font = font1;
						startcol = x;
					}
				}
			}
//
// keep putting cs to line 
// 
			ch = cs[i];
			if (ch == '\n' || ch == '\0')
				break;
			i++;
//
// if it is tab save it to line
//
			if (ch == '\t')
			{
				x2 = col+TabSize & TabSizeNot;
				while (col < x2 && x < snapshot.width + partialCol)
				{
					line[x++] = ' ';
					col++;
					incLine(x);
				}
			}
			else 
			if(ch == '\r') 
				continue;
			else
			{
				line[x++]=ch;
				col++;
			}
			incLine(x);		
		}while(x < endcol);
//
// draw last portion of this line & non-colored string
// 
		g.setColor(color);
		g.setFont(font);
		if (is_win32)
			g.drawChars (line, startcol, x - startcol, leftMargin +
				startcol * pixelsPerChar, (ln - displayLine) * pixelsPerLine + ascent);
		else
		{
			g.drawString (new String (line, startcol, x - startcol), leftMargin +
				startcol * pixelsPerChar, (ln - displayLine) * pixelsPerLine + ascent);
		}
// restore color to draw from now on
		g.setFont(textFont);
		g.setColor(Color.black);
	}catch(Exception e){e.printStackTrace();System.out.println(e.getMessage());}
}

	//
	// deposit selection to an arbitrary range of the screen
	//

	void depositSelection (Color co, int ln, Graphics g)
	{
		if (selection == null)
		    return;
		if (ln < selection.start.line || ln > selection.end.line)
		    return;
		int start;
		if (ln == selection.start.line && selection.start.column > displayColumn)
		    start = (selection.start.column - displayColumn) * pixelsPerChar;
		else
		    start =  0;
		int end;
		if (ln == selection.end.line && selection.end.column < displayColumn
			+ snapshot.width + partialCol)
		    end = (selection.end.column - displayColumn) * pixelsPerChar;
		else
		    end = pwidth;
		if(start>=end) return;
		g.setColor (selectionColor);
		    g.fillRect (leftMargin + start, (ln - displayLine) * pixelsPerLine,
			    end - start, pixelsPerLine + 1);

		g.setColor (Color.black);
	}

	// bring cursor to middle of window (vertically)
	void centerCursor()
	{
		centerDisplay();
		findCursorColumn(1);
	}
//
// changeLine means we will redisplay the line when we update the screen
//
	void changeLine(int ln)
	{

		if(snapshot == null) return;
		if (ln < displayLine)
			return;
		if (ln >= displayLine + snapshot.height + partialLine)
			return;
		lineStatus[ln - displayLine] = -1;
	}

	private void resetLineStatus()
	{
		for (int i = 0; i < snapshot.height + partialLine; i++)
			lineStatus[i] = -1;
	}


	/**
	 * Marks every row, then redraws them all at once.
	 */
	public void redraw()
	{
		if(snapshot == null) return;
		for (int i = 0; i < snapshot.height + partialLine; i++)
		    lineStatus[i] = -1;
		repaintDisplay();
	} 


	/**
	 * Marks every row but leaves the drawing to the next repaintDisplay or paint.
	 */
	void preRedraw()
	{
		if (snapshot == null)
			return;
		for (int i = 0; i < snapshot.height + partialLine; i++)
		    lineStatus[i] = -1;
	}


	

	/**
	 * Blocks until the image is fully prepared. An interruption or a null image simply ends the
	 * wait.
	 */
	static void waitForImage(Component component, Image image)
	{
		MediaTracker tracker = new MediaTracker(component);
		try {
			tracker.addImage(image, 0);
			tracker.waitForAll();
		}
		catch(InterruptedException e) { 
		}catch(NullPointerException ne)
		{
		}
	}



	private Image createOffscreenImage(Dimension size)
	{
		Image image = createImage(size.width, size.height);
		waitForImage(this, image);
		return image;
	}

	/**
	 * Returns true when the existing offscreen image matches the current size. Otherwise it builds
	 * a new one and returns false, which tells repaintDisplay to run a full paint first.
	 */
	boolean check_double_buffer()
	{
		Dimension d = size();

		if ((doubleBuffer != null) && (d.width == currentSize.width) &&
				(d.height == currentSize.height))
			return true;

		doubleBuffer = createOffscreenImage (size());
		currentSize = size();
		return false;
	}



	/**
	 * Draws the rows that meet the clip into doubleBuffer, then copies the image to the
	 * component's current Graphics. The clip comes from the offscreen Graphics. With a '\\'
	 * separator, a clip with coordinates beyond ±50000 is dropped, and a missing clip becomes
	 * bounds() with y set to 0.
	 */
	public void paint(Graphics g1)
	{
		if(snapshot == null) return;
		check_double_buffer();

		if ( doubleBuffer == null
			) return;

		Graphics g = doubleBuffer.getGraphics();

		Rectangle clip = g.getClipRect();

		if ( File.separatorChar == '\\' && clip != null && 
			(clip.x > 50000 || clip.x < -50000 || clip.y > 50000 ||
					clip.y < -50000) )
		{
			clip = null;
		}
		
		if (clip == null)
		{
			clip = bounds();
			if ( File.separatorChar == '\\' )
				clip.y = 0;
		}

		if(clip.y < 0)
			clip.y = 0;

//
// clamp unreasonably large clip heights
//
		if(clip.height>20000)
			clip.height = 20000;

	 	// Example: clip.y 34, height 100, 17 px rows. liney is 2 and lineh is 2 + 117/17 = 8,
	 	// capped at the row count. Only the first drawn row passes first=true.
	 	int liney = clip.y / pixelsPerLine;
		int lineh = liney + (clip.height + pixelsPerLine)/pixelsPerLine;
		if ( lineh > snapshot.height + partialLine )
			lineh = snapshot.height + partialLine;

		for (int i = liney; i < lineh; i++)
		{
			displayoneline (g, i + displayLine, (i == liney) );
			// Records which line each row now shows, so repaintDisplay can skip rows that are
			// already current.
			lineStatus[i] = i + displayLine;
		}
		
		getGraphics().drawImage(doubleBuffer, 0, 0, this);
	}

//
// Restore the possibly changed snapshot dimension
//
	public void layout()
	{
		snapshot = calcBoxSize(view_.getTextFont());
		if(snapshot==null) return;

		buffer.setDisplayAttributes(leftMargin,0,pixelsPerChar,pixelsPerLine);

		lineStatus = new int[snapshot.height + partialLine];
		for (int i = 0; i < lineStatus.length; i++)
		    lineStatus[i] = -1;	 // disable any previous render operation
		curPosloc = null; // make sure to draw the cursor
		updateTextCursor();
		centerDisplay();
		requestFocus();
	}

	/**
	 * Every position in this class is column * pixelsPerChar, so the character width is taken from
	 * 'a' and the layout is treated as fixed-width. Example: a 500×300 panel with a 16 px font
	 * gives 17 px rows, 300/17 = 17 whole rows and 11 px left over, so partialLine is 1.
	 */
	Dimension calcBoxSize(Font font)
	{
		Dimension sz = size();
		if ((sz.height <= 0) || (sz.width <= 0)) return null;
		setFont (font);		// make sure we are using view font
		
		FontMetrics fm = getFontMetrics(font);
		ascent = fm.getAscent();
		descent = fm.getDescent();
		pixelsPerLine = fm.getHeight() + 1;
		pixelsPerChar = fm.charWidth('a');
		pwidth = sz.width - leftMargin;

		if(sz.height%pixelsPerLine>0)
			partialLine = 1;
		else
			partialLine = 0;

		if(pwidth%pixelsPerChar>0)
			partialCol = 1;
		else
			partialCol = 0;
		return new Dimension(pwidth/pixelsPerChar,sz.height/pixelsPerLine);
	}


	/**
	 * Moves curPos to the click only long enough to compare it with the current selection and
	 * choose the anchor end (dragStart). It then restores curPos, and mouseExtendSelect moves the
	 * other end to the click.
	 */
	public boolean mouseStartExtendSelect(int x,int y)
	{
		FilePoint save = new FilePoint();
		save.copy(curPos);

		// convert mouse to character/line number
		int yy = pixelToYChar(y);
		curPos.line = displayLine + yy;

		// A click in the partly visible bottom row is treated as a click on the last whole row. A
		// click below the text goes to the last line.
		if(partialLine==1 && (snapshot.height == yy) )
			curPos.line--;
		if (curPos.line >= buffer.lineCount())
			curPos.line = buffer.lineCount() - 1;

		desiredColumn = displayColumn + pixelToXChar(x);
		fixupColumn();
// Compare relative location before update the dragStart
		int i = relativeLocation();
//
// choose the anchor end of the selection for the drag
//
		if (selection == null)
		{
			selection = new Selection(save);
			dragStart = selection.start;
		}
		else if(i<0)
		{
			dragStart=selection.end;
		}
		else if(i>0)
			dragStart=selection.start;
		else
		{
//
// inside the selection: anchor the end farther from the click
//
			int s = selection.start.lpos + selection.start.offset;
			int e = selection.end.lpos + selection.end.offset;
			int c = curPos.lpos + curPos.offset;
			int r = (e-s)/2;
			if(r>(c-s))
				dragStart = selection.end;
			else
				dragStart = selection.start;
		} 
// restore curPos
		curPos = save;
		return mouseExtendSelect(x,y);
	}

	/**
	 * Starts an empty selection at the clicked position with dragStart at its start. curPos is
	 * then restored to its position before the press, so the cursor itself does not move here.
	 */
	public boolean mouseStartSelect(Event evt,int x,int y)

	{
		FilePoint save = new FilePoint();
		save.copy(curPos);
		int yy = pixelToYChar(y);
		curPos.line = displayLine + yy;
		if(partialLine==1 && (snapshot.height == yy) )
			curPos.line--;
		if (curPos.line >= buffer.lineCount())
			curPos.line = buffer.lineCount() - 1;

		desiredColumn = displayColumn + pixelToXChar(x);

		    changeLine(curPos.line);


		fixupColumn();
		selection_off();
		requestFocus();
		selection = new Selection(curPos);
		dragStart = selection.start;
		curPos = save;
		return true;
	}


	/**
	 * Moves curPos to the pointer and rebuilds the selection between a copy of dragStart and
	 * curPos. s..e cover both the old and the new extent, so every row whose highlight may change
	 * is redrawn. If dragStart is null it returns false after the cursor has already moved.
	 */
	public boolean mouseExtendSelect(int x,int y)
	{
		FilePoint anchor = new FilePoint();
		if (selection == null)
		    selection = new Selection(curPos);
		curPos.line = displayLine + pixelToYChar(y);
		if (curPos.line >= buffer.lineCount())
			curPos.line = buffer.lineCount() - 1;
		desiredColumn = displayColumn + pixelToXChar(x);

		fixupColumn();

		if(dragStart==null) return false;

		anchor.copy(dragStart);

		int s,e;

		// Positions are compared as absolute buffer addresses, lpos (line start) plus offset.
		if (curPos.lpos + curPos.offset < dragStart.lpos + dragStart.offset)
		{
			// dragging up
			if (selection.end == dragStart)
			{
				if (curPos.line < selection.start.line)
				{
					s = curPos.line;
					e = selection.start.line;
				}
				else
				{
					s = selection.start.line;
					e = curPos.line;
				}
			}
			else
			{
				s = selection.start.line;
				e = selection.end.line;
			}
			selection.start.copy(curPos);
			// anchor is a copy of dragStart, so selection.start and selection.end never share one
			// FilePoint.
			selection.end = anchor;
			dragStart = selection.end;

		}
		else
		{
			// dragging down
			if (selection.start == dragStart)
			{
				if (curPos.line < selection.end.line)
				{
					s = curPos.line;
					e = selection.end.line;
				}
				else
				{
					s = selection.end.line;
					e = curPos.line;
				}
			}
			else
			{
				s = selection.start.line;
				e = selection.end.line;
			}
			// Dragging down keeps the anchor as start and copies the pointer position into end.
			selection.start = anchor;
			selection.end.copy(curPos);
			dragStart = selection.start;
		}

		for (int i = s; i <= e; i++)
		    changeLine (i);

		normalizeSelection();
		// A pointer on the bottom row or the top row scrolls one line, so holding a drag at an
		// edge keeps extending the selection off screen.
		if (curPos.line == displayLine + snapshot.height + partialLine - 1)
			refreshDisplay(displayLine + 1);
		else
		if (curPos.line == displayLine && displayLine > 0)
			refreshDisplay(displayLine - 1);
		else
		{
			updateTextCursor();
			repaintDisplay();
		}
		return true;
	}

	/**
	 * AWT uses a MenuItem's label as its action command, so the labels here are the strings
	 * matched in actionPerformed. Repeat exists only for a JavaeditorComponent, and repeatItem
	 * stays null otherwise.
	 */
	void create_popup_menu()
	{
		popmenu=new PopupMenu();
		popmenu.add(undoItem=new MenuItem("Undo"));
		popmenu.addSeparator();
		popmenu.add(cutItem=new MenuItem("Cut"));
		popmenu.add(pasteItem=new MenuItem("Paste"));
		popmenu.add(copyItem=new MenuItem("Copy"));
		popmenu.addSeparator();
		popmenu.add(findItem=new MenuItem("Find"));
		popmenu.add(replaceItem=new MenuItem("Replace"));
		if(textEditor instanceof JavaeditorComponent)
		{
			popmenu.add(repeatItem=new MenuItem("Repeat"));
			repeatItem.addActionListener(this);
		}
		popmenu.addSeparator();
		popmenu.add(selectAllItem=new MenuItem("Select All"));
		cutItem.addActionListener(this);
		pasteItem.addActionListener(this);
		copyItem.addActionListener(this);
		findItem.addActionListener(this);
		replaceItem.addActionListener(this);
		undoItem.addActionListener(this);
		selectAllItem.addActionListener(this);
		add(popmenu);
	}


	public boolean mouseClick(Event evt,int xx,int yy,int clickCount,int button)
	{
		return mouseClick(xx,yy,clickCount);
	}
	
	/**
	 * clickCount is reduced to 0, 1 or 2: one click gives 0, two give 1, three give 2 and four
	 * give 0 again. The clicked line is clamped like a drag, and desiredColumn is set before
	 * fixupColumn finds the offset.
	 */
	boolean mouseClick(int xx,int yy,int clickCount)	
	{
		int x = pixelToXChar(xx);
		int y = pixelToYChar(yy);
		clickCount = (clickCount-1)%3;	// get one of 0,1,2
		curPos.line = displayLine + y;
		if(partialLine==1 && (y == snapshot.height))
			curPos.line--;
		if (curPos.line >= buffer.lineCount())
			curPos.line = buffer.lineCount() - 1;	 
				// in case last click further down in some other window
		desiredColumn = displayColumn + x;

		fixupColumn();

		switch (clickCount)
		{
		case 0: // single click
			selection_off();
			updateTextCursor(true);
			repaintDisplay();
			break;

		// endWord stops on the last word character, so offset++ makes the selection end just after
		// the word. curPos then goes back to the clicked position, and the editor listener gets
		// the clicked line's text array.
		case 1:
		{	  // double click ==> select word at click
			FilePoint save = new FilePoint();
			save.copy(curPos);
			beginWord();
			
			if (selection == null)
			    selection = new Selection(curPos);
			else
			    selection.start.copy(curPos);
			endWord();
			curPos.offset++;
			findCursorColumn(1);
			selection.end.copy(curPos);
			curPos = save;
			if (editor != null)
			    editor.doubleClickLine (buffer.getoneline (curPos.line, 0));
				                // give notice of the line that was just double clicked 
			updateTextCursor(true);
			repaintDisplay();
			break;
		}
		// Selects from the line start to the start of the next line, so the newline is included.
		// On the last line the end is placed at the line end by findCursorColumn(2).
		case 2:		// triple click ==> select line
			if(selection==null)
			    selection = new Selection(curPos);
			else
			    selection.start.copy(curPos);
			selection.start.offset = 0;
			selection.start.column = 0;
			selection.start.lpos = buffer.seek (selection.start.line, FileBuffer.ABS_LINE);
			selection.end.copy(selection.start);
			selection.end.line++;
			if(selection.end.line>=buffer.lineCount())
			{
				FilePoint save=new FilePoint();
				save.copy(curPos);
				findCursorColumn(2);
				selection.end.copy(curPos);
				curPos=save;
			}
			else
			{
				selection.end.lpos = buffer.seek (selection.end.line, FileBuffer.ABS_LINE);
				selection.end.offset = 0;
				selection.end.column = 0;
			}
			updateTextCursor(true);
			changeLine(curPos.line);
			repaintDisplay();
			break;
		}
		requestFocus();
		return true;
	}


		// returns column to match x-pixel position

	int pixelToXChar(int x)
	{
		int halfChar = pixelsPerChar / 2;
		if (x < leftMargin - halfChar)
		    x = 0;
		else
		    x -= (leftMargin - halfChar);
		x /= pixelsPerChar; 

		if (x >= snapshot.width + partialCol)
		    x = snapshot.width + partialCol - 1;
		return x;
	}

		// returns line to match y-pixel position

	int pixelToYChar(int y)
	{
		y /= pixelsPerLine;
		if (y >= snapshot.height + partialLine )
		    y = snapshot.height + partialLine - 1;
		return y;
	}

	// move display to start at the specified new top window Line
	private void vScrollDisplay(int newLine)
	{
		if(snapshot == null) return;
		if (curPos.line < newLine)
		{
			// cursor by the top of the display -> move it, at most to the last line
			curPos.line = Math.min(newLine, buffer.lineCount() - 1);
			fixupColumn();
		}
		else
		if (curPos.line >= newLine + snapshot.height + partialLine - 1)
		{
			// cursor by the bottom of the display -> move it
			curPos.line = newLine + snapshot.height + partialLine - 1;
			fixupColumn();
		}
		refreshDisplay(newLine);
	}
	
	
	private void hScrollDisplay(int newColumn)
	{
		if(snapshot==null) return;
		
		// A cursor left outside the view moves to the nearest column inside it (at most its line
		// end), and fixupColumn finds the matching offset; the view moves after that.
		if (curPos.column < newColumn)
		{
			// cursor moved off left side of display -> move it
			desiredColumn = newColumn;
			fixupColumn();
		}
		else if (curPos.column >= newColumn + snapshot.width + partialCol - 1)
		{
			// cursor moved off right side of display -> move it
			desiredColumn = newColumn + snapshot.width + partialCol - 1;
			fixupColumn();
		}
		displayColumn = newColumn;
		// Every row shifts sideways, so all rows are marked for redraw.
		resetLineStatus();
		refreshDisplay(displayLine);
	}
//
// Arrow operations
//
	void scrollUp()
	{
		if(snapshot==null) return;
		// Scrolling stops once the last line is on the bottom row or above it.
		if (displayLine + snapshot.height + partialLine >= buffer.lineCount())
		{
			bottomAlarm();	
			return;
		}
		// A cursor on the top row moves down one line so it stays visible after the view moves
		// toward the end.
		if (curPos.line <= displayLine)
		{
			// moved cursor past top of the screen
			curPos.line++;
			fixupColumn();
		}
		refreshDisplay(displayLine + 1);
	}
	
	
	void scrollDown()
	{
		if(snapshot==null) return;
		if (displayLine == 0)
		{

			topAlarm();
			return;
		}
		// A cursor on the bottom row moves up one line so it stays visible after the view moves
		// back.
		if (curPos.line >= displayLine + snapshot.height + partialLine - 1)
		{
			// moved cursor past bottom of screen
			curPos.line--;
			fixupColumn();
		}
		refreshDisplay(displayLine - 1);
	}

	
	/**
	 * fixupColumn works from desiredColumn, which a vertical move leaves unchanged. Example: at
	 * column 20, moving onto a 5-character line gives column 5, and the next longer line returns
	 * to column 20. Scrolling happens only when the cursor leaves the top.
	 */
	void upArrow()
	{
		if (curPos.line == 0)
		{
			topAlarm();	
			return;
		}

		curPos.line--;
		fixupColumn();

		if (curPos.line < displayLine)
		{
			// moved cursor past top of the screen
			refreshDisplay(displayLine - 1);
			return;
		}


		// cursor not past top -> update cursor & it isn't necessary to
		//	        update the display
		updateTextCursor(true);
	}


	void downArrow()
	{
		if (curPos.line == buffer.lineCount() - 1)
		{
			bottomAlarm();	
			return;
		}

		curPos.line++;
		fixupColumn();

		// The view scrolls once the cursor reaches the partly visible row or below it.
		if (curPos.line >= displayLine + snapshot.height)
		{
			refreshDisplay(displayLine + 1);
			return;
		}

// cursor not past bottom -> update cursor & it isn't necessary to
//			update the display
		updateTextCursor(true);
	}

	/**
	 * Puts the cursor on the first visible row without scrolling.
	 */
	void gototop()
	{
		curPos.line = displayLine;
		fixupColumn();
		updateTextCursor(true);
	}

	void gotoBottom()
	{
		curPos.line = Math.min(displayLine + snapshot.height, buffer.lineCount()) - 1;
		fixupColumn();
		updateTextCursor(true);
	}

	// move up one screen
	
	void goup()
	{
		if (curPos.line >= snapshot.height)
		    curPos.line -= snapshot.height;
		else 
		{
			topAlarm();	
			curPos.line = 0;
		}

		int i;
		if (displayLine >= snapshot.height)
		    i = displayLine - snapshot.height;
		else
		    i = 0;
		fixupColumn();
		refreshDisplay(i);
	}
	
	
	void godown()
	{
		int lastLine = buffer.lineCount();
		curPos.line += snapshot.height;
		if (curPos.line >= lastLine)
		{
			curPos.line = lastLine - 1;
			bottomAlarm();	
		}

		int i;
		// A file shorter than a screen keeps its top at line 0; a longer one goes no further than
		// its last screen, where endFile puts it.
		if (snapshot.height >= lastLine)
		    i = 0;
		else
		    i = Math.min(displayLine + snapshot.height, lastLine - snapshot.height);
		fixupColumn();
		refreshDisplay(i);
	}
	
	
	/**
	 * findCursorColumn recomputes the column from the offset, so the offset decides where the
	 * cursor ends up.
	 */
	void beginLine(int col, int offset)
	{
		curPos.column = col;
		curPos.offset = offset;
		findCursorColumn(1);
	}

	void beginLine()
	{	
		curPos.column = 0;
		curPos.offset = 0;
		findCursorColumn(1);
	}
	
	
	/**
	 * Flag 2 moves the cursor to the end of the line and sets its offset there.
	 */
	void endLine()
	{
		findCursorColumn(2);
	}


	/**
	 * Moves one character right within the line and never onto the next line. A '\r' directly
	 * before the line end counts as the end, so the cursor stops before a "\r\n" pair.
	 */
	void rightArrow()
	{
		char cp[] = buffer.getoneline (curPos.line, curPos.offset);
		int i = curPos.offset;
		if(cp == null) return;

		if(cp[i] == '\r')
			i++;
		if(cp[i]=='\0') return;
		if(cp[i]=='\n') return;

		curPos.offset++;
		changeLine(curPos.line);
		findCursorColumn(1);

	}

	/**
	 * Never crosses to the previous line.
	 */
	void leftArrow()
	{
	   if(curPos.offset > 0) {
		changeLine(curPos.line);
		curPos.offset--;
		findCursorColumn(1);
	   }
	}



	/**
	 * Extends the selection by moving whichever end sits at the cursor. If the cursor is at
	 * neither end, a new selection starts at the cursor. normalizeSelection swaps the ends if they
	 * cross and drops the selection when it becomes empty.
	 */
	void dragUp()
	{
		int ln = curPos.line;
		int off = curPos.offset;
		if (selection == null)
			selection = new Selection(curPos);

		if (curPos.sameFilePoint(selection.start))
		{
			upArrow();
			if (off != 0)
				changeLine(ln);
			selection.start.copy(curPos);
			changeLine(curPos.line);
		}
		else
		if (curPos.sameFilePoint(selection.end))
		{
			upArrow();
			if (off != 0)
			    changeLine(ln);
			selection.end.copy(curPos);
			changeLine(curPos.line);
		}
		else
		{
			selection_off();
			selection = new Selection(curPos);
			upArrow();
			selection.start.copy(curPos);
		}
		normalizeSelection();
	}


	/**
	 * Mirror of dragUp. The end at the cursor moves down one line, and the old and new cursor
	 * lines are marked for redraw.
	 */
	void dragDown()
	{
	    int ln = curPos.line;
	    if (selection == null)
		    selection = new Selection(curPos);

	    if (curPos.sameFilePoint(selection.end))
	    {
		    downArrow();
		    changeLine(ln);
		    selection.end.copy(curPos);
		    if (curPos.offset != 0)
			 changeLine (curPos.line);
	    }
	    else
	    if (curPos.sameFilePoint(selection.start))
	    {
		    downArrow();
		    changeLine(ln);
		    selection.start.copy(curPos);
		    if (curPos.offset != 0)
			 changeLine (curPos.line);
	    }
	    else
	    {
		    selection_off();
		    selection = new Selection(curPos);
		    downArrow();
		    selection.end.copy(curPos);
	    }
	    normalizeSelection();
	}


	/**
	 * With no selection, one starts at the cursor and its end follows one step right. Otherwise
	 * the end at the cursor moves right, or a new selection starts if the cursor is at neither
	 * end.
	 */
	void dragRight()
	{
	    if (selection == null)
		{
			selection = new Selection(curPos);
			rightArrow();
			selection.end.copy(curPos);
		}
		else
		if (curPos.sameFilePoint(selection.end))
		{
			rightArrow();
			selection.end.copy(curPos);
		}
		else
		if (curPos.sameFilePoint(selection.start))
		  {
		    rightArrow();
		    selection.start.copy(curPos);
		  }
		else
		{
		    selection_off();
		    selection = new Selection(curPos);
		    rightArrow();
		    selection.end.copy(curPos);
		}
		normalizeSelection();
		changeLine(curPos.line);
	}


	/**
	 * Mirror of dragRight. The end at the cursor moves left one character, and never past the line
	 * start.
	 */
	void dragLeft()
	{
	    if (selection == null)
		{
		    selection = new Selection(curPos);
		    leftArrow();
		    selection.start.copy(curPos);
		}
	    else
		if (curPos.sameFilePoint(selection.start))
		  {
		    leftArrow();
		    selection.start.copy(curPos);
		  }
		else
		if (curPos.sameFilePoint(selection.end))
		  {
		    leftArrow();
		    selection.end.copy(curPos);
		  }
		else
		{
		    selection_off();
		    selection = new Selection(curPos);
		    leftArrow();
		    selection.start.copy(curPos);
		}
		normalizeSelection();
		changeLine(curPos.line);
	}

	/**
	 * Skips the rest of the current word, then the separators up to the next word or the line end.
	 * Example: in "foo  bar" from offset 0 the cursor lands on offset 5. A '\0' at the cursor
	 * means the end of the buffer.
	 */
	void rightWord()
	{
		char cp[] = buffer.getoneline (curPos.line, curPos.offset);
		int i=curPos.offset;
		if(cp==null)
		{
			bottomAlarm();	
			return;
		}
		if(cp[i]=='\0')
		{
			bottomAlarm();	
			return;
		}
		if(cp[i]=='\n') return;

		while (isWord(cp[i])) {
			i++;
			curPos.offset++;
		}

		while (cp[i] != '\0' && cp[i] != '\n' && !isWord(cp[i]))
		{
			i++;
			curPos.offset++;
		}

		findCursorColumn(1);
	}
	
	
	/**
	 * Letters, digits, '_', '@', '.' and '-' count, so "a.b-c@d" is one word for the word motions
	 * and double-click.
	 */
	private boolean isWord(char c)
	{
			if(Character.isUpperCase(c)||Character.isLowerCase(c)||
			   Character.isDigit(c)||c=='_'||c=='@'||c=='.'||c=='-') return true;
			return false;
	}


	void leftWord()
	{
		char cp[] = buffer.getoneline (curPos.line, curPos.offset);
		int i=buffer.getonelineOffset();

		if (cp == null || curPos.line == 0 && curPos.offset == 0)
		{
			topAlarm();	
			return;
		}
		if(curPos.offset == 0)
			return;
		if(isWord(cp[i]))
		{
			i--;
			curPos.offset--;
		}

		while(curPos.offset!=0 && !isWord(cp[i]))
		{
			i--;
			curPos.offset--;
		}

//
// back up to the first character of the word
//		
		if(curPos.offset!=0)
		{
			do
			{
				i--;
				curPos.offset--;
				if(!isWord(cp[i]))
				{
					++curPos.offset;
					findCursorColumn(1);
					return;
				}
			} while (curPos.offset != 0);
		}
		findCursorColumn(1);
	}
	
	
	/**
	 * False past the end of the buffer. Otherwise true when the character at the cursor is a word
	 * character.
	 */
	private boolean inWord () {
		char cp[] = buffer.getoneline (curPos.line, curPos.offset);
		int i=buffer.getonelineOffset();

		if (cp == null)
			return false;

		return (isWord( cp[i]) );

	}


	/**
	 * Moves to the first character of the word at or just before the cursor. If neither the cursor
	 * character nor the one before it is a word character, the cursor stays. Example: in "foo bar"
	 * at offset 6 it walks back to 'b' and ends at offset 4.
	 */
	void beginWord()
	{
		char cp[] = buffer.getoneline (curPos.line, curPos.offset);
		int i=buffer.getonelineOffset();

		if(cp==null)
			return;

//
// beginning of line
//
		if(curPos.offset == 0)
			return;
//
// if not in a word then we must be at the end
//
		if(!isWord(cp[i]) && !isWord(cp[i-1]))
			return;
//
// back up until we hit a non-word character or begin line
//
		i--;
		curPos.offset--;

		while (isWord (cp[i]))
		{
			if (curPos.offset == 0)
			{
				findCursorColumn(1);
				return;
			}
			i--;
			curPos.offset--;
		}
		curPos.offset++;
		findCursorColumn(1);
	}
	
	
	/**
	 * Leaves the cursor on the last word character, not after it. Example: in "foo bar" from
	 * offset 4 it stops at 6; the double-click code adds 1 itself.
	 */
	void endWord()
	{
		char cp[] = buffer.getoneline (curPos.line, curPos.offset);
		int i=buffer.getonelineOffset();

		if(cp==null)
			return;

		if(!isWord(cp[i]))
			return;

		while(isWord(cp[i]))
		{
			i++;
			curPos.offset++;
		}
		
		curPos.offset--;
		findCursorColumn(1);
	}

	
	void beginFile()
	{
		curPos.line = 0;
		curPos.lpos = 0;
		
		// Every row is marked for redraw only when the view was scrolled sideways.
		if(displayColumn>0)
		    preRedraw();
		
		curPos.column = 0;
		desiredColumn = 0;
		displayColumn = 0;

		if(slistener!=null)
			slistener.scrollViewport(leftMargin+displayColumn*pixelsPerChar,displayLine*pixelsPerLine);

		curPos.offset = 0;
		findCursorColumn(1);
		refreshDisplay(0);
	}

	
	void endFile()
	{
		int lastLine = buffer.lineCount();
		curPos.line = lastLine - 1;
		curPos.lpos = buffer.seek (curPos.line, FileBuffer.ABS_LINE);
		endLine();
		if (snapshot.height + partialLine >= lastLine)
		    refreshDisplay(0);
		else
		    refreshDisplay(lastLine - snapshot.height);
	}
	

//
// Any selection is deleted first; for a delete operation that is all
// that is done
//
	boolean changeAllowed(boolean deleteOp)
	{
		// Read-only buffers get a message and no edit. The editor is told the buffer is modified
		// before the edit happens.
		if (accessControl)
 		{
			if(editor!=null) editor.postMessage("Readonly file, changes not allowed");
			return false;
		}

		if (editor!=null)
			editor.bufferModified();

		if (selection != null)
		{
			// With deleteOp true the call returns false after the selection is removed, so Delete
			// and Backspace remove only the selection.
			deleteBlock();
			if (deleteOp)
				return false;
		}
		return true;
	}
//
// this is internal entrance, Typed character from keyboard is 
// handled by appendChar
//
	void enterCharacter(int k)
	{
		int cursorPos;
		char a[] = new char[1];

		if (!changeAllowed(false))
			return;

		// Word wrap applies only when the switch is on, the cursor is at or past the visible width
		// and the key is not whitespace. The current word is then moved to a new line by pressing
		// Enter at its start, which happens only when the word does not start the line.
		if (wordWrapSwitch && curPos.column >= snapshot.width + partialCol && !java.lang.Character.isSpace((char)k))
		{
			cursorPos = curPos.lpos + curPos.offset;
			beginWord();
			int wordStart = curPos.lpos + curPos.offset;
			if (curPos.offset != 0)
			    enterKey();
			if (wordStart < cursorPos)
			{
				// cursorPos - wordStart is how far the cursor was into the word. It is re-applied on the
				// new line. For a cursor 3 characters into a word, offset becomes 3 after the break.
				curPos.offset += cursorPos - wordStart;
				findCursorColumn(1);
			}
		}
		changeLine (curPos.line);

		// The character goes in at the absolute address lpos + offset, and rightArrow then steps
		// the cursor over it.
		buffer.seek(curPos.lpos+curPos.offset,FileBuffer.ABS_ADDR);
		a[0] = (char)k;
		buffer.insert(a, 0, 1);
		rightArrow();
	}

	/**
	 * Inserts a literal tab character, not spaces.
	 */
	void tab()
	{
		enterCharacter(9);
	}

	/**
	 * At offset 0 a plain '\n' is inserted; mid-line buffer.insertLine is used instead. The rows
	 * below are shifted down one row on screen, along with their lineStatus entries, so they need
	 * not all be redrawn.
	 */
	void enterKey()
	{
	    char cp[] = {'\n'};

		if (!changeAllowed(false))
			return;

		buffer.seek(curPos.lpos+curPos.offset,FileBuffer.ABS_ADDR);

		if(curPos.offset!=0)
			buffer.insertLine();
		else
			buffer.insert(cp,0,1);

		int i = curPos.line - displayLine;
		
		if (i < snapshot.height + partialLine - 1)
		    vScroll(-1,i + 1,snapshot.width,snapshot.height,-1);
		changeLine(displayLine + snapshot.height - 1);
		selectiveScroll(i + 1, snapshot.height + partialLine - 1, -1);
		changeLine(curPos.line);
		
		// beginLine runs on the current line only to set desiredColumn from the offset and column
		// given by the buffer. downArrow then moves to the new line, and fixupColumn finds the
		// offset at that column.
		if(curPos.offset!=0)
		{
			beginLine (buffer.getIndent(), buffer.getOffset());
		}
		else
			beginLine();
		downArrow();
	}


	/**
	 * Deletes the character at the cursor. A '\n' is removed together with the next line's
	 * indentation, joining the two lines, and the rows below shift up one row on screen. The
	 * end-of-file mark cannot be deleted.
	 */
	void deleteCharacter()
	{
	    int ch,j;
		if (!changeAllowed(true))
			return;

		char cp[] = buffer.getoneline (curPos.line, curPos.offset);
		if (cp == null)
			return;
		
		int k = buffer.getonelineOffset();
		ch = cp[k];

		if (ch == FileBuffer.EOF_MARK)
		{
			bottomAlarm();	
			return;
		}

		buffer.seek (curPos.lpos + curPos.offset, FileBuffer.ABS_ADDR);
		
		if (ch == '\r')  // strip Cr chars if read from window file
		{
			buffer.deleteText(1);
			ch = cp[k];
		}

		j = curPos.line - displayLine;
		if(ch!='\n')
			buffer.deleteText (1);
		else
		{
			// also remove the indentation of the joined line
			buffer.deleteText(buffer.getNextOffset()+1);
		}

		if (ch == '\n')
		{
			if (j < snapshot.height + partialLine - 1)
			{
				vScroll(-1,j + 1,snapshot.width + partialCol,snapshot.height,1);
			}
			changeLine(displayLine + snapshot.height - 1);
			selectiveScroll(j,snapshot.height + partialLine - 1,1);
		}
		changeLine(curPos.line);
	}


	/**
	 * At a line start it moves to the end of the previous line and deletes the newline there,
	 * joining the lines. At the very start of the buffer nothing is deleted.
	 */
	void backspace()
	{
		if (!changeAllowed(true))
			return;

		if ( curPos.line == 0 && curPos.offset == 0 )
		{
			topAlarm();	
		}
		else
		if(curPos.offset != 0 )
		{
			leftArrow();
			deleteCharacter();
		}
		else
		{
			upArrow();
			endLine();
			deleteCharacter();
		}
	}


	void deleteWord()
	{
		if (!changeAllowed(true))
			return;
	}
//	
// control k
//
	void deleteLine()
	{
		// Counts the characters from the line start through the '\n', or up to '\0' on the last
		// line, and deletes them from the line start. Example: "abc\n" removes 4 characters; an
		// empty last line removes none.
		if (!changeAllowed(true))
			return;

		char cp[] = buffer.getoneline(curPos.line, 0);
		if (cp == null)
			return;

		int k = buffer.getonelineOffset();

		char ch;
		int delAmount = 0; 
		do
		{
			ch = cp[k++];
			if (ch == '\0')
				break;
			delAmount++;
		}while (ch != '\n');
//
// If we are already at the end of file then don't bother with deletes
//		
		if(delAmount!=0)
		{
			buffer.seek(curPos.lpos, FileBuffer.ABS_ADDR);
			buffer.deleteText(delAmount);
			changeLine(curPos.line);
		}
//
// shift lines up
//
		int i = curPos.line - displayLine;
		
		if (i < snapshot.height + partialLine - 1)
		{
			hideCursor();
			vScroll(-1, i,
				snapshot.width + partialCol,snapshot.height,1);
		}
		changeLine(displayLine + snapshot.height - 1);
		selectiveScroll(i, snapshot.height + partialLine - 1, 1);

		fixupColumn();
		updateTextCursor(true);

	}



	/**
	 * Copies the selection to the clipboard, clears it and pastes at the cursor. This happens only
	 * when relativeLocation is not 0, that is when the cursor is outside the selection or on one
	 * of its ends.
	 */
	private void copyBlock()
	{
		if (relativeLocation() == 0)
			return;
		copyToScrap();
		selection_off();
		pasteFromScrap();
	}

	/**
	 * In a read-only buffer, changeAllowed is called only for its message, and nothing is copied
	 * or deleted.
	 */
	void cutToScrap()
	{
		if(accessControl)
		{
			changeAllowed(false);
			return;
		}
		if (editor!=null && selection!=null) editor.bufferModified();
		copyToScrap();
		deleteBlock();
	}


	/**
	 * Moves the cursor to the selection start, then deletes (end - start) characters from the
	 * absolute start address. Afterwards the view is centred and every row redrawn.
	 */
	void deleteBlock()
	{
		if (selection == null)
			return;


		curPos.copy(selection.start);

		int size,spos;

		spos=selection.start.lpos + selection.start.offset;
		
		buffer.seek(spos,FileBuffer.ABS_ADDR);

		size = selection.end.lpos + selection.end.offset - spos;
		
		buffer.deleteText(size);

		selection_off();
		centerDisplay();
		findCursorColumn(1);
		redraw();
	}


	/**
	 * The length is the difference of the two absolute addresses, so a selection over several
	 * lines includes its newlines.
	 */
	void copyToScrap()
	{
		if (selection == null)
			return;
		// determine length of cut/swap/copy operation
		int spos = selection.start.lpos + selection.start.offset;
		int size = selection.end.lpos + selection.end.offset - spos;
		buffer.seek(spos,FileBuffer.ABS_ADDR);

		ClipBoard.put(buffer.extract(size));
	}

	/**
	 * Returns null without a selection. A result from extract that is not a String is converted
	 * with toString.
	 */
	String getSelectedString()
	{
		if (selection == null)
			return null;
		int spos = selection.start.lpos + selection.start.offset;
		int size = selection.end.lpos + selection.end.offset - spos;
		buffer.seek(spos,FileBuffer.ABS_ADDR);
		Object extracted= buffer.extract(size);
		if(extracted==null) return null;
		if(extracted instanceof String)
			return (String)extracted;
		else
			return extracted.toString();
	}

	/**
	 * Inserts the clipboard text at the cursor address with buffer.merge; curPos is not changed
	 * here. An empty clipboard or a null toString result ends the paste.
	 */
	void pasteFromScrap()
	{
		String s;

		if (!changeAllowed(false))
			return;


		buffer.seek(curPos.lpos+curPos.offset,FileBuffer.ABS_ADDR);
		Object clip=ClipBoard.get();
		if(clip==null) return;
		if(clip instanceof String)
			s=(String)clip;
		else
 		{
			s= clip.toString();
			if(s==null) return;
		}
		buffer.merge(s);

		redraw();
	}


// *****************************************************************************
//
//       	FIND/REPLACE aspects
//
// *****************************************************************************




	// this method supports search route.
	// FileRange specifies the range which includes the matched pattern in the editing buffer.

	void selectFound(FileRange r, SearchPattern pat)
	{
		int[] results = new int[2];

		buffer.getLineno(results);

		curPos.normal = false;
		curPos.line = results[0];
		curPos.offset = results[1];
		curPos.lpos = r.offset - curPos.offset;
		findColumn(curPos,1);

		selection_off();
		selection = new Selection(curPos);
		if (!pat.backward())
			curPos.offset += r.length;
		selection.end.offset += r.length;
		findColumn(selection.end,1);

		centerCursor();

		changeLine(curPos.line);

		repaintDisplay();
	}

	// replace operation.
	// (deleting text according to FileRange and inserting s)

	void applyReplace(FileRange r, char s[])
	{
		buffer.seek(r.offset ,FileBuffer.ABS_ADDR);
		curPos.offset -= r.length;
		buffer.deleteText(r.length);

		buffer.insert(s, 0, s.length);
		curPos.offset += s.length;

		selection.end.copy(curPos);
		changeLine(curPos.line);

		if (editor!=null) editor.bufferModified();

		centerCursor();
		repaintDisplay ();
	}

	
	/**
	 * Marks every line the selection covers for redraw, so its highlight is erased on the next
	 * repaint, and then drops it.
	 */
	void selection_off()
	{
//
// Nothing select !
//
		if(selection==null) return;

		doubleBuffer.getGraphics();
		for (int i = selection.start.line; i <= selection.end.line; i++)
		{
			changeLine(i);		// extra repaintlines
		}
		selection = null;
	}



	/**
	 * line and column are 1-based; a column of 0 or less means offset 0. Lines outside
	 * 1..lineCount return false and leave the cursor where it was.
	 */
	boolean gotoLocation(int line, int column)
	{
		if(line<1 ||line>buffer.lineCount()) return false;

		FilePoint sp=new FilePoint();

		sp.line=line-1;

		if (column > 0) sp.offset=column-1; else sp.offset = 0;
		sp.lpos=buffer.seek(sp.line,FileBuffer.ABS_LINE);
		sp.offset=buffer.adjustForTab(sp.line,sp.offset);
		curPos=sp;
		centerDisplay();
		findCursorColumn(1);
		redraw();
		return true;
	}


	// change the cursor to specified text location

	void gotoTextLocation(int location)
	{
		int[] pos = new int[2];

		buffer.seek(location,FileBuffer.ABS_ADDR);

		buffer.getLineno(pos);

		FilePoint sp=new FilePoint(pos[0],pos[1]);
		sp.lpos = buffer.seek (pos[0], FileBuffer.ABS_LINE);
		curPos=sp;
		centerDisplay();
		findCursorColumn(1);
		redraw();
	}




	// place specified line at top of page
	void gotoLocationTop( int line )
	{
		if(line<1 ||line>buffer.lineCount()) return;

		int column = 1;
		FilePoint sp=new FilePoint();

		sp.line=line-1;

		if (column > 0) sp.offset=column-1; else sp.offset = 0;
		sp.lpos=buffer.seek(sp.line,FileBuffer.ABS_LINE);
		sp.offset=buffer.adjustForTab(sp.line,sp.offset);
		curPos=sp;
		refreshDisplay( curPos.line );
		findCursorColumn(1);
		redraw();
	}



// *****************************************************************************
//
//       	DISPLAY aspects
//
// *****************************************************************************




	// position display to start at the specified new top line

	void refreshDisplay(int ln)
	{
	    int i = 0;
		int j = snapshot.height + partialLine;

		if (ln > displayLine - snapshot.height && ln < displayLine + snapshot.height)
		{
		    if (ln < displayLine)
		    {
				j = displayLine - ln;
				hideCursor();
				vScroll(-1,0,snapshot.width + partialCol,snapshot.height,-j);
				System.arraycopy(lineStatus,0,lineStatus,j,snapshot.height - j);
		    }
		    else
		    if (ln > displayLine)
		    {
				hideCursor();
				int k = ln - displayLine;
				i = snapshot.height - k;
				vScroll(-1,0,snapshot.width + partialCol,snapshot.height,k);
				System.arraycopy(lineStatus,k,lineStatus,0,i);
		    }
		    else
				j = 0;
		}
		while (i < j)
		    lineStatus[i++] = -1;
	
		if (ln < displayLine)
		    displayLine = ln;
		else
		    displayLine = ln;
		// The listener gets the content size and the scroll position in pixels.
		if (slistener!=null)
		    {
			slistener.sizeChange (
			    buffer.maxColumn() * pixelsPerChar + leftMargin,
			    buffer.lineCount() * pixelsPerLine);
		}
		if(slistener!=null)
			slistener.scrollViewport(leftMargin+displayColumn*pixelsPerChar,displayLine*pixelsPerLine);
		
		updateTextCursor();
		repaintDisplay();
	}


	// arm top of window alarm
	void topAlarm()
	{
	}

	// arm bottom of window alarm
	void bottomAlarm()
	{
	}


//
// bring the cursor line into view, centering it when it is off screen
//
	void centerDisplay()
	{
		int ln;

		if (snapshot == null)
		    return;
		ln = curPos.line;
		if (ln >= displayLine && ln < displayLine + snapshot.height + partialLine - 1)
		{
			if(buffer.lineCount() <= snapshot.height + partialLine)
				refreshDisplay(0);
		}
		else
		{
			if (ln < (snapshot.height + partialLine)/ 2)
		    	ln = 0;
			else
		    	ln -= (snapshot.height + partialLine) / 2;
			int lastLine = buffer.lineCount();
			if(lastLine >= snapshot.height + partialLine && ln + snapshot.height + partialLine > lastLine)
		    	ln = lastLine - snapshot.height - partialLine;

			updateTextCursor();
			refreshDisplay(ln);
		}
	}

// 
// When the last lines of the file are displayed, returns the height in pixels
// of the empty area below them; otherwise 0.
// 
	int getPaddingHeight()
	{
		int paddingSize = 0;
		if (snapshot == null || buffer==null ) return paddingSize;
		
		int lineCount = buffer.lineCount();		
		// Example: 10 lines, displayLine 5, 17+1 rows and 17 px rows give (18 - 5) * 17 = 221 px.
		if ((lineCount - displayLine) < snapshot.height + partialLine)
			paddingSize = 
				(snapshot.height + partialLine - (buffer.lineCount() - displayLine)) * pixelsPerLine;
		return paddingSize;
	}
//
// forceFocus special for mouseclick
//
	void updateTextCursor(boolean forceFocus)
	{
		// A mouse click marks the view focused even before the focus event arrives.
		if(forceFocus&&!is_focused)
		{
			is_focused = true;
		}
		updateTextCursor();
	}

	/**
	 * Does nothing when the cursor is drawn at the same screen cell with the same focus state.
	 * Otherwise it clears the old cursor and draws the new one at (column - displayColumn, line -
	 * displayLine). It draws into doubleBuffer when there is one, and marks the cursor row for
	 * redraw.
	 */
	void updateTextCursor()
	{
		check_double_buffer();
		Graphics g;
		if(doubleBuffer!=null)
			g = doubleBuffer.getGraphics();
		else
			g = getGraphics();
		int x = curPos.column - displayColumn;	// compute cursor x,y position
		int y = curPos.line - displayLine;

		if (curPosloc != null)
		{
			// cursor already drawn, but change of position/focus ?
			if (x == curPosloc.x && y == curPosloc.y && drawnfocus == is_focused)
				return;
			hideCursor();		// clear old cursor position
		}

		curPosloc = new Point(x, y);
		if (g != null)
			drawCursor (g, x, y, is_focused);
		changeLine(curPos.line);
		drawnfocus = is_focused;
	}


	//
	// returns cursorImage
	//

	static Image getCursorImg()
	{
		return cursorImage;
	}

	//
	// cursor image as GIF bytes
	//

	static byte[] cursorImageGif = {
71,73,70,56,
57,97,5,0,6,0,
-128,0,0,0,0,0,
-1,-1,-1,33,-7,4,
1,0,0,1,0,44,
0,0,0,0,5,0,
6,0,0,2,8,76,
96,-122,10,-37,-8,-30,
43,0,59};


	//
	// mark list
	//
	private Vector mark_list=new Vector(20);
	/**
	 * mark_list holds up to Max_Marks TextLine objects, newest first. Max_Mark_Len caps the label
	 * returned by pushMark.
	 */
	static int Max_Marks=20;
	static int Max_Mark_Len=40;
	/**
	 * Set when a right-button press opens the popup, so that the mouse-up which follows is
	 * swallowed.
	 */
	boolean drop_first_up;


	//
	// create the cursor image
	//


	static void readCursorImg()
	{
		try{
			cursorImage = Toolkit.getDefaultToolkit().createImage(cursorImageGif);
		}
		catch(Exception e)
		{
			System.out.println("Can't load the cursorImage images");
		}
	}


	//
	// remove cursor from current position - for selection stuff
	//

	synchronized void hideCursor()

	{
		// Clears the rectangle the cursor image covers, computed the same way as in drawCursor.
		// The row is then marked for redraw to restore the text under it. While the image size is
		// not yet known (width or height 0), nothing is cleared.
		if (curPosloc != null)
		{
			check_double_buffer();
			Graphics g;
			g = doubleBuffer.getGraphics();
			Image img = getCursorImg();
			int x = leftMargin + curPosloc.x * pixelsPerChar-2;
			int y = (curPosloc.y + 1) * pixelsPerLine-6;
			int w = img.getWidth(this);
			int h = img.getHeight(this);
			if(w>0&&h>0) 
			{
				g.clipRect(x, y, w, h);
				g.clearRect(x, y, w, h);
			}
			// clear old cursor (any others) from this line
			changeLine(curPosloc.y + displayLine);
			curPosloc = null;
		}
	}
	//
	// Draw the cursor image
	//

	void drawCursor(Graphics g,int x,int y,boolean focus)
	{
		// The image sits 2 px left of the column boundary and 6 px above the bottom of the row.
		// Example: column 3, row 2, 8×17 cells give (22, 45).
		if (g != null)
		{
			g.drawImage(
				getCursorImg(),
				leftMargin + x * pixelsPerChar-2,
				(y + 1) * pixelsPerLine-6,
				this);
		}
	}


	/**
	 * Scroll the complete line; shift the y-line
	 *	moves from (x,y) (x,y+dy) to the end of the screen
	 */

	void vScroll(int x,int y,int width,int height,int dy)
	{
		check_double_buffer();
		vScroll( doubleBuffer.getGraphics(), x, y, width, height, dy );
	}


	/**
	 * With dy > 0, rows from y+dy move up by dy rows; with dy < 0, rows from y move down by -dy
	 * rows. The height is cut so nothing past snapshot.height is copied. Example: y 5, dy 1,
	 * height 17 copy rows 6..16 onto 5..15. x < 0 copies from the panel edge, margin included.
	 */
	void vScroll(Graphics g,int x,int y,int width,int height,int dy)
	{
		if(dy>0)
		{
			height = height - dy;
			y = y + dy;
			if(y + height>snapshot.height)
				height = snapshot.height-y;
		}
		else
		{
			if(y + height - dy > snapshot.height)
				height = snapshot.height-(y-dy);
		}

		width = width * pixelsPerChar;

		if(x<0)
		{
			x = 0;
			width = width + leftMargin;
		}
		else
			x = leftMargin+x*pixelsPerChar;

		g.copyArea(x,y*pixelsPerLine,width,height*pixelsPerLine,0,-dy*pixelsPerLine);

	}

// *****************************************************************************
//
//       	MISC LOCATION stuff
//
// *****************************************************************************




	void normalizeSelection()
	{
		// An empty selection becomes null, and a reversed one has its ends swapped, so start is
		// the lower address.
		if (selection == null)
			return;
		if (selection.start.sameFilePoint(selection.end))
			selection = null;
		else
		if (selection.start.lpos + selection.start.offset > selection.end.lpos + selection.end.offset)
		{
			FilePoint x = selection.start;
			selection.start = selection.end;
			selection.end = x;
		}
	}



	/*** does destination lie before, on, or after source selection ? ***/

	int relativeLocation()
	{
		// Result: -2 before the start, -1 on the start, 1 on the end, 2 after the end. It is 0
		// inside the selection, with no selection, or with an empty or reversed one.
		if (selection == null)
			return 0;
		int spos = selection.start.lpos + selection.start.offset;
			int epos = selection.end.lpos + selection.end.offset;
			if (spos >= epos)
		    return 0;
		int cpos = curPos.lpos + curPos.offset;
		if (cpos < spos)
		    return -2;
		if (cpos == spos)
		    return -1;
		if (cpos > epos)
		    return 2;
		if (cpos == epos)
		    return 1;
		return 0;
	}

	

	/* Given a FilePoint, converts the `f.offset' position in the
           line to a `column' position in the screen; flag 2 moves to
           the end of the line. Flags 3 to 7 first adjust f relative
           to the cursor position.
	*/
	public void findColumn(FilePoint f, int flag)
	{
		// Flags 3 to 7 first shift f according to its line and offset relative to curPos. Flag 7
		// returns without counting, and flags 3 to 6 return early when f needs no shift. Flags 4
		// and 6 also move f to another line and re-seek its lpos.
		switch (flag)
		{
		case 3:
		    if (f.line == curPos.line && f.offset > curPos.offset)
			f.offset++;
		    else
				return;
		    break;

		case 4:
			if (f.line == curPos.line && f.offset > curPos.offset)
			{
				f.offset -= curPos.offset;
				f.line++;
				f.lpos = buffer.seek(f.line, FileBuffer.ABS_LINE);
			}
			else if (f.line > curPos.line)
			{
				f.line++;
				f.lpos = buffer.seek(f.line, FileBuffer.ABS_LINE);
	 			return;
			}
			else
				return;
			break;
		case 5:
			if (f.line == curPos.line && f.offset > curPos.offset)
			    f.offset--;
			else
			    return;
			break;

		case 6:
			if (f.line == curPos.line + 1)
			{
				f.offset += curPos.offset;
				f.line--;
				f.lpos = buffer.seek (f.line, FileBuffer.ABS_LINE);
			}
			else
			if (f.line > curPos.line + 1)
			{
				f.line--;
				f.lpos = buffer.seek (f.line, FileBuffer.ABS_LINE);
				return;
			}
			else
			    return;
			break;
		case 7:
			if (f.line > curPos.line)
			{
				f.line--;
				f.lpos = buffer.seek(f.line, FileBuffer.ABS_LINE);
			}
			else if (f.line == curPos.line) {
				f.column = 0;
				f.offset = 0;
			}
			return;
		}
		
		// Counts f.offset characters from the line start, taking tabs to the next stop. A '\r'
		// consumes no offset. Example: "ab\tc" with tab 4 and offset 4 gives column 5. With flag 2
		// the count runs to the line end, and f.offset becomes the number of characters passed,
		// MAX_VALUE - j.
		char [] cp = buffer.getoneline(f.line, 0);
		if(cp == null) {
			f.column = 0;
			return;
		} 
		int k = buffer.getonelineOffset();
		int j = flag==2 ? Integer.MAX_VALUE : f.offset;
		f.column = 0;
		char ch;
		int TabSize = view_.getTabSize();
		int TabNotSize = ~(TabSize - 1);
		while (j != 0)
		{
			ch = cp[k];
			k++;
			if (flag==2 && (ch == '\n' || ch == '\0'))
			{
				f.offset = Integer.MAX_VALUE - j;
				break;
			}
			if (ch == '\t')
			    f.column = (f.column + TabSize) & TabNotSize;
			else 
			if (ch == '\n')
			    break;
			else
			if(ch == '\r')
				continue;
			else
			{
				f.column++;
			}
			--j;
		}
	}

	/* Like FindColumns, but updates the cursor position structure
   (curPos), and may also redraw the screen according to whether
	   the position found is within range for the current screen setup.
	*/
	void findCursorColumn(int flag)
	{
		if(snapshot==null) return;
		findColumn(curPos, flag);
		
		if (curPos.column < displayColumn)
		{
		    displayColumn = curPos.column;
			if(slistener!=null)
				slistener.scrollViewport(leftMargin+displayColumn*pixelsPerChar,displayLine*pixelsPerLine);
		    updateTextCursor();
		    redraw();
		    desiredColumn = curPos.column;
		}
		else
		if (curPos.column >= displayColumn + snapshot.width + partialCol)
		{
		    displayColumn = 1 + curPos.column -
				(snapshot.width + partialCol);
			if(slistener!=null)
				slistener.scrollViewport(leftMargin+displayColumn*pixelsPerChar,displayLine*pixelsPerLine);
		    updateTextCursor();
		    redraw();
		    desiredColumn = curPos.column;
		}
		else
		{
		    desiredColumn = curPos.column;
		updateTextCursor();
	    }

        if (editor != null) {
			editor.currentLineChanged (1+curPos.line);
			editor.currentColumnChanged (1+curPos.column);
		}
	}

	/*** given curPos.line & desiredColumn find curPos.offset 
	  & redraw if necessary ***/
	void fixupColumn()
	{
		char[] cp = buffer.getoneline(curPos.line, 0);
		int k = buffer.getonelineOffset();

//
// current lpos
// 						
		curPos.lpos = buffer.seek(0, FileBuffer.REL_ADDR);

 		if(cp == null) 
		{ 
			curPos.column=0;
			int i = displayColumn;
			displayColumn = desiredColumn = curPos.column;
			if(slistener!=null)
				slistener.scrollViewport(leftMargin+displayColumn*pixelsPerChar,displayLine*pixelsPerLine);
			if(i!=0)
			    redraw();
				if (editor!=null)
			     editor.currentLineChanged (1+curPos.line);
				if (editor!=null)
					editor.currentColumnChanged (1+curPos.column);
			return;
 		}
		curPos.column = 0;
		curPos.offset = 0;
		int TabSize = view_.getTabSize();
		int TabNotSize = ~(TabSize - 1);
		while (curPos.column < desiredColumn)
		{
			char ch = cp[k];
			k++;
			if (ch == '\n' || ch == '\0')
				break;
			if (ch == '\t')
			    curPos.column = (curPos.column + TabSize) & TabNotSize;
			else if(ch=='\r') break;
			else
				curPos.column++;
			curPos.offset++;
		}
//
// Now keep the screen range against the forward loading of the desiredColumn
//
		if (curPos.column < displayColumn)
		{
		    displayColumn = curPos.column;
			if(slistener!=null)
				slistener.scrollViewport(leftMargin+displayColumn*pixelsPerChar,displayLine*pixelsPerLine);
		    redraw();
		}
		else
		if (curPos.column >= displayColumn + snapshot.width + partialCol)
		{
		    displayColumn = 1 + curPos.column - (snapshot.width + partialCol);
			if(slistener!=null)
				slistener.scrollViewport(leftMargin+displayColumn*pixelsPerChar,displayLine*pixelsPerLine);
		    redraw();
		}

		if (editor!=null)
		    editor.currentLineChanged (1+curPos.line);
		if (editor!=null)
		    editor.currentColumnChanged (1+curPos.column);
	}

// *****************************************************************************
//
//       	PAINT	aspects
//
// *****************************************************************************

	
	/* procedure used to refresh status of screen when shifting lines of
		the display up (by > 0) or down (by < 0)
	*/
	void selectiveScroll(int from,int to,int by)
	{
	    int i;

		// Applies a shift of screen rows to lineStatus. With by > 0 (rows moved up), each dirty
		// row from from+by onward makes the row it moved into dirty, and the last row is dirty.
		// With by < 0, dirty rows propagate downward and the row at from is dirty.
		if (by > 0)
		{
		    // for all lines after one being deleted/scrolled up
		    for (i = from + by; i <= to; i++)
			// lines that need a redraw still need it after the shift
			if (lineStatus[i] == -1)
			    lineStatus[i - by] = -1;
		    lineStatus[to] = -1;		// last line considered not updated
		}
		else
		{
		    for (i = from; i <= to + by; i++)
			if (i < snapshot.height + partialLine)
	    		if (lineStatus[i] == -1)
				{ 
				lineStatus[i - by] = -1;
				}
		    if (from < snapshot.height + partialLine)
				lineStatus[from] = -1;
		}
	}

	public void repaintDisplay()
	{
		repaintDisplay(getGraphics());
	}


	/**
	 * Draws only the rows whose lineStatus differs from the line they should show, then copies the
	 * image to g1. When the offscreen image has just been created, a full paint runs first.
	 */
	void repaintDisplay(Graphics g1)
	{
	    int  i;

		if (snapshot == null)
		    return;
		if (!check_double_buffer()) // probably first time, update buffer
		    paint (g1);

		if (doubleBuffer == null)
		{
		    Graphics g = g1;
		    i =  0;
		    int j;
		    for (j = displayLine; i < snapshot.height + partialLine; i++, j++)
				if (lineStatus[i] != j)
				{
				    displayoneline (g, j, j==displayLine);
				    lineStatus [i] = j;
				}
		    return;
		}
		Graphics g = doubleBuffer.getGraphics();
		i =  0;
		int j;
		for (j = displayLine; i < snapshot.height + partialLine; i++, j++)
		    if (lineStatus[i] != j)
			{
				displayoneline (g, j, (j == displayLine) ); 
				lineStatus [i] = j;
		    }

		g1.drawImage(doubleBuffer, 0, 0, this);
		return;

	}
//
// Mark operation
//
	String pushMark()
	{
		TextLine line=buffer.getLine(curPosloc.y+displayLine);
		if(line==null) return null;

		for(int i=0;i<mark_list.size();i++)
			if((TextLine)mark_list.elementAt(i)==line)
				return null;

		mark_list.insertElementAt(line,0);
		if(mark_list.size()==Max_Marks+1)
			mark_list.removeElementAt(Max_Marks);
		String s ="Mark: "+new String(line.text);
		s = s.replace('\t',' ');
		if( s.indexOf('\n')>0)
			s = s.substring(0,s.indexOf('\n'));
		if( s.length()>Max_Mark_Len)
			s = s.substring(0,Max_Mark_Len);
		return s;
	}

	/**
	 * Returns -1 past the end of the list. The line number is looked up now from the stored
	 * TextLine, not recorded when the mark was pushed.
	 */
	int getMarkLineNo(int i)
	{
		if(i>=mark_list.size()) return -1;
		return ((MethodFileBuffer)buffer).getLineNo((TextLine)mark_list.elementAt(i));
	}

	/**
	 * Removes the newest mark and returns its current line number, or -1 when there are none.
	 */
	int popMark()
	{
		if(mark_list.size()==0) return -1;
		TextLine line=(TextLine)mark_list.elementAt(0);
		mark_list.removeElementAt(0);
		return ((MethodFileBuffer)buffer).getLineNo(line);
	}
				
	/**
	 * A redo moves the cursor to the buffer address it returns, rebuilds the colouring and lays
	 * the view out again.
	 */
	void redo()
	{
		int location = buffer.redo();
//
// a negative result means nothing was redone
//
		if(location>=0)
		{
			gotoTextLocation(location);
			buffer.initColor();
			layout();
			buffer.lastEventSize();
			if(editor!=null) editor.bufferModified();
		}
	}

	void undo()
	{
buffer.lastEventWasInsert();
buffer.lastEventSize();
		// After an undo the cursor goes to the returned address. If nothing is left to undo, the
		// buffer's and the editor's modified flags are cleared.
		int location = buffer.undo();
			if(location >= 0)
		{
			gotoTextLocation( location );
				buffer.initColor();
			layout();
			if(buffer.noMoreUndo() && buffer.hasChanged())
			{
				buffer.clearChanged();
				if(editor != null)
					editor.clearChanged();
			}
		}
	}
	
	//
	// insertFile:
	//	returns true iff the file was opened 
	//

	boolean insertFile(String path)
	{
		// The file is inserted at the cursor address. An IOException returns false, and the editor
		// is then not told of any change.
		buffer.seek(curPos.lpos + curPos.offset, FileBuffer.ABS_ADDR);
		try{
			buffer.insertFile(path);
		}catch(IOException e) { 
			return false; }
		if ( editor != null )
			editor.bufferModified();
		buffer.initColor();
		layout();
		return true;
	}


	/**
	 * The commands are the menu labels. Find and Replace use the JavaeditorComponent's own methods
	 * for that type, and the EditorLib dialogs for any other.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if(command.equals("Cut"))
			cutToScrap();
		else if(command.equals("Copy"))
			copyToScrap();
		else if(command.equals("Paste"))
			pasteFromScrap();
		else if(command.equals("Find"))
		{
			if(textEditor instanceof JavaeditorComponent)
				((JavaeditorComponent)textEditor).find();
			else
				EditorLib.searchDialog(textEditor);
		}else if(command.equals("Replace"))
		{
			if(textEditor instanceof JavaeditorComponent)
				((JavaeditorComponent)textEditor).replace();
			else
				EditorLib.replaceDialog(textEditor);
		}
		else if(command.equals("Repeat"))
		{
			if(textEditor instanceof JavaeditorComponent)
				((JavaeditorComponent)textEditor).repeatLast();
		}
		else if(command.equals("Undo"))
		{
			undo();
		}else if(command.equals("Select All"))
			selectAll();
	}
	
	/**
	 * Empty means no selection or start and end at the same address.
	 */
	private boolean isSelectedEmpty()
	{
		if (selection == null)
			return true;
		int spos = selection.start.lpos + selection.start.offset;
		int size = selection.end.lpos + selection.end.offset - spos;
		if(size == 0)
			return true;
		return false;
	}
	
	/**
	 * Empty means no clipboard object, a null toString result or zero-length text.
	 */
	private boolean isClipBoardEmpty()
	{
		Object clip = ClipBoard.get();
		if(clip==null) return true;
		String s;
		if(clip instanceof String)
			s=(String)clip;
		else
		{
			s=clip.toString();
			if(s==null) return true;
		}
		if(s.length()==0)
			return true;
		return false;				
	}
	
	/**
	 * Cut and Copy are enabled only with a non-empty selection, and Paste only with non-empty
	 * clipboard text. Repeat follows lastOperationRepeatable for a JavaeditorComponent.
	 */
	void invokePopupMenu(int x, int y)
	{
		if(isSelectedEmpty())
		{
			cutItem.disable();
			copyItem.disable();
		}
		else
		{
			cutItem.enable();
			copyItem.enable();
		}
		
		if(isClipBoardEmpty())
			pasteItem.disable();
		else
			pasteItem.enable();
			
		if(textEditor instanceof JavaeditorComponent)
		{
			if(((JavaeditorComponent)textEditor).lastOperationRepeatable())
				repeatItem.enable();
			else
				repeatItem.disable();
		}
		else if(repeatItem!=null)
			repeatItem.enable();

		popmenu.show(this, x, y);
	}
	
	public void focusGained(FocusEvent e)
	{
		
	}
	
	/**
	 * While holdingFocus is set, losing focus asks for it straight back.
	 */
	public void focusLost(FocusEvent e)
	{
		if(holdingFocus) requestFocus();
	}


	public boolean handleEvent(Event e)
	{
		// right mouse button shows the popup menu
		if(e.id==Event.MOUSE_DOWN&&(e.modifiers&Event.META_MASK)!=0)
		{
			if(textEditor.hasMoreUndo())
				undoItem.enable();
			else
				undoItem.disable();
		
			if(isSelectedEmpty())
			{
				cutItem.disable();
				copyItem.disable();
			}
			else
			{
				cutItem.enable();
				copyItem.enable();
			}
			
			if(isClipBoardEmpty())
				pasteItem.disable();
			else
				pasteItem.enable();

			if(textEditor instanceof JavaeditorComponent)
			{
				if(((JavaeditorComponent)textEditor).lastOperationRepeatable())
					repeatItem.enable();
				else
					repeatItem.disable();
			}
			else if(repeatItem!=null)
				repeatItem.enable();

			popmenu.show(this, e.x, e.y);
			drop_first_up=true;
			return true;
		}
		if (e.id==Event.MOUSE_UP&&drop_first_up)	
		{
			drop_first_up=false;
			return true;
			}

		return super.handleEvent(e);
	}

	/**
	 * The selection runs from a fresh FilePoint to the last line. Its end is built from that
	 * TextLine's location plus its length minus one (a zero length stays 0), and its column from
	 * getColumns plus one. Every line is marked for redraw.
	 */
	void selectAll()
	{
		if(selection!=null)
			selection_off();
	
		selection = new Selection(new FilePoint());
		int last=buffer.lineCount()-1;
		int offset=buffer.getLine(last).length;
		if(offset>0) offset--;
		selection.end=new FilePoint(last,buffer.getLine(last).location+offset);
		selection.end.column = buffer.getLine(last).getColumns(view_.getTabSize())+1;
		for(int i=0;i<=last;i++)
			changeLine(i);
		normalizeSelection();
		updateTextCursor();
		repaintDisplay();
	}
}
