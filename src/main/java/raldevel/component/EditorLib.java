/*
 * Static entry points that build search patterns and open the search, replace and insert-file
 * dialogs for a TextEditorComponent. The search and replace methods only construct their form
 * objects.
 */
package raldevel.component;

import java.awt.FileDialog;

//-------------------------------------------------------------------------------
//class EditorLib
public abstract class EditorLib {
    public static SearchPattern createSearchPattern(String s, boolean backward, boolean ignorecase) {
        return new SearchPatternImpl(s, backward, ignorecase);
    }
    
    public static SearchPattern createSearchIdent(String s, boolean backward, boolean ignorecase) {
	return new SearchIdent(s, backward, ignorecase);
    }

    public static void replaceDialog(TextEditorComponent editor) {
	new ReplaceFormImpl(editor);
    }

    public static void searchDialog(TextEditorComponent editor) {
	new SearchFormImpl(editor);
    }

    /**
     * Returns true both when the user cancels, which leaves getFile null, and when insertFile
     * succeeds; it returns false only when insertFile fails.
     */
    public static boolean insertFileDialog(TextEditorComponent editor)
    {
        FileDialog insertFileChooser=new FileDialog(editor.getFrame(),"Insert a File",FileDialog.LOAD);
        // A FileDialog is modal, so this call blocks until the user picks a file or cancels.
        insertFileChooser.setVisible(true);
        String file = insertFileChooser.getFile();
        String currentDir = insertFileChooser.getDirectory();
        if(file == null) return true;
        String path;
        // The directory and file name are joined by plain concatenation.
        if(currentDir!=null) path =currentDir+file; else path=file;
        if(editor.insertFile(path)) return true;
        return false;
    }

}
