/*
 * Getter and setter pairs for an editor view's look: scrollbar colours, tab size, background and
 * status colours, and a font and colour for each kind of text it colours.
 */
package raldevel.component;

import java.awt.Color;
import java.awt.Font;

/**
 * Fonts, colours and tab size of an editor's view.
 */
public interface DisplayProperties {
	void setScrollbarBackgroundColor(Color c);
	Color getScrollbarBackgroundColor();
	void setScrollbarForegroundColor(Color c);
	Color getScrollbarForegroundColor();
	void setTabSize(int s);
	int getTabSize();

	/**
	 * The fonts match the colours further down kind by kind: plain text, keywords, comments, types
	 * and constants.
	 */
	void setTextFont(Font f);
	Font getTextFont();
	void setKeywordFont(Font f);
	Font getKeywordFont();
	void setCommentFont(Font f);
	Font getCommentFont();
	void setTypeFont(Font f);
	Font getTypeFont();
	void setConstFont(Font f);
	Font getConstFont();

	void setBackgroundColor(Color c);
	Color getBackgroundColor();
	void setStatusColor(Color c);
	Color getStatusColor();
	void setKeywordColor(Color c);
	Color getKeywordColor();
	void setCommentColor(Color c);
	Color getCommentColor();
	void setTypeColor(Color c);
	Color getTypeColor();
	void setConstColor(Color c);
	Color getConstColor();
}
