package raldevel.component;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Holds file data.
 *
 * <p>The data is represented as a character array broken into lines.  An array
 * of these lines is managed.
 *
 * @see TextLine
 */
class FileBuffer implements Constants, TokenConst {
	// constants for seek activity

	/** Constant to seek by absolute address. */
    static final int ABS_ADDR=0;
	/** Constant to seek by relative address.  */
    static final int REL_ADDR=1;
	/** Constant to seek relative to the end of the text.  */
    static final int REL_BUFF=2;
	/** Constant to seek by absolute line address.  */
    static final int ABS_LINE=3;

    static final char EOF_MARK=0; ///< Dummy character tied to end of file

	// values for ChangeDesc.kind
	static final int CH_INSERT=0;
	static final int CH_DELETE=1;
	static final int CH_INSERT_STREAM=2;
	static final int CH_DELETE_STREAM=3;

	private static final boolean search_debug_=false;

	protected static final boolean debug_=false; ///< Special debugging
	protected static final boolean debug2_=false; ///<Special debugging

	private boolean readOnly; ///< True if editor can't modify the file
	private boolean changed; ///< true if data has changed
	private TextEditorComponent scrollNotice; ///< Who needs to know if file changes
	private int leftMargin, topMargin; ///< Insets (in pixels)
	private int hpixel, vpixel; ///< Pixels per character
    private TextLine currentLine; ///< Current line for seek
    private int currentLineno; ///<Current line number
    private int currentOffset; ///<Offset in current line
	private int location; ///< Current position (char index) for seek
    protected int lineTotal; ///< Number of lines in the file
    protected TextLine[] lineText; ///< The array of lines
	protected int textLength; ///< Number of characters in the file
	protected ChangeStack undoStack=null, redoStack=null; ///< Change stacks

	private int serialId; ///< Current change id
	private EditorEventListener editor; ///< To send editor messages
	private TextEditorComponent text; ///< TextEditor associated with this FileBuffer
    private int maxCols_ = -1; ///< 暂存最大列数


	boolean includeFile( String fname ) throws IOException {
		char buf[]=null;

		if(fname!=null) {
			buf=read(new FileInputStream(fname));

			insert(buf);
			if(editor!=null) editor.totalLinesChanged(lineTotal);
		}

		// Loading leaves the stacks closed, so no undo can remove the loaded text; the caller
		// learns of an empty load by the true result.
		undoStack.close();
		redoStack.close();
		if(buf==null || buf.length==0) {
			return true;
		}
		return false;
	}


	/**
	 * Read from a stream and return the file contents.
	 *
	 * <p>
	 *
	 * Handles "out-of-memory" by trying to read the stream into successively
	 * smaller buffers.  If only part of the stream fits, the file is made read-only.
	 *
	 * @exception IOException If unable to read the stream
	 */
    public char[] read(InputStream input) throws IOException {
    	InputStreamReader reader = new InputStreamReader(input);

    	char[] buf;
		int i, len, total_len;
		// available() gives the size to read; the single read() below takes at most that many
		// chars, and fewer if the stream decodes to fewer chars than bytes.
		len = total_len = input.available();
		// Halve the request until allocation succeeds; e.g. 1000 chars that fail to fit try 500,
		// then 250, and so on.
		while(true) {
			try {
				buf = new char[len];
				break;
			} catch(OutOfMemoryError oome) { len/=2; }
		}
		// A smaller buffer means only the first part of the stream is read, so the buffer is made
		// read-only to keep a partial save from overwriting the whole file.
		if(total_len != len) {
			if(editor!=null)
				editor.postMessage("OutOfMemory, only part of file is loaded");
			readOnly = true;
		}
    	
    	i = reader.read( buf, 0, buf.length );
    	reader.close();
    	
    	if( i==-1 )
    		return new char[0];
    	// Trim so the caller gets exactly the chars read; an end-of-stream read returns an empty
    	// array.
    	if(i==buf.length)
    		return buf;
    	
    	char[] newBuf = new char[i];
    	System.arraycopy(buf, 0, newBuf, 0, i);
    	
    	return newBuf;
    }
    
    /**
     * 效果与includeFile一样
     */
	boolean includeInput( InputStream input) throws IOException {
		final char buf[] = read(input);

		insert(buf);
		
		undoStack.close();
		redoStack.close();
		if(buf.length==0) {
			return true;
		}
		return false;
	}

	FileBuffer(TextEditorComponent text, EditorEventListener editor) {

		// insert() sets changed while loading, so the file constructors call clearChanged() once
		// loading is done.
		changed=false; // Will get clobbered by operations below

		this.editor=editor;
		this.text=text;

		// All new files start with no lines
		lineText=null;
		emptyBuffer();
		serialId=0;
		resetChangeStacks();
	}


