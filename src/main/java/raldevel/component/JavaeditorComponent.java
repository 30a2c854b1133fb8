/*
 * Combines a Seditor text pad and a MethodFileBuffer into one editing component, using the
 * language found by LanguageManager for the given name. The constructor builds the pad, installs
 * it as the shown component and the key receiver, maps a new or file-backed buffer, and clears the
 * changed flag. loadFile and loadStream replace the buffer the same way and also lay the text out
 * again. find and replace open their forms and record which one ran in lastOperation, so
 * repeatLast can run it again.
 */
package raldevel.component;

import java.io.IOException;
import java.io.InputStream;

/**
 * A text editing component that brings together the editor pad
 * and its file buffer, and adds search, replace and mark handling.
 */
public class JavaeditorComponent extends TextEditorComponent {
    
    protected static final int OP_NONE    = 0;
    protected static final int OP_SEARCH  = 1;
    protected static final int OP_REPLACE = 2;
    
    /**
     * Holds OP_NONE, OP_SEARCH or OP_REPLACE. As an int field it starts at 0, which is OP_NONE, so
     * repeatLast does nothing until find or replace has run.
     */
    protected int lastOperation;
       
	/**
	 * Both short constructors pass a null file, so the three-argument constructor creates an empty
	 * buffer instead of reading a file.
	 */
	public JavaeditorComponent(String langName){
		this(null, null, langName);
	}
    
	public JavaeditorComponent(EditorEventListener editor, String langName){
		this(null, editor, langName);
	}

    
    /** 
     * Creates an editor buffer primarily for java source files
     * although it can be used to edit other type of file.
     */
public JavaeditorComponent(String file, EditorEventListener ed, String langName) {
        super(ed);
        editor   = ed;
	
        Language lang =  LanguageManager.getLanguage(langName);
	
        // The pad is created and set up before any buffer exists; the buffer is only mapped onto
        // this component after that.
        text     = new Seditor(editor, this, lang);

        setComponent(text);
        receiver = text;
        setLanguage(lang);

        text.setScrollNotice(this);
        
        // A null file gives a buffer with no file behind it; otherwise the buffer is built from
        // the named file.
        if (file != null)
	    buffer  = new MethodFileBuffer(this, editor, file);
	else buffer = new MethodFileBuffer(this, editor);
	mapping(buffer);
        // Clearing the changed flag last means that filling the pad from the new buffer is not
        // left counting as an edit.
        clearChanged();
        text.requestFocus();	
    }

    public void loadFile(String file) {
	// The new buffer is mapped, laid out, then marked unchanged, in that order.
	FileBuffer f = new MethodFileBuffer(this, editor, file);
	mapping(f);
        layoutText();
        clearChanged();
	
    }

    public void loadStream(InputStream input) {
	FileBuffer f = new MethodFileBuffer(this, editor, input);
	mapping(f);
        layoutText();
        clearChanged();
    }
    
    public String pushMark(){
    	return text.pushMark();
    }
    
    public int popMark(){
    	return text.popMark();
    }
    
    public int getMarkLineNo(int index){
    	return text.getMarkLineNo(index);
    }

    public TextLine[] getTexts(){
    	return buffer.getTexts();
    }

    public void tmpsave(String tempFile) throws IOException{
    	buffer.tmpsave(tempFile);    
    }
    
    public FileBuffer getBuffer(){
    	return buffer;
    }

    /**
     * A search reuses the static pattern shared through TextEditorComponent, while a replace opens
     * the replace form again; OP_NONE matches no case and does nothing.
     */
    public void repeatLast() {
        switch (lastOperation) {
        case OP_SEARCH:
            find (TextEditorComponent.pattern);
            break;

        case OP_REPLACE:
            replace();
            break;
        }        
    }

    public void replace () {
        // When access control is on, the pad is told that changes are not allowed, and the method
        // returns before lastOperation is set. A later repeat therefore still runs the previous
        // operation.
        if (text.getAccessControl()) {
            text.changeAllowed(false);
            return;
        } 
        lastOperation = OP_REPLACE;
        searchWrapped = false;
	// The replace starts from the current cursor line and column, with searchWrapped reset, before
	// the form opens.
	replaceStartingLine   = text.curPos.line;
	replaceStartingColumn = text.curPos.column;
        new ReplaceFormImpl(this);
    }

    public void find () {
        lastOperation = OP_SEARCH;
        new SearchFormImpl(this);
    }

    /**
     * True only for OP_SEARCH and OP_REPLACE, so it is false before find or replace has run.
     */
    boolean lastOperationRepeatable() {
	if (lastOperation == OP_SEARCH ||
	    lastOperation == OP_REPLACE)
	    return true;
	return false;
    }

	
}
