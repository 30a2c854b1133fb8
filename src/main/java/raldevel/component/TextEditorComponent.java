package raldevel.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;


/**
 * Panel that hosts a Seditor in its center with a vertical scrollbar east and a horizontal one
 * south, and forwards editing, search and display-property calls to the Seditor or to the current
 * buffer.
 */
public class TextEditorComponent extends Panel
    implements DisplayProperties {

    protected String replaceString="";
    /**
     * Static, so the last pattern set by find or replaceAll is shared by every editor instance.
     */
    protected static SearchPattern pattern;
    protected FileRange foundString;
    protected int replaceStartingLine;
    protected int replaceStartingColumn;
    protected boolean searchWrapped;
    private Label changeStatus;

    /* flags about debugging */

    private static final boolean trace1 = false;
    private static final boolean debug_ = false;

    protected Seditor text;
    protected FileBuffer buffer;

    protected EditorEventListener editor;
    
    private Color selectionColor = new Color(170, 170, 170);

    protected Seditor receiver;
    private Component 			 center;
    private ReservedScrollBar	 hsb;
    private ReservedScrollBar	 vsb;
    private int		          	 vValue;
    private int		  	         vVisible;
    private int		        	 vHeight;

    private int		        	 vBarWidth;
    private int                  hValue;
    private int                  hVisible;
    private int                  hWidth;
    private int                  hBarHeight;
    private boolean              hbar = true;
    /**
     * When set, sizeChange keeps the view pinned to the end as content grows, provided the view
     * was already showing the end.
     */
    boolean                      teletypeScroll;

    // constants
    private static final boolean no_hbar_       = false;
    /**
     * Action codes passed to receiver.scrollAction from handleEvent and sizeChange.
     */
    private static final int UP_LINE      = 1;
    private static final int DOWN_LINE    = 2;
    private static final int UP_SCREEN    = 3;
    private static final int DOWN_SCREEN  = 4;
    private static final int VERTICAL     = 5;
    private static final int LEFT_LINE    = 6;
    private static final int RIGHT_LINE   = 7;
    private static final int LEFT_SCREEN  = 8;
    private static final int RIGHT_SCREEN = 9;
    private static final int HORIZONTAL   = 10;

    private static boolean inited_ = false;

    /**
     *  Make sure we initialize exactly once!
     */
    static {
        // Runs the shared one-time setup before any instance is built; initTextEditorComponent
        // returns early on later calls.
        initTextEditorComponent();
    }

    /**
     ** Default constructor: an empty editor in the default language (Java).
     **/
    public TextEditorComponent()
    {
        this(null, null, null);
    }

    /**
     ** For a subclass constructor that builds the editor, its scrollbars and its buffer itself.
     **/
    TextEditorComponent(EditorEventListener editor)
    {
        this.editor = editor;
    }

    /**
     ** Construct an empty text editor.
     ** @param  langName	one of the names registered in LanguageManager.
     **/
    public TextEditorComponent(String langName)
    {
        this(null, null, langName);
    }

    /**
     * Also passes the listener to the Seditor if one exists, so later events reach the new
     * listener.
     */
    public void setEditorEventListener(EditorEventListener editor)
    {
        this.editor = editor;
        if (text != null) {
            text.setEditorEventListener(editor);
        }
    }

    public TextEditorComponent(EditorEventListener editor,
                               String langName)
    {
        this(null, editor, langName);
    }

    /**
     ** Construct an text editor loading file "file".
     ** @param file filename to load, or null for an empty buffer.
     ** @param  langName	one of the names registered in LanguageManager.
     **/
    public TextEditorComponent(String file, EditorEventListener editor,
                               String langName)
    {
        this.editor = editor;
        Language lang = LanguageManager.getLanguage(langName);
        // The Seditor must exist before setComponent, which places it and reads its display
        // properties for the scrollbar colors.
        text = new Seditor(editor, this, lang);
        setComponent(text);
        receiver = text;
        setLanguage(lang);
        text.setScrollNotice(this);

        if (file != null) {
            buffer = new FileBuffer(this, editor, file);
        } else {
            buffer = new FileBuffer(this, editor);
        }
        // mapping sets this.buffer and attaches it to the Seditor; the buffer is created after the
        // Seditor because it takes this component as an argument.
        mapping(buffer);

        // Loading counts as no change, so the change flag and the undo/redo stacks start empty.
        clearChanged();

        text.requestFocus();
    }

    /**
     ** Load the text editor with the file in argument.
     **/
    public void loadFile(String file)
    {
        // Each load maps a new buffer, recolors and lays it out, then clears the change flag and
        // undo history; the previous buffer is dropped.
        mapping(new FileBuffer(this, editor, file));
        layoutText();
        clearChanged();
    }

    /**
     ** Load the text editor with the stream in argument.
     **/
    public void loadStream(InputStream input)
    {
        mapping(new FileBuffer(this, editor, input));
        layoutText();
        clearChanged();
    }

    /**
     ** Load the text editor with the string in argument.
     **/
    public void loadString(String str)
    {
        mapping(new ReaderBuffer(this, editor, str));
        layoutText();
        clearChanged();
    }

    /**
     ** Save the text editor into the string buffer in argument.
     **/
    public boolean save(StringBuffer dest)
    {
        // A null destination is reported as failure instead of being written to.
        if (dest == null) {
            return false;
        }
        buffer.writeToString(dest);
        return true;
    }

    /**
     ** Insert a whole file at the cursor position.
     **/
    public boolean insertFile(String fname)
    {
        return text.insertFile(fname);
    }

    /**
     ** Get the selection color.
     **/
    public Color getSelectionColor()
    {
        return selectionColor;
    }

    /**
     ** Set the selection color.
     **/
    public void setSelectionColor(Color selectionColor)
    {
        this.selectionColor = selectionColor;
        text.selectionColor = selectionColor;
    }

    /**
     ** Query the redo stack.
     **/
    public boolean hasMoreRedo() { return !buffer.noMoreRedo(); }

    /**
     ** Query the undo stack.
     **/
    public boolean hasMoreUndo() { return !buffer.noMoreUndo(); }

    /**
     ** Select the whole text.
     **/
    public void selectAll()
    {
        text.selectAll();
    }

    /* ------------------- manipulate the buffer ----------------------- */

    /**
     ** replace all occurrences of "pat" by string in argument "replaceString".
     ** @param pat		pattern to replace.
     ** @param replaceString	new string to replace it with.
     ** @return		# of occurrences replaced
     **/
    public int replaceAll(SearchPattern pat, String replaceString) {
        // Read-only editors refuse the replace, tell the Seditor a change was denied and report
        // zero replacements.
        if(text.getAccessControl()) { 
            text.changeAllowed(false); 
            return 0; 
        }

        pattern = pat;
        this.replaceString = replaceString;
        postFooter("replacing "
                   +pattern.pattern()+" by "+replaceString);
        int count = buffer.replaceAll(pattern, replaceString);

        /* notify the listener if necessary */

        if (count > 0) {
            buffer.setChanged();
            if (editor != null) { editor.bufferModified(); }
        }

        /* update/refresh the editor; the cursor keeps its line and column, within the new text */

        text.selection_off();
        text.gotoLocation(text.curPos.line + 1, text.curPos.column + 1);
        text.centerCursor();
        text.repaintDisplay();

        postFooter(Integer.toString(count)+" occurrences changed");

        return count;
    }

    /**
     ** search for "pattern" and select the match.
     ** @param pattern		pattern to search for.
     ** @return		false if not found
     **/
    public boolean find(SearchPattern pattern) {
        // Assigns the shared static pattern, the same field replaceAll writes.
        this.pattern = pattern;

        postFooter("Searching...");

        // starting position for the search

        FilePoint seekAt;
        // If the cursor is inside a selection, the search starts past it (its start when backward,
        // its end when forward) so the current match is not found again.
        if(text != null && text.selection != null 
           && 	text.selection.inSelection(text.curPos)) {
            if(pattern.backward()) seekAt = text.selection.start;
            else                   seekAt = text.selection.end;
        } else {
            seekAt = text.curPos;
        }
        // The buffer position is the line's start location plus the column offset.
        buffer.seek(seekAt.lpos + seekAt.offset, FileBuffer.ABS_ADDR);

        // perform the search

        try {
            foundString = buffer.search(pattern);
        } catch (SearchException e) {
            postFooter("Not found");
            text.selection_off();
            return false;
        }

        text.selectFound(foundString, pattern);
        // A wrapped search sets searchWrapped, which replace uses to adjust replaceStartingColumn.
        if (foundString.wrapped) {
            postFooter(" Passing the end of buffer, search wrapped.");
            searchWrapped = true;
        }

        return true;
    }

    /**
     ** replace the previously found pattern by "replaceString".
     ** @param replaceString	new string to replace it with.
     **/
    public void replace(String replaceString) {
        this.replaceString = replaceString;
        char s[] = new char[replaceString.length()];
        replaceString.getChars(0, s.length, s, 0);
        text.applyReplace(foundString, s);
        // After a wrap, a replacement on the starting line moves the start column by the length
        // difference; "ab" replaced by "xyz" adds 1.
        if (searchWrapped 
            && text.curPos.line == replaceStartingLine) {
            replaceStartingColumn +=
                (replaceString.length() - pattern.pattern().length());
        }
    }

    /**
     **  Cut the selection to the scrap.
     **/
    public void cut()
    {
        text.cutToScrap();
    }

    /**
     **  Copy the selection to the scrap.
     **/
    public void copy()
    {
        text.copyToScrap();
    }

    /**
     **  Paste from the scrap.
     **/
    public void paste()
    {
        text.pasteFromScrap();
    }

    /**
     ** delete a line and force repaint immediately.
     **/
    public void deleteLine()
    {
        text.deleteLine();
        text.repaintDisplay();
    }

    /**
     ** Get the string at a line number.
     **/
    public String getStringAtLine(int line) 
    {
        return buffer.getStringAtLine(line);
    }

    /**
     ** Get the char[] at a line number.
     **/
    public char[] getTextAtLine(int line) 
    {
        return buffer.getTextAtLine(line);
    }

    /**
     ** get number of lines in the current buffer.
     **/
    public int lineCount()
    {
        return buffer.lineCount();
    }

    /**
     ** Query the change flag.
     **/
    public boolean hasChanged()
    {
        return buffer.hasChanged();
    }

    /**
     ** Save the buffer into the file in argument.
     ** @param file	the filename where to save the buffer.
     ** @return		false in case of error.
     **/
    public boolean save(String file) throws IOException
    {
        return buffer.save(file);
    }

    /**
     ** Save the buffer into the output stream in argument.
     ** @param output	the stream where to save the buffer.
     ** @return		false in case of error.
     **/
    public boolean save(OutputStream output) throws IOException
    {
        return buffer.save(output);
    }

    public String getSelectedString()
    {
        return text.getSelectedString();
    }





    /* -------------------- cursor movement ----------------------- */

    /**
     ** return the current cursor position.
     **/
    public FilePoint getCursorLocation() 
    {
        return text.curPos;
    }

    /**
     ** move down a window; remove selection highlight.
     **/
    public void scrollDown() 
    {
        text.selection_off();
        text.godown();
    }


    /**
     ** move up a window; remove selection highlight.
     **/
    public void scrollUp() 
    {
        text.selection_off();
        text.goup();
    }

    /**
     ** move vertically one line down; remove selection highlight.
     **/
    public void scrollLineDown() 
    {
        text.selection_off();
        text.scrollDown();
    }

    /**
     ** move vertically one line up; remove selection highlight.
     **/
    public void scrollLineUp() 
    {
        text.selection_off();
        text.scrollUp();
    }

    /**
     ** move up a line; remove selection highlight.
     **/
    public void upLine() 
    {
        text.selection_off();
        text.upArrow();
    }


    /**
     ** move down a line; remove selection highlight.
     **/
    public void downLine()
    {
        text.selection_off();
        text.downArrow();
    }

    /**
     ** move right one character; remove selection highlight.
     **/
    public void rightChar()
    {
        text.selection_off();
        text.rightArrow();
    }

    /**
     ** move left one character; remove selection highlight.
     **/
    public void leftChar()
    {
        text.selection_off();
        text.leftArrow();
    }

    /**
     ** move right one word; remove selection highlight.
     **/
    public void rightWord()
    {
        text.selection_off();
        text.rightWord();
    }

    /**
     ** move left one word; remove selection highlight.
     **/
    public void leftWord()
    {
        text.selection_off();
        text.leftWord();
    }

    /**
     ** move to beginning of line; remove selection highlight.
     **/
    public void beginLine()
    {
        text.selection_off();
        text.beginLine();
    }

    /**
     ** move to end of line; remove selection highlight.
     **/
    public void endLine()
    {
        text.selection_off();
        text.endLine();
        text.repaintDisplay();
    }

    /**
     ** Move to the start of the file; remove selection highlight.
     **/
    public void beginFile() 
    {
        text.selection_off();
        text.beginFile();
    }

    /**
     ** Move to the end of the file; remove selection highlight.
     **/
    public void endFile() 
    {
        text.selection_off();
        text.endFile();
        text.repaintDisplay();
    }
    
    /**
     ** Move the cursor to the new location
     */
    public void gotoLocation(int line, int column) {
        text.gotoLocation(line, column);
    }
    
    /**
     ** Delete the character at the cursor.
     **/
    public void deleteChar() {
        text.deleteCharacter();
    }
    
    public void enterChar(int c) {
        text.enterCharacter(c);
    }
    public void enterNewline() {
        text.enterKey();
    }

    /**
     ** Redo one level.
     **/
    public void redo() 
    {
        text.redo();
    }

    /**
     ** Undo one level.
     **/
    public void undo() 
    {
        text.undo();
    }

    /**
     * Sends every key to the Seditor's key handler with -1 as the third argument and always
     * reports the event as handled.
     */
    public boolean keyDown(Event e, int k) {
        text.key_handler.keyPressed(k,e.modifiers, -1);
        return true;
    }

    /**
     ** Clear the change flag and reset the undo/redo stacks.
     **/
    public void clearChanged()
    {
        buffer.clearChanged();
        buffer.resetChangeStacks();
    }

    /**
     ** Set the change flag.
     **/
    public void setChanged()
    {
        buffer.setChanged();
    }

    public void resetEditor()
    {
        text.resetSeditor();
        text.redraw();
    }

    public void gotoLocationTop(int line)
    {
        text.gotoLocationTop(line);
    }

    public void requestFocusText()
    {
        text.requestFocus();
    }

    public void redrawText()
    {
        text.redraw();
    }

    public void appendString(String s)
    {
        text.appendString(s);
    }

    /**
     * Colors are recomputed from the buffer before layout so the redraw uses the current text.
     */
    public void layoutText()
    {
        buffer.initColor();
        text.layout();
    }

    public void setColorLine(int line)
    {
        text.setColorLine(line);
    }

    public void setReadOnly(boolean b)
    {
        text.setReadOnly(b);
    }

    public boolean isReadOnly()
    {
        return text.getAccessControl();
    }

    public void setLanguage(Language lang)
    {
        text.setLanguage(lang);
    }

    public Language getLanguage()
    {
        return text.getLanguage();
    }

    protected void mapping(FileBuffer buffer)
    {
        this.buffer = buffer;
        text.mapping(buffer);
    }

    /**
     ** Find the frame for this text editor.
     **/
    public Frame getFrame() {
        // Walks up the container chain to the nearest enclosing Frame; returns null if the
        // component is not inside one.
        for(Container c = getParent(); c != null; c = c.getParent())
            if (c instanceof Frame) return (Frame)c;
        return null;
    }

    /**
     ** Post new messages to the resource of the status bar.
     **/
    private void postFooter(String s) 
    {
        // Status messages are dropped when no listener is set.
        if (editor != null) {
            editor.postMessage(s);
        }
    }

    protected void setComponent(Component center) {

        this.center = center;

        setLayout(new BorderLayout());

        if (center != null) {
            add("Center", center);
        }

        vsb = new ReservedScrollBar(Scrollbar.VERTICAL, center);
        vsb.setBackgroundColor(getScrollbarBackgroundColor());
        vsb.setForegroundColor(getScrollbarForegroundColor());
        add("East", vsb);
        // The vertical bar width is kept so adjustBars can remove it from the horizontal visible
        // extent.
        vBarWidth = vsb.size().width;

        hsb = new ReservedScrollBar(Scrollbar.HORIZONTAL, center);
        hsb.setBackgroundColor(getScrollbarBackgroundColor());
        hsb.setForegroundColor(getScrollbarForegroundColor());
        hsb.tail(true);
        add("South", hsb);

        // light gray background
        setBackground(new Color(0xcccccc));
    }

    /**
     * Scroll events from vsb become vertical actions and those from any other target become
     * horizontal ones; SCROLL_ABSOLUTE passes the bar value as an Integer in evt.arg.
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
        case Event.SCROLL_LINE_UP:
            if (evt.target == vsb)
                receiver.scrollAction(UP_LINE, 0);
            else
                receiver.scrollAction(LEFT_LINE, 0);
            return true;
        case Event.SCROLL_LINE_DOWN:
            if (evt.target == vsb)
                receiver.scrollAction(DOWN_LINE, 0);
            else
                receiver.scrollAction(RIGHT_LINE, 0);
            return true;
        case Event.SCROLL_PAGE_UP:
            if (evt.target == vsb)
                receiver.scrollAction(UP_SCREEN, 0);
            else
                receiver.scrollAction(LEFT_SCREEN, 0);
            return true;
        case Event.SCROLL_PAGE_DOWN:
            if (evt.target == vsb)
                receiver.scrollAction(DOWN_SCREEN, 0);
            else
                receiver.scrollAction(RIGHT_SCREEN, 0);
            return true;
        case Event.SCROLL_ABSOLUTE:
            int value = ((Integer)evt.arg).intValue();
            if (evt.target == vsb)
                receiver.scrollAction(VERTICAL, value);
            else
                receiver.scrollAction(HORIZONTAL, value);
            return true;
        default:
            {
                return super.handleEvent(evt);
            }
        }
    }

    /**
     * Updates a scrollbar only when its value changed, to avoid needless setValue calls.
     */
    void scrollViewport(int newLeft, int newTop) {
        if(hValue != newLeft) {
            hValue = newLeft;
            hsb.setValue(hValue);
        }
        if(vValue != newTop) {
            vValue = newTop;
            vsb.setValue(vValue);
        }
    }


    /**
     * Clamps positions to the content size, and keeps the visible extent and vertical maximum at
     * least 1 so setValues never gets zero or negative numbers. The horizontal visible extent
     * excludes the vertical bar width, e.g. 400 minus 16 gives 384.
     */
    private void adjustBars() {
        if (vValue > vHeight)	vValue = vHeight;
        if (hValue > hWidth)	hValue = hWidth;

        int v = vVisible - (hbar ? hBarHeight : 0);
        v = v > 0 ? v : 1;
        int vMax = vHeight;
        vMax = vMax > 0 ? vMax : 1;
        vsb.setValues(vValue, v, 0, vMax);
        if(hbar) {
            int h = hVisible - vBarWidth;
            h = h > 0 ? h : 1;
            hsb.setValues(hValue, h, 0, hWidth);
        }
    }

    public void setBackground(Color c) {
        // The scrollbars take the panel's background; center may still be null while setComponent
        // is running.
        super.setBackground(c);
        if (center != null) {
            center.setBackground(c);
        }
        vsb.setBackground(super.getBackground());
        hsb.setBackground(super.getBackground());
    }

    public void setScrollbarBackgroundColor(Color c)
    {
        text.getDisplayProperties().setScrollbarBackgroundColor(c);
        vsb.setBackgroundColor(c);
        hsb.setBackgroundColor(c);
    }

    public void setScrollbarForegroundColor(Color c)
    {
        text.getDisplayProperties().setScrollbarForegroundColor(c);
        vsb.setForegroundColor(c);
        hsb.setForegroundColor(c);
    }

    /**
     ** Get the scrollbar background color.
     **/
    public Color getScrollbarBackgroundColor()
    {
        return text.getDisplayProperties().getScrollbarBackgroundColor();
    }

    /**
     ** Get the scrollbar foreground color.
     **/
    public Color getScrollbarForegroundColor()
    {
        return text.getDisplayProperties().getScrollbarForegroundColor();
    }

    public void setTabSize(int tabSize) 
    {
        text.getDisplayProperties().setTabSize(tabSize);
    }

    public int getTabSize() 
    {
        return text.getDisplayProperties().getTabSize();
    }

    /**
     ** Set the font for regular text.
     **/
    public void setTextFont(Font f) 
    {
        text.getDisplayProperties().setTextFont(f);
    }
    
    /**
     ** Get the font for regular text.
     **/
    public Font getTextFont() 
    {
        return text.getDisplayProperties().getTextFont();
    }

    public void setKeywordFont(Font f) 
    {
        text.getDisplayProperties().setKeywordFont(f);
    }
    
    public Font getKeywordFont() 
    {
        return text.getDisplayProperties().getKeywordFont();
    }
    
    public void setCommentFont(Font f) 
    {
        text.getDisplayProperties().setCommentFont(f);
    }
    
    public Font getCommentFont() 
    {
        return text.getDisplayProperties().getCommentFont();
    }
    
    public void setTypeFont(Font f) 
    {
        text.getDisplayProperties().setTypeFont(f);
    }
    
    public Font getTypeFont() 
    {
        return text.getDisplayProperties().getTypeFont();
    }

    public void setConstFont(Font f)
    {
        text.getDisplayProperties().setConstFont(f);
    }

    public Font getConstFont()
    {
        return text.getDisplayProperties().getConstFont();
    }

    /**
     ** Set the editor's background color.
     **/
    public void setBackgroundColor(Color c) 
    {
        text.getDisplayProperties().setBackgroundColor(c);
    }

    /**
     ** Get the editor's background color.
     **/
    public Color getBackgroundColor() 
    {
        return text.getDisplayProperties().getBackgroundColor();
    }

    public void setStatusColor(Color c) 
    {
        text.getDisplayProperties().setStatusColor(c);
    }

    public Color getStatusColor() 
    {
        return text.getDisplayProperties().getStatusColor();
    }

    public void setKeywordColor(Color c) 
    {
        text.getDisplayProperties().setKeywordColor(c);
    }

    public Color getKeywordColor() 
    {
        return text.getDisplayProperties().getKeywordColor();
    }

    public void setCommentColor(Color c) 
    {
        text.getDisplayProperties().setCommentColor(c);
    }

    public Color getCommentColor() 
    {
        return text.getDisplayProperties().getCommentColor();
    }

    public void setTypeColor(Color c) 
    {
        text.getDisplayProperties().setTypeColor(c);
    }

    public Color getTypeColor() 
    {
        return text.getDisplayProperties().getTypeColor();
    }

    public void setConstColor(Color c)
    {
        text.getDisplayProperties().setConstColor(c);
    }

    public Color getConstColor()
    {
        return text.getDisplayProperties().getConstColor();
    }

    //
    // called when the content size changes
    //
    void sizeChange(int newWidth, int newHeight) {

        boolean vScroll=false, hScroll=false;
        // The pin-to-end tests must use the old vHeight and hWidth, so each is made before its
        // size is replaced.
        if (teletypeScroll && newHeight > vHeight
            && vValue+vVisible >= vHeight)
            vScroll = true;
        vHeight = newHeight;

        if(teletypeScroll && newWidth > hWidth && hValue+hVisible >= hWidth) {
            hScroll = true;
        }
        hWidth = newWidth;

        adjustBars();

        if (vScroll) {
            int vv = vHeight-vVisible + (hbar ? hBarHeight : 0);
            // Scrolls to the full content height and lets scrollAction clamp; the value computed
            // just above is overwritten.
            vv = vHeight;

            receiver.scrollAction(VERTICAL, vv);
        }

        if(hScroll) {
            int hh = hWidth-hVisible + vBarWidth;
            hh = hWidth;
            receiver.scrollAction(HORIZONTAL, hh);
        }
    }

    public void layout()
    {
        // The panel size becomes the visible extents before the bars are adjusted and the children
        // laid out.
        Dimension d = size();
        hVisible = d.width;
        vVisible = d.height;
        adjustBars();
        super.layout();
    }

    /**
     * Initialization -- should be performed exactly one time.
     */
    public static void initTextEditorComponent()
    {
        // The flag is not synchronized, so two threads entering at the same moment could both run
        // the setup.
        if (inited_) {
            return; // fast path
        }
        // Starts the default worker thread before the cursor image and language tables are loaded.
        ThreadProcessor.initThreadProcessor();
        Seditor.readCursorImg();
        TokenTables.initLanguages();
        LanguageManager.initLanguages();
        inited_ = true;
    }
}
