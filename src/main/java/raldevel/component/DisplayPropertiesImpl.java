/*
 * Holds the colors, fonts and tab size used to draw text, and builds tables indexed by token kind
 * that give each kind its color and font. Defaults come from the field initializers; the Language
 * constructor copies that language's tables and settings instead. The setters for keyword,
 * comment, type and const styles rebuild the matching table, and each font setter also gives every
 * style the new size. Allocating a table that is still null is left to allocColorTable and
 * allocFontTable, which throw here.
 */
package raldevel.component;

import java.awt.Color;
import java.awt.Font;

//-----------------------------------------------------
class DisplayPropertiesImpl implements DisplayProperties,TokenConst {
    protected Color keywordColor = new Color(0, 0, 170);
    protected Color commentColor = new Color(170, 0, 0);
    protected Color constColor = new Color(200, 90, 0);
    protected Color typeColor = new Color( 128, 0, 170);
    protected Color backgroundColor = new Color(210, 210, 210);
    protected Color statusColor = new Color(170, 190, 200);
    protected Color scrollbarForegroundColor = new Color(170, 190, 200);
    protected Color scrollbarBackgroundColor = new Color(220,237,237);
    protected Font textFont = new Font("Courier", Font.PLAIN, 12);
    protected Font constFont = new Font("Courier", Font.PLAIN, 12);
    protected Font commentFont = new Font("Courier", Font.ITALIC, 12);
    protected Font typeFont = new Font("Courier", Font.BOLD, 12);
    protected Font keywordFont = new Font("Courier", Font.BOLD, 12);
    protected int tabSize = 4;
    /**
     * Indexed by token kind; entries are filled by setColorTable and setFontTable.
     */
    protected Color[] colorTable;
    protected Font[] fontTable;
    protected int baseToken;
    /**
     * When positive, every kind at or above typeBase that is not listed explicitly gets the type
     * style; at 0 that rule is off.
     */
    protected int typeBase;

    /**
     * Leaves both tables null, so the first setFontTable or setColorTable call goes through the
     * alloc hooks.
     */
    protected DisplayPropertiesImpl() {
        colorTable = null;
        fontTable = null;
    }

//------------------------------------

    public DisplayPropertiesImpl(Language lang) {
        // The cast accepts only LanguageImpl; any other Language throws ClassCastException.
        LanguageImpl langImpl = (LanguageImpl)lang;

        // The tables are copied into new arrays, so rebuilding them later writes only to this
        // object's arrays.
        colorTable = new Color[langImpl.getColorTable().length];
        fontTable = new Font[langImpl.getFontTable().length];

        System.arraycopy(langImpl.getColorTable(),
            0,colorTable,0,colorTable.length);
        System.arraycopy(langImpl.getFontTable(),
            0,fontTable,0,fontTable.length);

        // These reads replace the field initializer defaults.
        keywordColor = lang.getKeywordColor();
        commentColor = lang.getCommentColor();
        constColor = lang.getConstColor();
        typeColor = lang.getTypeColor();
        backgroundColor = lang.getBackgroundColor();
        statusColor = lang.getStatusColor();
        scrollbarBackgroundColor = lang.getScrollbarBackgroundColor();
        scrollbarForegroundColor = lang.getScrollbarForegroundColor();
        textFont = lang.getTextFont();
        constFont = lang.getConstFont();
        commentFont = lang.getCommentFont();
        typeFont = lang.getTypeFont();
        keywordFont = lang.getKeywordFont();
        tabSize = lang.getTabSize();
    }

//-----------------------------------------------------

    public void setScrollbarBackgroundColor(Color c) {
        scrollbarBackgroundColor=c;
    }
    public void setScrollbarForegroundColor(Color c) {
        scrollbarForegroundColor=c;
    }
    public Color getScrollbarBackgroundColor() {
        return scrollbarBackgroundColor;
    }
    public Color getScrollbarForegroundColor() {
        return scrollbarForegroundColor;
    }

