/*
 * Checks how htmlVector splits page text into tag and word elements, how htmlTagParser reads
 * attributes, and how the measuring and layout passes use those elements. page parses text from a
 * StringReader under a fixed file name, and elements joins each element's text in brackets so a
 * whole page compares as one string.
 */
package jHelp;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import org.junit.Test;

/** Reading a page into elements, the tag attributes and the measuring and layout passes. */
public class htmlVectorTest
{
	static htmlVector page(String html) throws Exception
	{
		return new htmlVector("p.html", new StringReader(html));
	}

	static String elements(htmlVector v)
	{
		StringBuilder sb = new StringBuilder();
		for(Object o : v)
			sb.append('[').append(o).append(']');
		return sb.toString();
	}

	@Test
	public void pageIsSplitIntoTagsAndWordsInDocumentOrder() throws Exception
	{
		// The title, comment and script are kept out of the element list; tag line breaks become
		// spaces, "&nbsp;" turns into U+00A0 and joins its words, entities are decoded, and inside
		// pre the tab is widened to spaces and newlines become "<BR>" elements.
		String html = "<HTML><Title> My\n Page </title><!-- <h1>no</h1> --><script>x<y</script>"
			+ "<h1\nalign=center>One&nbsp;two &amp; a&lt;b</H1>  <b>x</b> y  z <br>"
			+ "<pre>\n a\tb\nc</pre>";
		htmlVector v = page(html);
		assertEquals("My Page", v.getTitle());
		assertEquals("[<HTML>][<h1 align=center>][One\u00A0two ][& ][a<b][</H1>][ ][<b>][x][</b>][ ][y ][z ][<br>]"
			+ "[<pre>][ ][a      ][b][<BR>][c][</pre>]", elements(v));
		assertEquals(5, ((htmlTag)v.elementAt(1)).getTagID());
		// the same text always gives the same elements, since index entries store positions
		assertEquals(elements(v), elements(page(html)));
	}

	@Test
	public void tagAttributesAreReadQuotedOrNotWithSignedNumbersAndColours()
	{
		htmlTagParser p = new htmlTagParser();
		// Attribute names match in any case and values may be single-quoted, double-quoted or
		// bare; "+2" and "-1" read as numbers while "3a" does not, "#00FF00" and "Blue" read as
		// colours while "Times New" does not, and a bare "off" reads as an empty string.
		p.setNewTag("<font Size=+2 face='Times New' COLOR=\"#00FF00\" bg=Blue n=-1 x=3a off>");
		assertEquals("Times New", p.getAttributeString("face"));
		assertEquals(Integer.valueOf(2), p.getAttributeInt("SIZE"));
		assertEquals(Integer.valueOf(-1), p.getAttributeInt("N"));
		assertNull(p.getAttributeInt("X"));
		assertEquals(Color.green, p.getAttributeColor("COLOR"));
		assertEquals(Color.blue, p.getAttributeColor("BG"));
		assertNull(p.getAttributeColor("FACE"));
		assertEquals("", p.getAttributeString("OFF"));
		// Setting a new tag drops the previous tag's attributes.
		p.setNewTag("<p>");
		assertNull(p.getAttributeString("SIZE"));
	}

	@Test
	public void smallEndsItsSize() throws Exception
	{
		htmlVector v = page("<font size=5><small>s</small>t</font>");
		Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
		// Elements are measured in document order because each one changes the font state shared
		// through v.hfc; the four calls cover font, small, "s" and the closing small tag.
		for(int i = 0; i < 4; i++)
			((htmlObject)v.elementAt(i)).getDim(g);
		// 16 is the size left in place once the closing small tag has been measured.
		assertEquals(16, v.hfc.fontSize);
	}

	@Test
	public void wordsWrapAtTheCanvasWidthAndFollowTheAlignment() throws Exception
	{
		htmlHelpPanel p = new htmlHelpPanel(null, null);
		p.setText("<p align=center>aaaa bbbb cccc dddd</p><p>left</p>");
		htmlVector v = p.page;
		Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
		// The width fits two word elements plus both margins with 4 pixels to spare, and the four
		// words measure the same, so "aaaa" and "bbbb" share a line and "cccc" wraps; element 0 is
		// the opening p tag, so 1 to 4 are the words and 7 is "left".
		p.layoutPage(((htmlWord)v.elementAt(1)).getDim(g).width * 2 + 2 * htmlWord.MARGIN + 4);
		Rectangle a = ((htmlWord)v.elementAt(1)).getBounds(), b = ((htmlWord)v.elementAt(2)).getBounds();
		Rectangle c = ((htmlWord)v.elementAt(3)).getBounds(), left = ((htmlWord)v.elementAt(7)).getBounds();
		assertEquals(a.y, b.y);
		assertTrue(c.y >= a.y + a.height);
		// A centred line starts past the margin, while the left-aligned paragraph starts exactly
		// at it.
		assertTrue(a.x > htmlWord.MARGIN);
		assertEquals(htmlWord.MARGIN, left.x);
		assertTrue(left.y > c.y + c.height);
		// maxY ends at the bottom of the last word laid out.
		assertEquals(left.y + left.height, v.hfc.maxY);
	}
}
