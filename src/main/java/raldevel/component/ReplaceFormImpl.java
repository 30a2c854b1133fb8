/*
 * Gives a Find/Replace frame for a TextEditorComponent. OK builds a pattern from the find text,
 * SearchIdent if "Replace ID?" is checked or SearchPatternImpl otherwise, and looks for the first
 * match. On a match the dialog switches to step mode, where Skip and Replace move on match by
 * match and the frame closes when no match is left. Replace All builds its own pattern and
 * replaces everything in one editor call. Buttons are told apart by their labels.
 */
package raldevel.component;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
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

class ReplaceFormImpl extends Frame {

	String findString = "";
	String replaceString = "";
	boolean default_findid, default_ignorecase;
	boolean cache_;
	TextEditorComponent ed;
	TextField replaceField;
	TextField findField;
	Checkbox replaceall;
	Button skipButton, replaceButton, replaceallButton, okButton;
	Checkbox findid, ignorecase;
	SearchPattern pat;
	boolean firstUse = true;

	public ReplaceFormImpl(TextEditorComponent ed) {
		super("Replace");
		String initialText = ed.getSelectedString();
		setBackground(ed.getLanguage().getBackgroundColor());

		// With cache_ set and nothing selected, the find text left from earlier use is offered.
		if (cache_ && (initialText == null || initialText.equals("")))
			initialText = findString;

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		this.ed = ed;
		setLayout(gridbag);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.0;
		c.weighty = 1.0;
		add(new Label("Find: ", Label.RIGHT), gridbag, c);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the field ends its row.
		c.gridwidth = 0;
		c.weightx = 1.0;
		findField = new TextField(initialText, 40);
		add(findField, gridbag, c);

		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		add(new Label("Replace: ", Label.RIGHT), gridbag, c);
		c.gridwidth = 0;
		c.weightx = 1.0;
		replaceField = new TextField(replaceString, 40);
		add(replaceField, gridbag, c);

		Panel buttons = new Panel();
		buttons.setLayout(new FlowLayout());

		ignorecase = new Checkbox("Ignore Case?");
		if (cache_)
			ignorecase.setState(default_ignorecase);
		buttons.add(ignorecase);
		findid = new Checkbox("Replace ID?");
		if (cache_)
			findid.setState(default_findid);
		buttons.add(findid);
		buttons.add(replaceallButton = new Button("Replace All"));
		buttons.add(okButton = new Button("OK"));
		buttons.add(new Button("Cancel"));
		buttons.add(skipButton = new Button("Skip"));
		buttons.add(replaceButton = new Button("Replace"));
		skipButton.disable();
		replaceButton.disable();

		c.weighty = 0.0;
		findField.requestFocus();
		add(buttons, gridbag, c);

		pack();
		Dimension frameSize = ed.getFrame().getSize();
		Point frameLoc = ed.getFrame().getLocation();
		Dimension mySize = getSize();
		// Centers the dialog on the editor frame: a frame at x 100 with width 800 and a dialog 300
		// wide gives x = 100 + 400 - 150 = 350.
		int x = frameLoc.x + frameSize.width / 2 - mySize.width / 2;
		int y = frameLoc.y + frameSize.height / 2 - mySize.height / 2;
		setBounds(x, y, getSize().width, getPreferredSize().height);
		pack();
		setVisible(true);
		// The field ends up holding the current selection, fully selected so typing replaces it.
		findField.setText(ed.getSelectedString());
		findField.requestFocus();
		findField.selectAll();
	}

	/**
	 * Locks both fields so the pattern cannot change while stepping, and lets only Skip, Replace
	 * and Cancel act.
	 */
	void setDialogForReplace() {
		findField.disable();
		replaceField.disable();
		skipButton.enable();
		replaceButton.enable();
		okButton.disable();
		firstUse = false;
		setVisible(true);
		findField.requestFocus();
	}

	void add(Component c, GridBagLayout g, GridBagConstraints gc) {
		g.setConstraints(c, gc);
		add(c);
	}

	public boolean action(Event e, Object arg) {
		if (e.target instanceof Button) {
			// Any label other than those tested below falls into the Replace All branch.
			String cmd = (String) arg;
			if (cmd.equals("Cancel")) {
				setVisible(false);
				dispose();
				Container c = getParent();
				if (c != null)
					c.requestFocus();
				return true;
			}
			if (cmd.equals("OK")) {
				setVisible(false);
				String from = SearchFormImpl.transform(findString = findField.getText());
				// An empty pattern just leaves the frame hidden.
				if (from == null || from.length() == 0)
					return true;
				default_findid = findid.getState();
				default_ignorecase = ignorecase.getState();
				if (default_findid)
					this.pat = new SearchIdent(from, false, default_ignorecase);
				else
					this.pat = new SearchPatternImpl(from, false, default_ignorecase);
				// With no first match the frame stays hidden and the event is reported as not
				// handled.
				if (!ed.find(this.pat))
					return false;
				setDialogForReplace();
			} else if (cmd.equals("Skip")) {
				if (!ed.find(this.pat)) {
					setVisible(false);
					dispose();
					Container c = getParent();
					if (c != null)
						c.requestFocus();
				}
			} else if (cmd.equals("Replace")) {
				String to = SearchFormImpl.transform(replaceString = replaceField.getText());
				// Replaces the current match, then looks for the next one; when none is found the
				// frame is closed and focus goes back to the parent.
				ed.replace(to);
				if (!ed.find(this.pat)) {
					setVisible(false);
					dispose();
					Container c = getParent();
					if (c != null)
						c.requestFocus();
				}
			} else {
				// Replace All
				setVisible(false);
				String from = SearchFormImpl.transform(findString = findField.getText());
				if (from == null || from.length() == 0)
					return true;
				String to = SearchFormImpl.transform(replaceString = replaceField.getText());
				default_findid = findid.getState();
				default_ignorecase = ignorecase.getState();
				// This local pattern hides the field, so the pattern used by step mode is left
				// unchanged.
				SearchPattern pat;
				if (default_findid)
					pat = new SearchIdent(from, false, default_ignorecase);
				else
					pat = new SearchPatternImpl(from, false, default_ignorecase);
				ed.replaceAll(pat, to);
				dispose();
				Container c = getParent();
				if (c != null)
					c.requestFocus();
			}
			return true;
		}
		return false;
	}

	public boolean handleEvent(Event evnt) {
		// Closing the window disposes it, like Cancel.
		if (evnt.id == Event.WINDOW_DESTROY) {
			setVisible(false);
			dispose();
			return true;
		}
		return super.handleEvent(evnt);
	}

}
