package jHelp;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * One word of text with the blank that follows it ("word "), or a blank alone (" "); in
 * preformatted text the blanks are kept as they are. Joining the words of a page gives its text.
 * A word measures itself with the current font (getDim) and places itself on the current line,
 * starting a new line when a break is pending or it does not fit (falseY, draw).
 */
class htmlWord extends htmlObject implements htmlTagConstants
{
	// left and right page margin, and the step of one indent level
	static final int MARGIN = 8;
	/**
	 * Negative indent levels count as 0.
	 */
	static final int INDENT = 30;

	private String text;
	private int ascent;
	private int descent;
	private int inkWidth;
	private int x;
	private int y;
	private String link;

	public htmlWord(htmlFormatControl hfc, String text)
	{
		this.hfc  = hfc;
		this.text = text;
	}

	/**
	 * Measures the word in the current font.
	 */
	public Dimension getDim(Graphics g)
	{
		g.setFont(hfc.currentFont);
		FontMetrics fm = g.getFontMetrics();

		width    = fm.stringWidth(text);
		// Underline and strike-through stop at the ink, not under the trailing blank.
		inkWidth = fm.stringWidth(trimEnd());
		ascent   = fm.getMaxAscent();
		// Ascent plus descent is the font's full line height.
		descent  = fm.getHeight() - ascent;
		return new Dimension(width, ascent + descent);
	}

	public void falseY(Graphics g, int canvasWidth, int index, Vector objVector)
	{
		place(g, canvasWidth, index, objVector, false);
	}

	public void draw(Graphics g, int canvasWidth, int index, Vector objVector)
	{
		place(g, canvasWidth, index, objVector, true);
	}

	private String trimEnd()
	{
		int n = text.length();

		while(n > 0 && text.charAt(n - 1) == ' ')
			n--;
		return text.substring(0, n);
	}

	private void place(Graphics g, int canvasWidth, int index, Vector v, boolean paint)
	{
		int left  = MARGIN + INDENT * Math.max(hfc.indent, 0);
		int right = canvasWidth - MARGIN - INDENT * Math.max(hfc.rightIndent, 0);
		boolean blank = !hfc.preFormatted && text.trim().length() == 0;

		// A new line starts on a pending break, at X 0, or when the word would pass the right
		// edge. Only a word not at the left edge wraps, so an overlong word is placed rather than
		// looping. Preformatted text never wraps.
		if(hfc.lineBreak || hfc.newLine || hfc.X == 0 ||
			(!hfc.preFormatted && hfc.X > left && hfc.X + width > right))
		{
			// a blank never starts a line
			if(blank)
			{
				// x -1 makes getBounds empty, and X is not advanced.
				x = -1;
				return;
			}
			startLine(left, right, index, v);
			if(hfc.doBullet)
			{
				hfc.doBullet = false;
				bullet(g, left, paint);
			}
		}
		x = hfc.X;
		y = hfc.Y;
		// The link is taken at placement, for getLink.
		link = hfc.hyperLink ? hfc.hyperLinkString : null;
		hfc.X += width;
		if(!paint)
			return;
		g.setFont(hfc.currentFont);
		g.setColor(hfc.fgColor);
		g.drawString(text, x, y);
		if(hfc.underline || link != null)
			g.drawLine(x, y + 1, x + inkWidth - 1, y + 1);
		if(hfc.strikethrough)
			g.drawLine(x, y - ascent / 3, x + inkWidth - 1, y - ascent / 3);
	}

	/**
	 * Starts a line with this word: finds the words that fit on it, gives each element of the line
	 * the line's height and baseline, moves Y below the previous line (half a line more after a
	 * paragraph break) and sets X by the alignment.
	 */
	private void startLine(int left, int right, int index, Vector v)
	{
		int lineWidth = 0;
		int asc  = 0;
		int desc = 0;
		int last = index;

		for(int j = index; j < v.size(); j++)
		{
			htmlObject element = (htmlObject)v.elementAt(j);
			if(element instanceof htmlWord)
			{
				htmlWord w = (htmlWord)element;
				// The first word always fits, even when wider than the line.
				if(j > index && !hfc.preFormatted && lineWidth + w.width > right - left)
					break;
				lineWidth += w.width;
				asc  = Math.max(asc, w.ascent);
				desc = Math.max(desc, w.descent);
			}
			else if(element.endCurrentLine || element.width == -1)
				break;
			last = j;
		}
		for(int j = index; j <= last; j++)
		{
			((htmlObject)v.elementAt(j)).setHeight(asc + desc);
			((htmlObject)v.elementAt(j)).setBaseline(asc);
		}
		// Half a line more after a paragraph break, but not at the top of the page.
		int gap = hfc.newLine && hfc.maxY > 0 ? (asc + desc) / 2 : 0;

		// Y is the baseline and maxY the line bottom: maxY 40, asc 12, desc 4 after a paragraph
		// gives gap 8, Y 60, maxY 64.
		hfc.Y = hfc.maxY + gap + asc;
		hfc.maxY = hfc.Y + desc;
		// 3 centres the line and 59 sets it against the right edge; neither starts left of left.
		if(hfc.alignment == 3)
			hfc.X = left + Math.max(0, (right - left - lineWidth) / 2);
		else if(hfc.alignment == 59)
			hfc.X = Math.max(left, right - lineWidth);
		else hfc.X = left;
		hfc.lineBreak = false;
		hfc.newLine = false;
	}

	/**
	 * The mark of a list item, left of the line: a dot (a ring in nested lists) or the next number.
	 */
	private void bullet(Graphics g, int left, boolean paint)
	{
		if(hfc.bulletType.empty())
			return;
		g.setColor(hfc.fgColor);
		if(hfc.bulletType.peek() == NUMBER && !hfc.numberBulletCount.empty())
		{
			Integer n = (Integer)hfc.numberBulletCount.pop();
			hfc.numberBulletCount.push(new Integer(n.intValue() + 1));
			String s = n + ". ";
			g.setFont(hfc.currentFont);
			if(paint)
				g.drawString(s, left - g.getFontMetrics().stringWidth(s), hfc.Y);
		}
		else if(paint)
		{
			int diameter = Math.max(4, ascent / 3);
			// A ring when more than one level is on roundBulletCount.
			if(hfc.roundBulletCount.size() > 1)
				g.drawOval(left - 2 * diameter, hfc.Y - ascent / 3 - diameter / 2, diameter, diameter);
			else g.fillOval(left - 2 * diameter, hfc.Y - ascent / 3 - diameter / 2, diameter, diameter);
		}
	}

	/**
	 * Where the word was last placed (the box of its line), for scrolling to it and for mouse
	 * hits; empty before it is placed or when it is a blank at a line start.
	 */
	public Rectangle getBounds()
	{
		// height stays 0 until a line has been started over the word.
		if(x < 0 || height == 0)
			return new Rectangle();
		return new Rectangle(x, y - baseline, width, height);
	}

	/**
	 * The HREF of the link the word stands in when last placed, or null.
	 */
	public String getLink()
	{
		return link;
	}

	public String toString()
	{
		return text;
	}
}
