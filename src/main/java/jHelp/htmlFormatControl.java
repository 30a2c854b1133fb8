package jHelp;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Stack;

/**
 * The render state of one page, shared by all of its tags and words. Tags change it as they are
 * read (htmlTag's constructor), measured (getDim) and drawn (draw / falseY); words read it to
 * measure, place and paint themselves. X is the pen position on the current line, Y the baseline
 * of that line and maxY the lowest pixel used so far.
 */
class htmlFormatControl
{
	int X;
	int Y;
	int maxY;
	// 3 centre, 4 left, 59 right
	int alignment;
	int fontAttribute;
	int fontSize;
	/**
	 * The defaults are not touched by reset(), so a size or face set by BASEFONT survives every
	 * pass.
	 */
	int defaultFontSize = 12;
	int inList;
	int indent;
	int rightIndent;
	/**
	 * These metrics come from fm, which reset() does not clear.
	 */
	int fmHeight;
	int fmMaxAscent;
	int fmMaxDescent;

	boolean lineBreak;
	boolean newLine;
	boolean doBullet;
	boolean hyperLink;
	boolean preFormatted;
	boolean popFont;
	boolean popColor;
	boolean popFace;
	boolean underline;
	boolean strikethrough;

	/**
	 * reset() leaves the colours alone, so BODY's colours hold for every pass over the page.
	 */
	Color bgColor   = htmlFormatDefaults.DEFAULTBACKGROUND;
	Color fgColor   = htmlFormatDefaults.DEFAULTCOLOR;
	Color linkColor = htmlFormatDefaults.DEFAULTLINK;

	Font currentFont;
	FontMetrics fm;

	String fontFace;
	String defaultFontFace = "SansSerif";
	String hyperLinkString;
	String urlBase;

	Stack anchorStack;
	Stack bookmarkStack;
	Stack bulletType;
	Stack defListStack;
	Stack divAlign;
	Stack paraAlign;
	Stack headAlign;
	Stack fontAttributeStack;
	Stack fontColorStack;
	Stack fontFaceStack;
	Stack fontSizeStack;
	Stack listBullets;
	Stack numberBulletCount;
	Stack roundBulletCount;

	htmlFormatControl()
	{
		reset();
	}

	/**
	 * Back to the top of the page, before each pass over its elements (measure, lay out, draw).
	 * The page colours stay as BODY set them while the page was read, and the size and face go
	 * back to the defaults, which BASEFONT may have set.
	 */
	void reset()
	{
		// Every pass starts at the page's top-left with left alignment and no list, indent or
		// link.
		X = Y = maxY = 0;
		alignment = 4;
		fontAttribute = Font.PLAIN;
		fontSize = defaultFontSize;
		fontFace = defaultFontFace;
		inList = indent = rightIndent = 0;
		lineBreak = newLine = doBullet = hyperLink = preFormatted = false;
		popFont = popColor = popFace = underline = strikethrough = false;
		hyperLinkString = null;
		urlBase = null;
		// New stacks, so anything left pushed by an unbalanced page does not carry into the next
		// pass.
		anchorStack = new Stack();
		bookmarkStack = new Stack();
		bulletType = new Stack();
		defListStack = new Stack();
		divAlign = new Stack();
		paraAlign = new Stack();
		headAlign = new Stack();
		fontAttributeStack = new Stack();
		fontColorStack = new Stack();
		fontFaceStack = new Stack();
		fontSizeStack = new Stack();
		listBullets = new Stack();
		numberBulletCount = new Stack();
		roundBulletCount = new Stack();
		// The start font comes from the shared cache, e.g. SansSerif, plain, 12.
		currentFont = new htmlFontCache().getCachedFont(fontFace, fontAttribute, fontSize);
	}
}
