/*
 * Builds and shows a Find window over a TextEditorComponent, prefilled with the editor's selected
 * text and coloured like its language. OK, or Enter in the text field, turns the field text into a
 * search pattern after transform handles its escapes. A ticked ID box gives a SearchIdent,
 * otherwise a SearchPatternImpl, and both take the Backward and Ignore Case boxes. The chosen
 * settings go into the default_ fields and searchString, and a SearchTask runs on
 * ThreadProcessor's default worker before the window is disposed. Cancel, or closing the window,
 * disposes it without searching.
 */
package raldevel.component;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;

class SearchFormImpl extends Frame {
    boolean default_backward;
    boolean default_findid;
    boolean default_ignorecase;
    boolean cache_;
    String searchString = "";
    
    TextEditorComponent ed;

    TextField searchField;
    String initialText;
    Checkbox findid;
    Checkbox backward;
    Checkbox ignorecase;
    Button cancelButton;
    
    /**
     * Lays out, places and shows the window, so constructing the object opens it.
     */
    public SearchFormImpl(TextEditorComponent ed) {
	super("Find");

	initialText = ed.getSelectedString();
        setBackground(ed.getLanguage().getBackgroundColor());

	if (cache_ && (initialText == null || initialText.equals(""))) {
	    initialText = searchString;
        }

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        this.ed = ed;
        setLayout(gridbag);

	// add the text Label

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;
        c.weighty = 1.0;
        
	add(new Label("Find: ", Label.RIGHT), gridbag, c);
        // REMAINDER ends the row after the text field and stays set, so the button panel gets a
        // row of its own.
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        c.weightx = 1.0;

        searchField = new TextField(initialText, 40);

	add(searchField, gridbag, c);

	Panel buttons = new Panel();
        buttons.setLayout(new FlowLayout());

	backward = new Checkbox("Backward?");
	if (cache_) {
	    backward.setState(default_backward);
        }
	buttons.add(backward);

	ignorecase = new Checkbox("Ignore Case?");
	if (cache_) {
	    ignorecase.setState(default_ignorecase);
        }
	buttons.add(ignorecase);

	findid = new Checkbox("Search for ID ?");
	if (cache_) {
	    findid.setState(default_findid);
        }
	buttons.add(findid);

	buttons.add(new Button("OK"));
	buttons.add(cancelButton = new Button("Cancel"));
        
        c.weighty = 0.0;
	add(buttons, gridbag, c);

	pack();

	// Center this frame over the editor's frame.
	Dimension frameSize = ed.getFrame().size();
	Point frameLoc = ed.getFrame().location();
	Dimension mySize = size();
	// Centres on the editor frame: a frame at (100,100) sized 800x600 and a window of 400x120 give
	// x = 100+400-200 = 300 and y = 100+300-60 = 340.
	int x = frameLoc.x + frameSize.width/2 - mySize.width/2;
	int y = frameLoc.y + frameSize.height/2 - mySize.height/2;

	// Moves to the centred spot at the packed width and the preferred height; the following pack
	// resizes again without moving it.
	reshape(x, y, size().width, this.preferredSize().height);

	pack();

	requestFocus();
	searchField.requestFocus();
	searchField.selectAll();
	setVisible(true);
    }

    /**
     * Registers the constraints for the component before adding it to the frame.
     */
    void add(Component c, GridBagLayout g, GridBagConstraints gc) {
        g.setConstraints(c, gc);
        add(c);
    }

    @Override
    public boolean action(Event e, Object arg) {
	// Any button other than Cancel acts as OK.
	if (e.target instanceof Button) {
	    if (e.target == cancelButton) {
		setVisible(false);
		dispose();
		return true;
	    }
	    setVisible(false);

            SearchPattern pat;

	    // The assignments inside these calls store the settings as the last-used ones while
	    // building the pattern.
	    if (default_findid = findid.getState()) {
	        pat = new SearchIdent(transform(searchString = searchField.getText()),
			             default_backward = backward.getState(),
				     default_ignorecase = ignorecase.getState());
	    } else {
                pat = new SearchPatternImpl(transform(searchString = searchField.getText()),
			 default_backward = backward.getState(),
			 default_ignorecase = ignorecase.getState());
	    }
            
	    ThreadProcessor.defaultWorker().execute(new SearchTask(ed, pat));
	    dispose();
	} else if (e.target instanceof TextField) {
	    setVisible(false);

            SearchPattern pat;

	    if (default_findid = findid.getState()) {
	        pat = new SearchIdent(transform(searchString = searchField.getText()),
			             default_backward = backward.getState(),
				     default_ignorecase = ignorecase.getState());
	    } else {
                pat = new SearchPatternImpl(transform(searchString = searchField.getText()),
			 default_backward = backward.getState(),
			 default_ignorecase = ignorecase.getState());
	    }
            
	    ThreadProcessor.defaultWorker().execute(new SearchTask(ed, pat));
	    dispose();
	}
        return true;
    }

    @Override 
    public boolean handleEvent(Event evnt) {
	if (evnt.id == Event.WINDOW_DESTROY) {
	    setVisible(false);
	    dispose();
	    return true;
	}
        return super.handleEvent(evnt);
    }

    /**
     * Handles backslash escapes: a backslash followed by t, n or r becomes a tab, newline or
     * carriage return, and before any other character it yields that character, so two backslashes
     * give one. A lone trailing backslash is kept and ends the result.
     */
    static String transform(String s) {
        String result = "";
	for (int i=0; i<s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '\\') {
		if (i + 1 >= s.length()) {
		    result += c;
                    return result;
		}
		c = s.charAt(i+1);
		if (c == 't') {
		    result += '\t';
                } else if (c == 'n') {
		    result += '\n';
                } else if (c == 'r') {
		    result += '\r';
                } else {
		    result += c;
		}
		i++;
	    } else {
		result += c;
	    }
	}

	return result;
    }
}
