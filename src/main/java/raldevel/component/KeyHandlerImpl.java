/*
 * Turns key presses into calls on a Seditor pad and its TextEditorComponent. keyPressed matches
 * the character value first. A key of 0 has no character, so the virtual key code in code chooses
 * the action, while AWT Event constants, control characters and printable characters are matched
 * directly. With Ctrl, arrow keys move by word or scroll; with Shift or Meta they extend a drag;
 * otherwise they move by character or line. Most branches end with one repaint of the display.
 */
package raldevel.component;

import java.awt.Event;
import java.awt.event.KeyEvent;

class KeyHandlerImpl implements KeyHandler{

    /**
     * Both fields are set once in the constructor. textEditor takes movement and search commands,
     * and text takes editing, paging and scrap commands.
     */
    protected TextEditorComponent textEditor;
    protected Seditor text;

    KeyHandlerImpl(TextEditorComponent textEditor, Seditor text){
    	this.textEditor = textEditor; 
    	this.text = text;
    }

/**
* Key input handler, called when a key is pressed. Handles cursor
* movement, editing keys and the search/replace shortcuts; printable
* characters are entered into the text.
*/
    public void keyPressed(int key, int modifiers, int code) {
        // F2 and F3 clear this to skip the final repaint; F3 calls redraw itself instead.
        boolean toRepaint = true;

        switch (key) {

        case '\n': case '\r': case 0xff0d:  
            text.enterKey(); 
            break;
        // the backspace key is not necessarily '\b' on every keyboard
        case '\b': case 0xff08:  
            text.backspace(); 
            break;

        // A key value of 0 carries no character, so only the KeyEvent virtual code in code decides
        // the action.
        case 0:
            switch (code) {
            case KeyEvent.VK_LEFT:
                if ((modifiers & KeyEvent.CTRL_MASK) != 0)
                    textEditor.leftWord();
                else 
                    if ((modifiers & KeyEvent.SHIFT_MASK) != 0 ||
                        (modifiers & KeyEvent.META_MASK) != 0)
                        text.dragLeft();
                    else textEditor.leftChar();
                // Left moves repaint here and again at the end of keyPressed; right, up and down
                // moves get only the final repaint.
                text.repaintDisplay();
                break;
            case KeyEvent.VK_RIGHT:
                if ((modifiers & KeyEvent.CTRL_MASK) != 0) 
                    textEditor.rightWord();
                else 
                    if ((modifiers & KeyEvent.SHIFT_MASK) != 0 ||
                        (modifiers & KeyEvent.META_MASK) != 0)
                        text.dragRight();
                     else textEditor.rightChar();
                    break;
                case KeyEvent.VK_DOWN:
                    // Ctrl+Down calls scrollUp and Ctrl+Up calls scrollDown, the same pairing used
                    // in the Event.UP and Event.DOWN cases below.
                    if ((modifiers & KeyEvent.CTRL_MASK) != 0) 
                        textEditor.scrollUp(); 
                    else
                        if ((modifiers & KeyEvent.SHIFT_MASK) != 0 ||
                            (modifiers & KeyEvent.META_MASK) != 0)
                            text.dragDown();
                        else textEditor.downLine();
                    break;
                case KeyEvent.VK_UP:
                    if ((modifiers & KeyEvent.CTRL_MASK) != 0) 
                        textEditor.scrollDown();
                    else
                        if ((modifiers & KeyEvent.SHIFT_MASK) != 0 ||
                            (modifiers & KeyEvent.META_MASK) != 0)
                            text.dragUp();
                        else textEditor.upLine();
                    break;
                // With Ctrl, the page keys jump to the top or bottom of the window instead of
                // moving one page.
                case KeyEvent.VK_PAGE_UP:
                    if ((modifiers & KeyEvent.CTRL_MASK) != 0) 
                        text.topWindow();
                    else text.pageUp();
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    if ((modifiers & KeyEvent.CTRL_MASK) != 0) 
                        text.bottomWindow();
                    else text.pageDown();
                    break;
                // With Ctrl, Home and End go to the start or end of the file instead of the line.
                case KeyEvent.VK_HOME:
                    if ((modifiers & KeyEvent.CTRL_MASK) != 0) 
                        textEditor.beginFile();
                    else textEditor.beginLine();
                    break;
                case KeyEvent.VK_END: 
                    if ((modifiers & KeyEvent.CTRL_MASK) != 0) 
                        textEditor.endFile(); 
                    else textEditor.endLine();
                    break;
                // Copying to the scrap leaves the text as it is, so no repaint is requested.
                case KeyEvent.VK_F2: 
                    toRepaint = false;
                    text.copyToScrap();
                    break;
                case KeyEvent.VK_F6: 
                    EditorLib.insertFileDialog(textEditor); 
                    break;
                // The last search or replace can only be repeated when the component is a
                // JavaeditorComponent; any other editor just gets a redraw.
                case KeyEvent.VK_F3: 
                    toRepaint = false;
                    if (textEditor instanceof JavaeditorComponent)
                        ((JavaeditorComponent)textEditor).repeatLast(); 
                    text.redraw();
                    break;

                case KeyEvent.VK_F4: 
                    text.pasteFromScrap();
                    break;

                case KeyEvent.VK_F5: 
                    text.cutToScrap();
                    break;
                }
                // Ends the case 0 branch, so virtual codes never fall into the Event cases below.
                break;

            // Key values from the older AWT Event model get the same bindings as the KeyEvent
            // codes above, so both kinds of key value lead to the same action.
            case Event.UP: 
                if ((modifiers & Event.CTRL_MASK) != 0) 
                    textEditor.scrollDown(); 
                else
                    if ((modifiers & Event.SHIFT_MASK) != 0 || 
                        (modifiers & Event.META_MASK) != 0)
                        text.dragUp();
                    else textEditor.upLine();
                break;

            case Event.DOWN:
                if ((modifiers & Event.CTRL_MASK) != 0) 
                    textEditor.scrollUp();
                else 
                    if ((modifiers & Event.SHIFT_MASK) != 0 ||
                        (modifiers & Event.META_MASK) != 0)
                        text.dragDown();
                    else textEditor.downLine();
                break;

            case Event.LEFT: 
                if ((modifiers & Event.CTRL_MASK) != 0) 
                    textEditor.leftWord();
                else
                    if ((modifiers & Event.SHIFT_MASK) != 0 ||
                        (modifiers & Event.META_MASK) != 0)
                        text.dragLeft();
                    else textEditor.leftChar(); 
                text.repaintDisplay();
                break;

            case Event.RIGHT: 
                if ((modifiers & Event.CTRL_MASK) != 0) 
                    textEditor.rightWord();
                else
                    if ((modifiers & Event.SHIFT_MASK) != 0 ||
                        (modifiers & Event.META_MASK) != 0)
                        text.dragRight();
                    else textEditor.rightChar(); 
                break;

            case Event.PGUP: 
                if ((modifiers & Event.CTRL_MASK) != 0) 
                    text.topWindow();
                else text.pageUp(); 
                break;

            case Event.PGDN: 
                if ((modifiers & Event.CTRL_MASK) != 0) 
                    text.bottomWindow(); 
                else text.pageDown(); 
                break;

            case Event.HOME: 
                if ((modifiers & Event.CTRL_MASK) != 0) 
                    textEditor.beginFile(); 
                else textEditor.beginLine(); 
                break;

            case Event.END: 
                if ((modifiers & Event.CTRL_MASK) != 0) 
                    textEditor.endFile(); 
                else textEditor.endLine(); 
                break;

            case Event.F2: 
                toRepaint = false;
                text.copyToScrap();
                break;

            case Event.F6: 
                EditorLib.insertFileDialog(textEditor); 
                break;

            case Event.F3: 
                toRepaint = false;
                if (textEditor instanceof JavaeditorComponent)
                    ((JavaeditorComponent)textEditor).repeatLast(); 
                text.redraw();
                break;

            case Event.F4: 
                text.pasteFromScrap();
                break;

            case Event.F5: 
                text.cutToScrap();
                break;

            // special handling of Ctrl-Z, Ctrl-Y in the editor
            // to automatically cancel selection upon these keys

            case 0x19:  // Ctrl-Y
                // With a selection active, Ctrl-Y and Ctrl-Z only turn the selection off. A second
                // press then redoes or undoes.
                if (text.selection != null)
                    text.selection_off();
                else text.redo();
                break;

            case 0x1a:  // Ctrl-Z
                if (text.selection != null)
                    text.selection_off();
                else text.undo();
                break;
            case 0x03:  //Ctrl-C
                text.copyToScrap();
                // This repaint is followed by the final repaint at the end of keyPressed.
                text.repaintDisplay();
                break;
            case 0x04:  //Ctrl-D
                text.deleteLine();
                break;
            case 0x17:  //Ctrl-W
                text.deleteWord();
                break;
            case 0x12:  //Ctrl-R
                // A JavaeditorComponent opens its own form and records the operation for F3; any
                // other editor gets the general EditorLib dialog, which records nothing here.
                if (textEditor instanceof JavaeditorComponent)
                    ((JavaeditorComponent)textEditor).replace();
                else EditorLib.replaceDialog(textEditor);
                break;
            case 0x06:  //Ctrl-F
                if (textEditor instanceof JavaeditorComponent)
                    ((JavaeditorComponent)textEditor).find();
                else EditorLib.searchDialog(textEditor);
                break;
            case 0x01:  //^A
                textEditor.beginLine();
                break;
            case 0x05:  //^E
                textEditor.endLine();
                break;
            case 0x10: //^P
                text.pageUp();
                break;
            case 0x0e: //^N
                text.pageDown();
                break;
            case 0x02: //^B
                text.bottomWindow();
                break;
            case 0x14: //^T
                text.topWindow();
                break;
            // ^U and ^L go to the start and end of the whole file, unlike ^T and ^B, which stay
            // within the window.
            case 0x15: //^U
                textEditor.beginFile();
                break;
            case 0x0c: //^L
                textEditor.endFile();
                break;
            case 0x16: //^V
                text.pasteFromScrap();
                break;
            case 0x18: //^X
                text.cutToScrap();
                break;
            case '\t'://Tab
            case 0xff09://Tab
                //keep the focus on the component while the tab is inserted
                text.hold_focus(true);
                text.tab();
                // Focus is requested again before hold_focus is released, so the pad holds the
                // focus once the tab is in.
                text.requestFocus();
                text.hold_focus(false);
                break;
            // Both values delete the character at the cursor.
            case 0x7f://Delete
            case 0xffff://Delete
                text.deleteCharacter();
                break;
            default:
                // Values from 32 to 255 are typed as characters; for example 'a' (97) is entered
                // as is. Any other value returns at once, so unhandled keys cause no repaint.
                if (key>=32 && key < 256) //do not handle Function keys
                    text.enterCharacter(key);
                else return;
        }
        // Reached for every handled key except F2 and F3, which clear toRepaint.
        if (toRepaint) text.repaintDisplay();
    }

}