    private void setFont(Font font) {
        // Each style keeps its own style bits but gets the family Courier and the size of the
        // given font; e.g. a bold 12pt keyword font and a 14pt argument give Courier bold 14. The
        // family of the passed font is not kept for any slot.
        textFont = new Font("Courier", textFont.getStyle(), font.getSize());
        constFont = new Font("Courier", constFont.getStyle(), font.getSize());
        keywordFont = new Font("Courier",keywordFont.getStyle(), font.getSize());
        typeFont = new Font("Courier", typeFont.getStyle(), font.getSize());
        commentFont = new Font("Courier", commentFont.getStyle(), font.getSize());
    }
    public void setTextFont(Font f) {
        textFont = f;
        // The field is assigned first so setFont reads the new style, and setFontTable then reads
        // every getter afresh.
        setFont(f);
        setFontTable();
    }
    public Font getTextFont() {
        return textFont;
    }
    public void setKeywordFont(Font f) {
        keywordFont=f;
        setFont(f);
        setFontTable();
    }
    public Font getKeywordFont() {
        return keywordFont;
    }
    public void setCommentFont(Font f) {
        commentFont=f;
        setFont(f);
        setFontTable();
    }
    public Font getCommentFont() {
        return commentFont;
    }
    public void setTypeFont(Font f) {
        typeFont=f;
        setFont(f);
        setFontTable();
    }
    public Font getTypeFont() {
        return typeFont;
    }
    public void setConstFont(Font f) {
        constFont = f;
        setFont(f);
        setFontTable();
    }
    public Font getConstFont() {
        return constFont;
    }

//-----------------------------------------------------

    public void setBackgroundColor(Color c) {
        // Background and status colors are not per token kind, so these setters leave the tables
        // alone.
        backgroundColor = c;
    }
    public Color getBackgroundColor() {
        return backgroundColor;
    }
    public void setStatusColor(Color c) {
        statusColor = c;
    }
    public Color getStatusColor() {
        return statusColor;
    }
    public void setKeywordColor(Color c) {
        // Any style color change refreshes the whole colorTable.
        keywordColor=c;
        setColorTable();
    }
    public Color getKeywordColor() {
        return keywordColor;
    }
    public void setCommentColor(Color c) {
        commentColor=c;
        setColorTable();
    }
    public Color getCommentColor() {
        return commentColor;
    }
    public void setTypeColor(Color c) {
        typeColor=c;
        setColorTable();
    }
    public Color getTypeColor() {
        return typeColor;
    }
    public void setConstColor(Color c) {
        constColor = c;
        setColorTable();
    }
    public Color getConstColor() {
        return constColor;
    }
    public Font[] getFontTable() {
        return fontTable;
    }
    public Color[] getColorTable() {
        return colorTable;
    }

    /**
     * Both hooks throw AbstractMethodError, so a subclass whose tables start null must override
     * them to allocate the arrays.
     */
    protected void allocColorTable() { throw new AbstractMethodError(); }
    protected void allocFontTable() { throw new AbstractMethodError(); }

    protected void setFontTable() {
        if (fontTable == null) {
            allocFontTable();
        }
        // Each kind is classified in order: the listed comment, constant and primitive kinds
        // first, then typeBase, then T_KEYWORD_START, else the text font.
        for (int i = 0 ; i < fontTable.length ; i++) {
            switch(i)
            {
                // comments
                case 1:
                case 3:
                case 9:
                    fontTable[i] = getCommentFont();
                    break;
                // constants
                case 84:
                case 85:
                case 86:
                case 117:
                case 135:
                case 153:
                    fontTable[i] = getConstFont();
                    break;
                // primitive types
                case 102:
                case 104:
                case 108:
                case 114:
                case 120:
                case 130:
                case 132:
                case 144:
                case 156:
                    fontTable[i] = getTypeFont();
                    break;
                default:
                    // The typeBase check comes before the keyword check, so a kind past both gets
                    // the type font.
                    if (typeBase > 0 && typeBase <= i) {
                        fontTable[i] = getTypeFont();
                    }
                    else if (Token.T_KEYWORD_START <= i) {
                        fontTable[i] = getKeywordFont();
                    } else {
                        fontTable[i] = getTextFont();
                    }
                    break;
            }
        }
    }

    protected void setColorTable() {
        if (colorTable == null) {
            allocColorTable();
        }
        for (int i = 0 ; i < colorTable.length ; i++) {
            switch(i)
            {
                // comments
                case 1:
                case 3:
                case 9:
                    colorTable[i] = getCommentColor();
                    break;
                // constants
                case 84:
                case 85:
                case 86:
                case 117:
                case 135:
                case 153:
                    colorTable[i] = getConstColor();
                    break;
                // primitive types
                case 102:
                case 104:
                case 108:
                case 114:
                case 120:
                case 130:
                case 132:
                case 144:
                case 156:
                    colorTable[i] = getTypeColor();
                    break;
                default:
                    if (typeBase > 0 && typeBase <= i) {
                        colorTable[i] = getTypeColor();
                    }
                    else if (Token.T_KEYWORD_START <= i) { 
                        colorTable[i] = getKeywordColor();
                    } else {
                        // Kinds that match no rule are drawn in fixed black, which no setter
                        // changes.
                        colorTable[i] = Color.black;
                    }
                    break;
            }
        }
    }
    public int getTabSize() {
        return tabSize;
    }
    public void setTabSize(int s) {
        tabSize = s;
    }
}