	FileBuffer(TextEditorComponent text, EditorEventListener editor, String file) {
		this(text,editor);

		try {
			includeFile(file);
		} catch(IOException e) { }
		clearChanged();
	}


	FileBuffer(TextEditorComponent text, EditorEventListener editor, InputStream input) {
		this(text,editor);

		try {
			includeInput(input);
		} catch(IOException e) { }
		clearChanged();
	}


	/**
	 * Return a line within the editor.
	 *
	 * @param lineNumber The line to return (origin 0)
	 * @return A reference to the line, or null if it is out of range.
	 */
    public TextLine getLine( int lineNumber ) {
        return (lineNumber>=0 && lineNumber<lineTotal) ? lineText[ lineNumber ] : null;
    }
    
    public TextLine[] getTexts(){
    	return lineText;
    }


	/**
	 * Get the number of lines in the file.
	 */
	public int lineCount() { return lineTotal; }

    
    public int maxColumn(){
    	// The cached width only grows on insert; deletes do not lower it.
    	if(maxCols_ > 0) return maxCols_;
    	
    	int maxCol=0;
		for(int i=0;i<lineTotal; i++) {
			TextLine line = lineText[i];
			if(maxCol < line.getColumns(text.getTabSize()))
				maxCol = line.getColumns(text.getTabSize());
		}
		maxCols_ = maxCol;
		return maxCol;
    }

	/**
	 * Get the number of characters in the file.
	 */
	public int bytesCount() { return textLength; }


	void resetChangeStacks() {
		undoStack=new ChangeStack();
		redoStack=new ChangeStack();
	}


	/**
	 * Empty the buffer.
	 *
	 * <p>
	 *
	 * Used by the constructor.
	 */
	void emptyBuffer() {
		TextLine l=new TextLine();

		// Every buffer ends in a line holding only EOF_MARK; textLength counts it, so an empty
		// file has length 1.
		l.text=new char[32];
		l.length=1;
		l.location=0;
		l.text[0]=EOF_MARK;

		lineText=new TextLine[32];
		lineText[0]=l;
		lineTotal=1;
		textLength=1;
		location=0;
		currentLine=l;
        currentOffset=0;
        this.currentLineno = 0;
        clearChanged();
        redoStack = null;
        // The stacks are nulled here, so resetChangeStacks() must run before any insert() or
        // deleteText(), as the constructor does.
        undoStack = null;

		if(editor!=null) editor.totalLinesChanged(lineTotal);
	}


    public int insertFile( String fname ) throws IOException {
        insert(read(new FileInputStream(fname)));

        return 0;
    }


	protected void insert(char[] buf) {
		insert(buf,0,buf.length);
	}


	/**
	 * Insert a string at the current location.
	 *
	 * <p>
	 *
	 * @param newData The character array containing the data
	 * @param offset The offset to the beginning of the data
	 * @param len The length of the data
	 */
	void insert(char[] newData, int offset, int len) {
		serialId++;

		ChangeDesc change=new ChangeDesc(
			newData, seek(0,REL_ADDR), len, CH_INSERT, serialId
		);

		undoStack.push(change);
		redoStack.close();

		insert2(newData,offset,len);
	}
	
	private int getIndent( char[] temp ){
		if( temp==null ) return 0;
		int i = 0;
		int offset=getonelineOffset();
		// Only leading whitespace before the cursor counts, so the new line copies at most the
		// text left of the caret.
		while( i<offset ){
			char c=temp[i];
			if( c==' '||c=='\t' ){
				i++;
			}
			else{
				return i;
			}
		}
		return offset;
	}
	/**
	 * The newline is inserted first and the copied indent after it, so the new line starts with
	 * the same indent.
	 */
	void insertLine(){
		char[] temp;
		if( currentLine!=null ){
			int indent=getIndent( currentLine.text );
			if( indent!=0 ){
				temp = new char[indent+1];

				System.arraycopy( currentLine.text, 0, temp, 1, indent );
				temp[0] = '\n';
			}
			else{
				temp = new char[1];
				temp[0] = '\n';
			}
		}
        else{
            temp=new char[1];
            temp[0]='\n';
        }

        insert( temp,0,temp.length );
	}


	void deleteText(int len) {
		serialId++;

		if(len<=0) return;

        // Capture the text before it is removed so that undo can insert it back.
        String deletedData=extract( len );

        ChangeDesc change=new ChangeDesc(
            deletedData,seek(0,REL_ADDR), len,CH_DELETE, serialId
        );

		undoStack.push(change);
		// A new edit invalidates anything that could be redone.
		redoStack.close();

		deleteText2(len);
	}


	int undo() {
		ChangeDesc change=undoStack.pop();

		int retval;

		// If we are at the end of the list, this will return null
		if ( change!=null ) {
			redoStack.push(change); // put change on redo stack

			// Undo inverts the change: an insert is removed and a delete is reinserted, and the
			// result is the cursor position after the operation.
			if(change.kind==CH_INSERT) { // undo an insert
				seek( change.location, ABS_ADDR);
				deleteText2( change.length); // String is not needed on a delete
				retval=change.location;
			}
			else { // undo a delete
				seek( change.location, ABS_ADDR);
				insert2( change.data,0,change.length);
				retval=change.location+change.length;
			}
		}
		else {
			retval=-1;
		}

		return retval;
	}


	int redo() {
		ChangeDesc change=redoStack.pop();

		int retval;

		// If we are at the end of the list, this will return null
		if ( change!=null ) {

			undoStack.push(change); // put change on undo stack

			if(change.kind==CH_INSERT) { // redo an insert
				seek( change.location, ABS_ADDR);
				insert2(change.data,0,change.length);

				retval=change.location+change.length;
			}
			else { // redo a delete
				seek( change.location, ABS_ADDR);
				deleteText2(change.length);

				retval=change.location;
			}
		}
		else {
			retval=-1;
		}

		return retval;
	}


	boolean lastEventWasInsert() {
		// Reads the top of the undo stack without popping it.
		ChangeDesc change=undoStack.list; // peek at the list. maybe not the best way?

		if (change!=null)
			return change.kind==CH_INSERT || change.kind==CH_INSERT_STREAM;
		else
			return false;
	}


	boolean noMoreUndo() { return undoStack.list==null; }
	boolean noMoreRedo() { return redoStack.list==null; }


	int writeToString(StringBuffer output) {
		int j, len=0;


        for( int i=0; i<lineTotal; i+=1 ) {
			// Don't write out the last (fake) line
			if(i==lineTotal-1) // last line isn't real
				j=lineText[i].length-1;
			else
				j=lineText[i].length;
			output.append( lineText[i].text,0,j );
            len+=j;
		}

		return len;
	}


	int lastEventSize() {
		ChangeDesc change=undoStack.list; // peek at the list. maybe not the best way?

		if (change!=null)
			if(change.kind==CH_INSERT_STREAM || change.kind==CH_DELETE_STREAM)
                return 1;
			else
				return change.length;
		else
			return 0;
	}


	/** Return true if editor can modify this file. */
	boolean canChange() { return !readOnly; }


	/**
	 * Set the read/write state of the file.
	 *
	 * <p>
	 *
	 * Also set to "read only" by read() when only part of a file could be loaded.
	 */
	void setReadOnly(boolean b) { readOnly=b; }


	/** Set an indicator that the file has changed. */
	void setChanged() { changed=true; }


	/** Clear the file changed indicator. */
	void clearChanged() { changed=false; }


	/**
	 * Get the text array of a line, with line numbers starting at 1.
	 *
	 * @return The character array, or null if not found.
	 */
	char[] getTextAtLine( int line ) {
		// line numbers start at 1 here, so line 0 would index -1.
		if( line > lineTotal )
			return null;
		
		return lineText[ line - 1 ].text;
	}
	
	public String getStringAtLine( int line ){
		if( line > lineTotal )
			return null;
		
		final TextLine textLine = lineText[ line - 1 ];
		// The last line's EOF_MARK is not text
		return new String( textLine.text, 0, line==lineTotal ? textLine.length-1 : textLine.length );
	}

    int getNextIndent(){
        int i=0,indent=0;
        
        if( currentLineno+1 < lineTotal ){
            char[] text = lineText[ currentLineno+1 ].text;
            if( text==null ) return 0;
            
            while( i<text.length ){
                char c = text[ i ];
                if( c==' ' ){
                    indent++;
                }
                else if( c=='\t' ){
                    // A tab moves indent to the next multiple of 4: e.g. an indent of 5 becomes
                    // (5+4)>>2<<2 = 8, and 0 becomes 4.
                    indent+=1;
                    indent+=3;
                    indent>>=2;
                    indent<<=2;
                }
                else break;
                i++;
            }
            
            return indent;
        }
        else{
            return 0;
        }
        
    }
    int getNextOffset(){
        if( currentLineno+1 < lineTotal ){
            char[] text = lineText[ currentLineno+1 ].text;
            if( text==null ) return 0;
            
            int i=0;
            while( i<text.length ){
                char c = text[ i ];
                if( c==' '||c=='\t' ){
                    i++;
                }
                else break;
            }
            return i;
        }
        else return 0;

    }

    int getIndent(){
        int i=0,indent=0;
        if( currentLine.text==null ) return 0;
        
        while( i<currentLine.text.length ){
            char c = currentLine.text[ i ];
            if( c==' ' ){
                indent++;
            }
            else if( c=='\t' ){
                indent+=1;
                indent+=3;
                indent>>=2;
                indent<<=2;
            }
            else break;
            i++;
        }
        return indent;
    }
    int getOffset(){
        if( currentLine.text==null ) return 0;
        
        int i=0;
        while( i<currentLine.text.length ){
            char c = currentLine.text[ i ];
            if( c==' '||c=='\t' ){
                i++;
            }
            else break;
        }
        return i;
    }

	void tmpsave(String filename) throws IOException {
		// Unlike save(), this leaves the changed flag and any backup untouched.
		write( new FileOutputStream( filename ) );
	}


	boolean save(String filename) throws IOException {
		if(filename.length()==0) return false;

		File file=new File(filename);

		if(file.exists()) {
			if(file.isDirectory()) {
				throw new IOException();
			}
			if(! file.canWrite()) {
				throw new IOException();
			}
			File backup=new File(filename+".bak");

			// The old file is moved to a .bak copy first; if the rename fails, the write below
			// still overwrites the original.
			if( ! backup.exists() || backup.canWrite()) {
				file.renameTo( backup );
			}
		}

		write( new FileOutputStream( filename ) );

		clearChanged();

		return true;
	}


	boolean save(OutputStream output) throws IOException {
		if(output==null) return false;

		write(output);
		clearChanged();

		return true;
	}


	public int write(OutputStream output) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(output);
		int j, len=0;

        for( int i=0; i<lineTotal; i+=1 ) {
			// Don't write out the last (fake) line
			if(i==lineTotal-1) // last line isn't real
				j=lineText[i].length-1;
			else
				j=lineText[i].length;
			try {
				writer.write( lineText[i].text,0,j );
				len+=j;
			}
			catch(IOException e) {
				writer.close();
				throw e;
			}
		}
		writer.close();
		return len;
	}


	/** Insert a newline at the current position. */
	void insertNewline() {
		int k;

		setChanged();

        k=currentLineno+1;

		// Open a slot after the current line, then move the tail past the cursor into it; the
		// later locations shift by one for the newline.
		adjustLines(currentLineno+1,1);

        lineText[k]=currentLine.split(currentOffset);
		currentLine.appendNewline();
		lineText[k].location=lineText[k-1].location+lineText[k-1].length;
		scrollNotify();
        rippleChange(k+1,1,1);
		textLength++;
	}


	private void insert2(char[] newData, int offset, int len) {
		setChanged();

        int k;
        int newlineCount;
        int startOfLine,i;

		// First, see if there is a newline in the inserted file
		boolean lineSplitter=false;
		// i stops just past the first newline, so the current line takes everything up to and
		// including it.
		for(i=offset; i<offset+len; ++i) {
			if(newData[i]=='\n') {
				lineSplitter=true;
				++i;
				break;
			}
		}

		if(lineSplitter) { // at least one newline in len chars
			// Count newlines
			newlineCount=1;
			// newlineCount counts the newlines, which is the number of new lines; e.g. "a\nb\nc"
			// gives 2, so k = currentLineno+2 holds "c" plus the split tail.
			for(int j=i; j<offset+len; ++j) {
				if(newData[j]=='\n') newlineCount++;
			}
            k=currentLineno+newlineCount;
			adjustLines(currentLineno+1,newlineCount); // make room for the lines

			// Over write the fragment at the end of the line
            lineText[k]=currentLine.split(currentOffset);
            currentLine.insert(newData,offset,i-offset,currentOffset,text.getTabSize());
			if(maxCols_ < currentLine.getColumns(text.getTabSize()))
				maxCols_ = currentLine.getColumns(text.getTabSize());

			// Add lines, but not the fragment at the end
			for(int j=currentLineno+1; j<k; ++j) {
				startOfLine=i;
				while( i<offset+len ) {
					if(newData[i]=='\n'){ ++i; break; }
					++i;
				}
                
                lineText[j]=new TextLine();
                // Locations are chained from the previous line, so each must be set in order from
                // the top.
                lineText[j].location=lineText[j-1].location+lineText[j-1].length;
				lineText[j].insert(newData,startOfLine,i-startOfLine,0,text.getTabSize());
				if(maxCols_ < lineText[j].getColumns(text.getTabSize()))
					maxCols_ = lineText[j].getColumns(text.getTabSize());
			}

			// Add the fragment at the end of the line
            lineText[k].location=lineText[k-1].location+lineText[k-1].length;
            lineText[k].changed=true;
			if(i<offset+len) {
                lineText[k].insert(newData,i,offset+len-i,0,text.getTabSize());
				if(maxCols_ < lineText[k].getColumns(text.getTabSize()))
					maxCols_ = lineText[k].getColumns(text.getTabSize());
			}
		}
		else { // No newlines involved
            currentLine.insert(newData,offset,len,currentOffset,text.getTabSize());
			if(maxCols_ < currentLine.getColumns(text.getTabSize()))
				maxCols_ = currentLine.getColumns(text.getTabSize());
			newlineCount=0;
            k=currentLineno;
		}

		// location, currentLineno, currentLine, currentOffset don't change

		scrollNotify();

        // Lines after the last touched one shift by the line count and char count inserted.
        rippleChange(k+1,newlineCount,len);
		textLength+=len;
	}


	void adjustLines(int at, int delta) {
		if(delta>0) {
			// adjusting up
			if(lineText==null) lineText=new TextLine[32];

			// The array grows with 512 spare slots, so a run of single-line inserts does not copy
			// the array every time.
			if(lineTotal+delta>lineText.length) {
				TextLine[] newLines=new TextLine[lineTotal+delta + 512 ];
				System.arraycopy(lineText,0,newLines,0,lineTotal);
				lineText=newLines;
			}

			if(lineTotal-at>0) {
				System.arraycopy(lineText,at,lineText,at+delta,lineTotal-at);
			}
		}
		else { // adjusting down
			// A negative delta closes the gap: lines from at-delta onward move down to at.
			System.arraycopy(lineText,at-delta,lineText,at,lineTotal-at+delta);
		}

		lineTotal+=delta;
		if(editor!=null) editor.totalLinesChanged(lineTotal);
	}


	void scrollNotify() {
		if( scrollNotice!=null ) {
			scrollNotice.sizeChange(maxColumn()*hpixel+leftMargin, lineTotal*vpixel+topMargin );
		}
	}

	/**
	 * Ripple change through the location offsets.
	 * <p>
	 * @param at Start rippling here
	 * @param lineDelta Number of lines that changed
	 * @param locDelta Number of characters that changed
	 */
    void rippleChange( int at, int lineDelta, int locDelta ) {
        for( int i=at; i<lineTotal; ++i ) {
            lineText[i].adjustLineNumber( lineDelta, locDelta );
		}
	}



	int adjustForTab( int line, int col ){
		if( lineText[ line ].length == 0 )
			return 0;
			
		return lineText[ line ].adjustForTab( col, text.getTabSize() );
	}

	int seek( int newPos, int source ) {
		int mid, min, max;

		switch( source ) {
		case ABS_ADDR:
			location=newPos;
			break;

		case REL_BUFF:
			// Relative to the end of the text
			location=textLength+newPos;
			break;

		case REL_ADDR:
			// A zero relative seek returns location without touching currentLine, so insert() and
			// deleteText() can read the position cheaply.
			if(newPos==0) return location;
			// Relative seek
            location+=newPos;
			break;

		// A line number outside 0..lineTotal-1 leaves currentLine null, which getoneline() and
		// deleteText2() treat as "no line".
		case ABS_LINE:
			if( newPos>=0 && newPos<lineTotal ) {
                currentLineno=newPos; // lineno
                currentLine=lineText[newPos];
                currentOffset=0;
                location=lineText[newPos].location;
			}
			else {
				location = textLength;
				currentLine=null;
                currentOffset=0;
                currentLineno=lineTotal-1;
			}
			return location;

		}


		// Do a binary search for the text segment containing this point
		if(location>textLength) location=textLength;

		min=0;
		max=lineTotal;

		do {
			mid=min+(max-min)/2;

			if(location<lineText[mid].location) { // location too big
				max=mid;
			}
			else {
				// Past this line's end; if no later line exists, fall back to the last line so the
				// end of the text is still found.
				if(location >= lineText[mid].location+lineText[mid].length) { // too small
					min=mid+1;
					if(min < lineTotal) {
						continue;
					}
					mid = lineTotal - 1;
				}

				// Final selection
                currentLineno=mid;
				currentLine=lineText[mid];
                currentOffset=location-lineText[mid].location;

				return location;
			}

		} while(min<=max);

        // Reached only if the line locations stop being contiguous and ascending, since the clamp
        // above keeps location within range.
        throw new NullPointerException();
	}


	/** Position at the start of line ln, then advance by off within that line. */
	char[] getoneline(int ln, int off) {
		seek(ln,ABS_LINE); // position on line 'ln'

		if (currentLine==null) return null;
		currentOffset+=off;
		location+=off;
		return currentLine.text;
	}


	/** Show all lines as changed. */
	void initColor() {
		// Stops at the first empty slot, because lines fill the array from the front.
		if(lineText!=null) for(int i=0; i<lineText.length; ++i) {
			if(lineText[i]==null) return;
			lineText[i].changed=true;
		}
	}


	/** Return just-parsed list of tokens for a line. Parse it now if necessary. */
	TextLinePlus fetchPlus(int ln, boolean first) {
		return fetchPlus(ln,first,LanguageManager.getLanguage("Java"));
	}


	private int startCommentAt( String s, Language lang ) {
		StringPair[] marks=lang.getCommentMarks();

		if(marks==null||marks.length==0) return -1;

		for(int i=0; i<marks.length; ++i) {
			int at=s.indexOf(marks[i].start);
			if(at>=0) return at;
		}
		return -1;
	}


	private int endCommentAt(String s, Language lang) {
		StringPair[] marks=lang.getCommentMarks();

		if(marks==null||marks.length==0) return -1;

		for(int i=0; i<marks.length; ++i) {
			int at=s.indexOf(marks[i].end);
			if(at>=0) return at;
		}
		return -1;
	}


	/**
	 * There is always one more line "lineTotal" than actual. This way
	 * there is always something after the last line. Otherwise, you
	 * could never type at the last line, as there would be no place
	 * to put the cursor, as the last line is an empty line.
	 */
	TextLinePlus fetchPlus(int ln, boolean first, Language lang) {
		if(ln<0) return null;
		if(first) {
			// Find good starting point
			int i=ln-1;
			boolean lastChanged=false;
			boolean lastcom=false;

			if(i>=0) {
				// Walks from the line above ln down to ln, reparsing lines with no comment info,
				// and continues while a comment state change ripples forward.
				while(i<ln) {
					while(i<ln) {
						if(! lineText[i].cominfo) break;
						++i;
					}
					if(i>0) lastcom=lineText[i-1].comstart;
					while(i<ln && (lineText[i].cominfo==false || lastChanged)) {
						if(lineText[i].cominfo==false) lastChanged=true;
						String s=new String(lineText[i].text);
						if(lastcom) { // we're in a comment
							int c=endCommentAt(s,lang);
							if(c>=0) {
								lineText[i].plus = new TextLinePlus( lineText[i].text, lastcom, lang );
								// A line whose last token is a comment leaves the next line inside
								// a comment.
								lastcom=lineText[i].plus.lastToken().kind==1; // comment token
								if(lastcom != lineText[i].comstart) {
									lineText[i].comstart=lastcom;
									lastChanged=true;
								}
							}
							else {
								lineText[i].comstart=true;
							}
						}
						else {
							int c=startCommentAt(s,lang);
							if(c>=0) {
								lineText[i].plus = new TextLinePlus( lineText[i].text, lastcom, lang );

								lastcom=lineText[i].plus.lastToken().kind==1; // comment token
								if(lineText[i].comstart != lastcom) {
									lineText[i].comstart=lastcom;
									lastChanged=true;
								}
							}
							else {
								lineText[i].comstart=false;
							}
						}
						lineText[i].cominfo=true;
						i++;
					}
				}
			}

			// Line ln is reparsed when anything above changed, when it is marked changed, or when
			// it was never parsed.
			if( lastChanged || lineText[ln].changed || lineText[ln].plus==null ) {

				lastcom = ln>0 ? lineText[ln-1].comstart : false;

				lineText[ln].plus = new TextLinePlus( lineText[ln].text, lastcom, lang );

				lastcom=getCurrentCom( lineText[ln].plus,ln );

				if( lineText[ln].comstart!=lastcom ) {
					lineText[ln].comstart=lastcom;
					lineText[ln].changed=lastChanged;
				}
				else lineText[ln].changed=false; // we already have good information

				if(i>=0) lineText[i].cominfo=true;
			}
		}
		else {
			// The non-first path reads lineText[ln-1], so ln must be at least 1 here.
			if( lineText[ln-1].changed || lineText[ln].changed || lineText[ln].plus==null ) {
				boolean savecom=lineText[ln].comstart;

				lineText[ln].plus = new TextLinePlus( lineText[ln].text, getLastCom(ln), lang );

				lineText[ln].comstart=getCurrentCom(lineText[ln].plus,ln);

				// A change in this line's comment state marks it changed, which forces the next
				// line to be reparsed.
				if(savecom!=lineText[ln].comstart) lineText[ln].changed=true;
				else lineText[ln].changed=false; // we already have good information

				lineText[ln].cominfo=true;
				lineText[ln-1].changed=false;
			}
		}

		return lineText[ln].plus;
	}


	boolean getCurrentCom(TextLinePlus plus, int ln) {
		if(plus==null) return false;

		if(plus.lastToken()==null)
			// No tokens: carry over the previous line's comment state
			return getLastCom(ln);


		if(plus.lastToken().kind==1) // comment token
			return true;
		else
			return false;
	}


	boolean getLastCom(int ln) {
		if(ln==0) return false;

		return lineText[ln-1].comstart;
	}

	// Offset within the current line
	int getonelineOffset(){       
		return currentOffset;
	}


	/** Extract bytes from the file.*/
	String extract(int len) {
        int offset=currentOffset;
        int j;
        String accum=null;

		// We don't worry about calculating location because we're going to delete this stuff anyway
        for( int i=currentLineno; len!=0 && i<lineTotal; i+=1 ) {
            j=lineText[i].length - offset;
			if(j>len) j=len;

			String s=new String(lineText[i].text,offset,j);

			if(accum!=null) accum=accum+s;
			else accum=s;

			len-=j;
            offset=0;
		}

		return accum;
	}


	void setScrollNotice(TextEditorComponent notice) {
		scrollNotice=notice;

		if(notice!=null) {
			notice.sizeChange(maxColumn()*hpixel+leftMargin, lineTotal*vpixel+topMargin );
		}
	}


	void setDisplayAttributes( int leftMargin, int topMargin, int hpixel, int vpixel ) {
		this.leftMargin=leftMargin;
		this.topMargin=topMargin;
		this.hpixel=hpixel;
		this.vpixel=vpixel;

		if(scrollNotice!=null)
			scrollNotice.sizeChange( maxColumn()*hpixel+leftMargin, lineTotal*vpixel+topMargin );
	}


	/** Delete characters from the file. Caller must handle undo. */
	private void deleteText2(int len) {

		if( currentLine==null ) return;
		// Deletion is limited to what remains up to the end of the text.
		if( location+len > textLength )
			len = textLength - location;

		int savedLen=len;
        int newlineCount;
		setChanged();

		// First delete as much as we can from this line
        if( currentOffset+len>=currentLine.length ) { // delete more than a line
            // i includes this line's newline, so removing it lets the next line be merged in.
            int i=currentLine.length-currentOffset;

			// Delete remainder of this line
            currentLine.delete(currentOffset,i,text.getTabSize());
            
			len-=i; // i chars were removed
			textLength-=i; // make max offset from current position
			// Now eat subsequent lines
            int j;
            int k;
            for( j=currentLineno+1; j<lineTotal; j+=1 ) {
                if(len>=lineText[j].length)
					// We have more length to delete than this entire line
                    k=lineText[j].length;
				else
                    k=len;

                lineText[j].delete( 0, k, text.getTabSize() );
				textLength-=k; // location doesn't change
				len-=k;
				currentLine.merge(currentLineno,lineText[j], text.getTabSize());
				if(maxCols_ < currentLine.getColumns(text.getTabSize()))
					maxCols_ = currentLine.getColumns(text.getTabSize());
				// Stop once the count is used up, unless the next line was emptied completely; an
				// empty line is merged too, so its slot is removed.
				if(len==0 && lineText[j].length!=0) break;
			}
            // j-currentLineno is the number of lines folded into the current one; their slots are
            // removed next.
            newlineCount=j-currentLineno;

			// Remove the merged lines from the line array
            adjustLines(currentLineno+1,-newlineCount);
		}
		else { // Deletion entirely within this line
            currentLine.delete(currentOffset,len,text.getTabSize());
            textLength-=len;
            newlineCount=0;
		}


		scrollNotify();

        // savedLen is the requested length after the end-of-text limit, so later locations shift
        // by exactly what was removed.
        rippleChange(currentLineno+1, -newlineCount, -savedLen);
	}


	/** Merge a String into text at the current file offset. */
	void merge(String s) { insert(s.toCharArray(),0,s.length()); }


    void getLineno( int [] results ){
        results[ 1 ] = currentOffset;
        results[ 0 ] = currentLineno;
    }
	

	/** Search in current buffer from the current location, wrapping around. */
	FileRange search(SearchPattern sp) throws SearchException {
		if(sp.backward()) return search_backward(sp);
		else return search_forward(sp);
	}


	private FileRange search_forward(SearchPattern sp) throws SearchException {
		TextLine line;
		int j,match;
		int patternLen=sp.pattern().length();

        int i=currentLineno;
        j=currentOffset;

		while( i<lineTotal ){
            line=lineText[ i ];
			try {
				// search throws SearchException when a line has no match, which moves the scan to
				// the next line.
				match=sp.search(line.text,j,line.length-j);
				int xpos=line.location+match;
				seek( xpos, ABS_ADDR );

				return new FileRange(xpos,patternLen);
			} catch(SearchException e) { }

            j=0; i++;
		}

        i=j=0;
        // The wrap pass rescans from the top through the starting line and marks the range as
        // wrapped.
        while( i<lineTotal && i<=currentLineno ){
            line=lineText[ i ];
			try {
				match=sp.search(line.text,j,line.length-j);
				int xpos=line.location+match;
				seek( xpos, ABS_ADDR );

				return new FileRange(xpos,patternLen,true);
			} catch(SearchException e) { }

			j=0; i++;
		}

		throw new SearchException();
	}


    private int replaceLine(int lineNo, int offset, int end, SearchPattern sp, char[] replace){
        int match;
        int count = 0;
        int j = offset;
        int patternLen=sp.pattern().length();

        // Matches must end by end, or by the end of the line when end is negative.
        while( true ){
            TextLine line = lineText[lineNo];
            int stop = ( end<0 || end>line.length )? line.length : end;
            try {
                match=sp.search( line.text, j, stop-j );
            } catch(SearchException e) { break; }

            // Each match is replaced through deleteText and insert, so undo, textLength and the
            // later lines follow; searching resumes after the inserted text so that text is not
            // matched again.
            seek( line.location+match, ABS_ADDR );
            deleteText( patternLen );
            insert( replace, 0, replace.length );

            j = match + replace.length;
            if( end>=0 ) end += replace.length - patternLen;
            count++;
        }

        return count;
    }
    int replaceAll( SearchPattern sp, String s ){
        int startLineNo=currentLineno;
        int startOffset=currentOffset;
        int j=currentOffset;
        int i;
        
        int count = 0;

        char[] replace = new char[ s.length() ];
        for( i=0; i<replace.length; i++ )
            replace[ i ] = s.charAt( i );
        
        for( i=currentLineno; i<lineTotal; i++ ){
            count += replaceLine( i, j, -1, sp, replace );
            j=0;
        }
        // The wrap pass scans again from the top up to the starting point.
        for( i=0; i<lineTotal && i<=startLineNo; i++ )
            count += replaceLine( i, 0, i==startLineNo? startOffset : -1, sp, replace );
        
        return count;
    }


	private FileRange search_backward(SearchPattern sp) throws SearchException {
		TextLine line;
		int i,j,match;

		// This value is overwritten on the next statement.
		j=currentOffset-(sp.pattern().length()+1)/2;

		// Grab a character from previous buffer if we aren't at the beginning of this one
		j=currentOffset;
		// Step back one char so a match that starts exactly at the cursor is skipped.
		if(j>0 && sp.pattern().length() >= 1) {
			--j;
		}
		int startline=currentLineno; // save a little
		if(j <= 0)--startline;

		int patternLen=sp.pattern().length();

		for(i=startline; i>=0; --i) {
			line=lineText[i];

			if( i != currentLineno ) j = line.length - 1;

			try {
				match=sp.search(line.text,j,j+1);
				int xpos=line.location+match;

				seek( xpos, ABS_ADDR );

				return new FileRange(xpos,patternLen);
			} catch(SearchException e) { }
		}

		// If not found in upper lines, search entire file
		// and find next match above currentOffset
		for(i=lineTotal-1; i>=currentLineno; --i) {
			line=lineText[i];
			try {
				match=sp.search(line.text,line.length-1,line.length);
				int xpos=line.location+match;
				seek( xpos, ABS_ADDR );

				return new FileRange(xpos,patternLen,true);
			} catch(SearchException e) { }

			j=0;
		}

		throw new SearchException();
	}


	/** Return true if the file buffer has changed. */
	public boolean hasChanged() { return changed; }


	/** Renormalize the filepoint. */
	public void renormalize( FilePoint fp ) {
		if (fp.normal) return; // already normalized

		// Make sure we have a good linenumber
		int pos=fp.lpos+fp.offset;
		// The seek recomputes line and offset from the absolute position, so a point whose offset
		// ran past its line is moved to the right line.
		seek( pos, ABS_ADDR); // Also updates current line and offset

		fp.line=currentLineno;
		fp.offset=currentOffset;
		fp.lpos=pos-fp.offset;
		fp.normal=true;
	}
}
