/*
 * Turns one HTML tag string into a layout object that changes the shared formatting state in hfc
 * instead of painting text. The constructor matches the tag text, ignoring case, to a numeric
 * tagID. It marks block tags as ending the current line, and for anchors, preformatted blocks,
 * BASEFONT and BODY it already writes into hfc while the objects are being built. getDim replays
 * the font-related changes while measuring and caches the resulting font metrics in hfc. draw
 * replays the full set of changes, including alignment, list, indent and color stacks, and paints
 * the rule for HR. Start tags push onto stacks in hfc and end tags pop them, so each pass restores
 * the earlier font, color or alignment only when tags arrive in document order with every start
 * before its end.
 */
package jHelp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Stack;
import java.util.Vector;

/**
 * Apart from the tag text, its code and its parser, the class keeps no state of its own; every
 * effect lands in hfc, on the Graphics passed in, or in the font cache that all tags share.
 */
class htmlTag extends htmlObject implements htmlTagConstants {
	// Shared Font Cache
	private static htmlFontCache fc = new htmlFontCache();

	/**
	 * Tag text exactly as given to the constructor, angle brackets included; draw and getDim
	 * re-parse attributes from it, and toString returns it.
	 */
	private String tag;
	/**
	 * Code chosen by the constructor. It stays 0 when no branch matches, and also for BODY,
	 * BASEFONT, and A or BASE tags that lack the attribute their branch checks; draw's and
	 * getDim's switches do nothing for 0.
	 */
	private int tagID;

	/**
	 * Filled by the constructor for A, BASE, BASEFONT and BODY, and re-filled from this.tag by
	 * getDim for FONT before use; draw parses with its own local parser instead.
	 */
	private htmlTagParser htp;

	/**
	 * Matching uses the whole tag text. Bare tags must equal a form such as "<B>", tags that allow
	 * attributes match a prefix ending in a space, and UL, OL, LI, MENU, DIR, PRE, HR, BODY and
	 * INDEX match a prefix with no space, so "<ul>" and "<ul type=disc>" both qualify.
	 */
	public htmlTag(htmlFormatControl hfc, String tag) {
		this.hfc = hfc;
		this.tag = tag;
		this.htp = new htmlTagParser();
		this.baseline = 0;

		this.height = 0;

		this.width = 0;
		// The replacement is assigned to the parameter, so only the matching below sees
		// non-breaking spaces as plain ones; for example, a P followed by a non-breaking space
		// still passes the "<p " test. this.tag keeps the text as given.
		tag = tag.replace('\u00A0', ' ');

		// <BR> Line Break
		if (tag.equalsIgnoreCase("<BR>")) {
			this.endCurrentLine = true;
			// Block tags set endCurrentLine and report width -1 through getDim; inline tags keep
			// width 0.
			this.width = -1;
			this.tagID = 1;
		}
		// <A ...> Anchor
		else if (tag.toLowerCase().startsWith("<a ")) {
			// HREF decides first: an anchor with both HREF and NAME gets 19, NAME alone gets 20,
			// and neither leaves tagID at 0.
			this.htp.setNewTag(tag);
			if (this.htp.getAttributeString("HREF") != null) {
				this.tagID = 19;
				// Raised at build time, before any draw; the </A> branch lowers it at build time
				// too, so during construction it is true between an HREF anchor and the next </A>.
				hfc.hyperLink = true;
			} else {
				if (this.htp.getAttributeString("NAME") != null) {
					this.tagID = 20;
				}
			}
		}

		// <P>, <P ...> Paragraph
		else if (tag.equalsIgnoreCase("<P>") || tag.toLowerCase().startsWith("<p ")) {
			// The start tag may carry attributes (ALIGN is read later in draw), while the end tag
			// must match exactly.
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 2;
		}
		// </P> Paragraph
		else if (tag.equalsIgnoreCase("</P>")) {
			this.endCurrentLine = true;
			this.width = -1;
			// The closing P has its own code 56 so draw can pop the paragraph alignment stack; the
			// heading end tags below all share 8.
			this.tagID = 56;
		}
		// <CENTER> Centered Text
		else if (tag.equalsIgnoreCase("<CENTER>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 3;
		}
		// </CENTER>
		else if (tag.equalsIgnoreCase("</CENTER>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 4;
		}
		// <DIV ...> document division
		else if (tag.equalsIgnoreCase("<DIV>") || tag.toLowerCase().startsWith("<div ")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 57;
		}
		// </DIV>
		else if (tag.equalsIgnoreCase("</DIV>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 58;
		}
		// <H1> Heading
		else if (tag.equalsIgnoreCase("<H1>") || tag.toLowerCase().startsWith("<h1 ")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 5;
		}
		// </H1>
		else if (tag.equalsIgnoreCase("</H1>")) {
			this.endCurrentLine = true;
			this.width = -1;
			// All six heading end tags map to 8, which restores whatever size and style the most
			// recent heading start pushed, whatever its level.
			this.tagID = 8;
		}
		// <H2>
		else if (tag.equalsIgnoreCase("<H2>") || tag.toLowerCase().startsWith("<h2 ")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 6;
		}
		// </H2>
		else if (tag.equalsIgnoreCase("</H2>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 8;
		}
		// <H3>
		else if (tag.equalsIgnoreCase("<H3>") || tag.toLowerCase().startsWith("<h3 ")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 7;
		}
		// </H3>
		else if (tag.equalsIgnoreCase("</H3>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 8;
		}
		// <H4>
		else if (tag.equalsIgnoreCase("<H4>") || tag.toLowerCase().startsWith("<h4 ")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 50;
		}
		// </H4>
		else if (tag.equalsIgnoreCase("</H4>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 8;
		}
		// <H5>
		else if (tag.equalsIgnoreCase("<H5>") || tag.toLowerCase().startsWith("<h5 ")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 51;
		}
		// </H5>
		else if (tag.equalsIgnoreCase("</H5>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 8;
		}
		// <H6>
		else if (tag.equalsIgnoreCase("<H6>") || tag.toLowerCase().startsWith("<h6 ")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 52;
		}
		// </H6>
		else if (tag.equalsIgnoreCase("</H6>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 8;
		}
		// <I> Italics
		else if (tag.equalsIgnoreCase("<I>")) {
			this.tagID = 9;
		}
		// </I>
		else if (tag.equalsIgnoreCase("</I>")) {
			this.tagID = 10;
		}
		// <EM> Emphasis
		else if (tag.equalsIgnoreCase("<EM>")) {
			// EM and STRONG reuse the italic and bold codes 9/10 and 11/12, so they share the same
			// push and pop of hfc.fontAttribute.
			this.tagID = 9;
		}
		// </EM>
		else if (tag.equalsIgnoreCase("</EM>")) {
			this.tagID = 10;
		}
		// <B> Bold
		else if (tag.equalsIgnoreCase("<B>")) {
			this.tagID = 11;
		}
		// </B>
		else if (tag.equalsIgnoreCase("</B>")) {
			this.tagID = 12;
		}
		// <STRONG> Emphasis
		else if (tag.equalsIgnoreCase("<STRONG>")) {
			this.tagID = 11;
		}
		// </STRONG>
		else if (tag.equalsIgnoreCase("</STRONG>")) {
			this.tagID = 12;
		}
		// <SMALL> Small
		else if (tag.equalsIgnoreCase("<SMALL>"))
		{
			this.tagID = 13;
		}
		// </SMALL> Small
		else if (tag.equalsIgnoreCase("</SMALL>")) {
			this.tagID = 14;
		}
		// <TT> Typewriter
		else if (tag.equalsIgnoreCase("<TT>")) {
			this.tagID = 15;
		}
		// </TT> Typewriter
		else if (tag.equalsIgnoreCase("</TT>")) {
			this.tagID = 16;
		}
		// <BLOCKQUOTE> Quoted Block
		else if (tag.equalsIgnoreCase("<BLOCKQUOTE>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 17;
		}
		// </BLOCKQUOTE> Quoted Block
		else if (tag.equalsIgnoreCase("</BLOCKQUOTE>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 18;
		}
		// <DL> Definition List
		else if (tag.equalsIgnoreCase("<DL>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 28;
		}
		// <DT> Definition Term
		else if (tag.equalsIgnoreCase("<DT>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 29;
		}
		// <DD> Definition Description
		else if (tag.equalsIgnoreCase("<DD>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 30;
		}
		// </DL> Definition List
		else if (tag.equalsIgnoreCase("</DL>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 31;
		}
		// <UL ...> Bullet List
		else if (tag.toLowerCase().startsWith("<ul")) {
			// The prefix has no space, so any tag text starting with "<ul" lands here.
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 24;
		}
		// </UL> Bullet List
		else if (tag.equalsIgnoreCase("</UL>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 25;
		}
		// <OL> Ordered List
		else if (tag.toLowerCase().startsWith("<ol")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 54;
		}
		// </OL>
		else if (tag.equalsIgnoreCase("</OL>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 55;
		}
		// <LI ...> Item
		else if (tag.toLowerCase().startsWith("<li")) {
			// LI, MENU, DIR and the PRE and LISTING start and end tags end the line but keep width
			// 0, unlike the other block tags, which report -1.
			this.endCurrentLine = true;
			this.tagID = 26;
		}
		// <MENU ...> Menu List
		else if (tag.toLowerCase().startsWith("<menu")) {
			this.endCurrentLine = true;
			this.tagID = 46;
		}
		// </MENU> Menu List
		else if (tag.equalsIgnoreCase("</MENU>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 47;
		}
		// <DIR ...> Directory List
		else if (tag.toLowerCase().startsWith("<dir")) {
			this.endCurrentLine = true;
			this.tagID = 42;
		}
		// </DIR> Directory List
		else if (tag.equalsIgnoreCase("</DIR>")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 43;
		}
		// <PRE ...> Preformatted
		else if (tag.toLowerCase().startsWith("<pre")) {
			this.endCurrentLine = true;
			this.tagID = 48;
			// preFormatted changes at build time as well as in draw, so tags built between a PRE
			// start and its end see it set; the end branch accepts any text starting with "</pre".
			hfc.preFormatted = true;
		}
		// </PRE> Preformatted
		else if (tag.toLowerCase().startsWith("</pre")) {
			this.endCurrentLine = true;
			this.tagID = 49;
			hfc.preFormatted = false;
		}
		// <LISTING> Listing
		else if (tag.equalsIgnoreCase("<listing>")) {
			this.endCurrentLine = true;
			this.tagID = 48;
			hfc.preFormatted = true;
		}
		// </LISTING> Listing
		else if (tag.equalsIgnoreCase("</listing>")) {
			this.endCurrentLine = true;
			this.tagID = 49;
			hfc.preFormatted = false;
		}
		// <BASE ... > Base
		else if (tag.toLowerCase().startsWith("<base ")) {
			// Only a BASE tag with HREF gets code 53; draw then copies that HREF into hfc.urlBase.
			this.htp.setNewTag(tag);
			if (this.htp.getAttributeString("HREF") != null) {
				this.tagID = 53;
			}
		}

		// </A> Anchor End
		else if (tag.equalsIgnoreCase("</A>")) {
			this.tagID = 21;
			// Lowered at build time; in draw, code 21 lowers it again only when closing an HREF
			// anchor.
			hfc.hyperLink = false;
		}
		// <FONT ...>
		else if (tag.toLowerCase().startsWith("<font ")) {
			this.tagID = 22;
		}
		// </FONT>
		else if (tag.equalsIgnoreCase("</font>")) {
			this.tagID = 23;
		}
		// <HR>
		else if (tag.toLowerCase().startsWith("<hr")) {
			this.endCurrentLine = true;
			this.width = -1;
			this.tagID = 27;
		}
		// <BASEFONT>
		else if (tag.toLowerCase().startsWith("<basefont ")) {
			// BASEFONT acts here and again in draw. It acts only while the size or face stack is
			// empty, so it cannot override a size or face pushed by a start tag that is still
			// open.
			this.htp.setNewTag(tag);
			Integer size;
			if ((size = this.htp.getAttributeInt("SIZE")) != null) {
				if (hfc.fontSizeStack.empty()) {
					// HTML size steps map to 6 + 2*size, so SIZE=3 gives 12 and SIZE=5 gives 16;
					// the result also becomes hfc.defaultFontSize, which draw's BASEFONT branch
					// leaves alone.
					hfc.fontSize = 6 + 2 * (size.intValue());
					hfc.defaultFontSize = hfc.fontSize;
				}
			}
			String face;
			if ((face = this.htp.getAttributeString("FACE")) != null) {
				if (hfc.fontFaceStack.empty()) {
					hfc.fontFace = face;
					hfc.defaultFontFace = hfc.fontFace;
				}
			}
		}
		// <BODY>
		else if (tag.toLowerCase().startsWith("<body")) {
			// BODY sets colors at build time and falls back to the htmlFormatDefaults value for
			// each missing attribute; its tagID stays 0, and draw handles it by its text.
			this.htp.setNewTag(tag);
			Color color;
			if ((color = this.htp.getAttributeColor("BGCOLOR")) != null) {
				hfc.bgColor = color;
			} else {
				hfc.bgColor = htmlFormatDefaults.DEFAULTBACKGROUND;
			}
			if ((color = this.htp.getAttributeColor("TEXT")) != null) {
				hfc.fgColor = color;
			} else {
				hfc.fgColor = htmlFormatDefaults.DEFAULTCOLOR;
			}
			if ((color = this.htp.getAttributeColor("LINK")) != null) {
				hfc.linkColor = color;
			} else {
				hfc.linkColor = htmlFormatDefaults.DEFAULTLINK;
			}
		}
		// <INDEX>
		else if (tag.toLowerCase().startsWith("<index")) {
			// INDEX, KEYWORD and UNDERLINE get codes, but in draw only UNDERLINE (63) changes
			// state; 60, 61 and 62 reach empty cases.
			this.tagID = 61;
		}
		// </INDEX>
		else if (tag.equalsIgnoreCase("</index>")) {
			this.tagID = 62;
		}
		// <KEYWORD>
		else if (tag.toLowerCase().startsWith("<keyword ")) {
			this.tagID = 60;
		}
		// <UNDERLINE>
		else if (tag.toLowerCase().startsWith("<underline ")) {
			this.tagID = 63;
		}
		// <S>
		else if (tag.toLowerCase().equals("<s>")) {
			// S and its end tag must match exactly, with no attributes.
			this.tagID = 64;
		}
		// </S>
		else if (tag.toLowerCase().equals("</s>")) {
			this.tagID = 65;
		} else {
			// Unrecognized tags get 0, which the switches in draw and getDim ignore.
			this.tagID = 0;
		}
	}

	// DRAW
	public synchronized void draw(Graphics g, int canvasWidth, int index, Vector objVector) {
		// A fresh parser per call keeps draw independent of the htp field, which getDim re-fills.
		htmlTagParser htp = new htmlTagParser();

		// <BODY>
		if (this.tag.toLowerCase().startsWith("<body ")) {
			htp.setNewTag(this.tag);
			Color color;
			if ((color = htp.getAttributeColor("BGCOLOR")) != null) {
				hfc.bgColor = color;
			}
			if ((color = htp.getAttributeColor("TEXT")) != null) {
				hfc.fgColor = color;
			}
			if ((color = htp.getAttributeColor("LINK")) != null) {
				hfc.linkColor = color;
			}
			// The foreground goes to the Graphics at once, so text drawn after BODY uses it.
			g.setColor(hfc.fgColor);
		} else if (this.tag.toLowerCase().startsWith("<basefont ")) {
			htp.setNewTag(this.tag);
			Integer size;
			if ((size = htp.getAttributeInt("SIZE")) != null) {
				// Same 6 + 2*size mapping and empty-stack condition as the constructor; the font
				// is then rebuilt through the shared cache from face, style and size.
				if (hfc.fontSizeStack.empty()) {
					hfc.fontSize = 6 + 2 * (size.intValue());
				}
			}
			String face;
			if ((face = htp.getAttributeString("FACE")) != null) {
				if (hfc.fontFaceStack.empty()) {
					hfc.fontFace = face;
				}
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
		}

		// Start tags save the value they change on an hfc stack and end tags pop it back, and each
		// pop is guarded by an empty check. Alignment is encoded as 59 for RIGHT, 3 for CENTER and
		// 4 for anything else.
		switch (this.tagID) {
		//<BR>
		case 1:
			// Only raises the line-break flag; no font or stack changes.
			hfc.lineBreak = true;
			break;
		// <P>, <P ...> Paragraph
		case 2:
			hfc.newLine = true;
			htp.setNewTag(this.tag);
			String alignment = htp.getAttributeString("ALIGN");
			// ALIGN is upper-cased before the push, so "center" and "Center" both equal "CENTER";
			// values such as LEFT map to 4. A P without ALIGN pushes nothing.
			if (alignment != null) {
				hfc.paraAlign.push(alignment.toUpperCase());
				if (hfc.paraAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.paraAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// </P> Paragraph End
		case 56:
			// Sets the fallback 4 and pops one paragraph entry if there is one. Alignment then
			// comes from the new top of the paragraph stack, else the division stack, else stays
			// 4. Example: DIV ALIGN=RIGHT, then P ALIGN=CENTER, then </P> leaves paraAlign empty
			// and divAlign topped by RIGHT, so alignment becomes 59.
			hfc.lineBreak = true;
			hfc.alignment = 4;
			if (!hfc.paraAlign.isEmpty()) {
				hfc.paraAlign.pop();
			}
			if (!hfc.paraAlign.isEmpty()) {
				if (hfc.paraAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.paraAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			} else if (!hfc.divAlign.isEmpty()) {
				if (hfc.divAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.divAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// <CENTER> Center Start
		case 3:
			// CENTER pushes onto the division stack, so </CENTER> and </DIV> unwind it the same
			// way.
			hfc.lineBreak = true;
			hfc.alignment = 3;
			hfc.divAlign.push("CENTER");
			break;
		// </CENTER> Center End
		case 4:
		case 58:
			// Shared by </CENTER> (4) and </DIV> (58); after the pop, paragraph alignment still
			// takes precedence over division alignment.
			hfc.lineBreak = true;
			hfc.alignment = 4;
			if (!hfc.divAlign.isEmpty()) {
				hfc.divAlign.pop();
			}
			if (!hfc.paraAlign.isEmpty()) {
				if (hfc.paraAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.paraAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			} else if (!hfc.divAlign.isEmpty()) {
				if (hfc.divAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.divAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// <DIV ...> Div Start
		case 57:
			// The division's own ALIGN sets the alignment at once, through the same 59/3/4
			// mapping.
			hfc.lineBreak = true;
			htp.setNewTag(this.tag);
			alignment = htp.getAttributeString("ALIGN");
			if (alignment != null) {
				hfc.divAlign.push(alignment.toUpperCase());
				if (hfc.divAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.divAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			} else if (!hfc.divAlign.isEmpty()) {
				// A division without ALIGN repeats the enclosing entry, so that its closing tag
				// pops its own entry and not the enclosing one.
				hfc.divAlign.push(hfc.divAlign.peek());
			}
			break;
		// <H1> Heading
		case 5:
			hfc.newLine = true;
			// Headings save both size and style so that the shared end code 8 can restore them in
			// one step. H1, H2 and H3 set sizes 26, 22 and 18 and add bold to the current style,
			// so text that was italic stays italic.
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 26;
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			htp.setNewTag(this.tag);
			alignment = htp.getAttributeString("ALIGN");
			if (alignment != null) {
				// Heading alignment has its own stack; code 8 pops it but then recomputes from the
				// paragraph and division stacks only, never from headAlign.
				hfc.headAlign.push(alignment.toUpperCase());
				if (hfc.headAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.headAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// <H2> Heading
		case 6:
			hfc.newLine = true;
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 22;
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			htp.setNewTag(this.tag);
			alignment = htp.getAttributeString("ALIGN");
			if (alignment != null) {
				hfc.headAlign.push(alignment.toUpperCase());
				if (hfc.headAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.headAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// <H3> Heading
		case 7:
			hfc.newLine = true;
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 18;
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			htp.setNewTag(this.tag);
			alignment = htp.getAttributeString("ALIGN");
			if (alignment != null) {
				hfc.headAlign.push(alignment.toUpperCase());
				if (hfc.headAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.headAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// </H1> ... </H6> Heading
		case 8:
			// Pops size and style together, matching the pair every heading start pushes; the font
			// is rebuilt from the restored values.
			hfc.lineBreak = true;
			if (!hfc.fontSizeStack.empty()) {
				hfc.fontSize = ((Integer) hfc.fontSizeStack.pop()).intValue();
			}
			if (!hfc.fontAttributeStack.empty()) {
				hfc.fontAttribute = ((Integer) hfc.fontAttributeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			if (!hfc.headAlign.isEmpty()) {
				hfc.headAlign.pop();
			}
			// Fallback before the paragraph-then-division lookup, with the same precedence as
			// </P>.
			hfc.alignment = 4;
			if (!hfc.paraAlign.isEmpty()) {
				if (hfc.paraAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.paraAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			} else if (!hfc.divAlign.isEmpty()) {
				if (hfc.divAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.divAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// <I> Italics Start
		case 9:
		case 32:
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontAttribute = hfc.fontAttribute | Font.ITALIC;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// </I> Italics End
		case 10:
		case 33:
			if (!hfc.fontAttributeStack.empty()) {
				hfc.fontAttribute = ((Integer) hfc.fontAttributeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// <B> Bold Start
		case 11:
			// Bold is OR-ed in, so bold inside italic yields 3 (bold italic) until the end tag
			// pops back.
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// </B> Bold End
		case 12:
			if (!hfc.fontAttributeStack.empty()) {
				hfc.fontAttribute = ((Integer) hfc.fontAttributeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// <SMALL> Small Start
		case 13:
			// SMALL saves the old size and sets 12 whatever the current size is, so SMALL inside
			// an H1 goes from 26 to 12.
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontSize = 12;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// </SMALL> Small End
		case 14:
			if (!hfc.fontSizeStack.empty()) {
				hfc.fontSize = ((Integer) hfc.fontSizeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// <TT> Typewriter Start
		case 15:
		case 34:
		case 38:
		case 40:
			// TT and codes 34, 38 and 40 save the face and switch to the logical "MONOSPACED"
			// face; codes 16, 35, 39 and 41 pop it back.
			hfc.fontFaceStack.push(hfc.fontFace);
			hfc.fontFace = "MONOSPACED";
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// </TT> Typewriter End
		case 16:
		case 35:
		case 39:
		case 41:
			if (!hfc.fontFaceStack.empty()) {
				hfc.fontFace = (String) hfc.fontFaceStack.pop();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// <BLOCKQUOTE> Quoted Block Start
		case 17:
			// Blockquote raises both the left and right indent by one level and sets size 13. The
			// end branch lowers both indents unconditionally, so they return to their earlier
			// level only when start and end tags match.
			hfc.lineBreak = true;
			hfc.indent++;
			hfc.rightIndent++;
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontSize = 13;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// </BLOCKQUOTE> Quoted Block End
		case 18:
			hfc.lineBreak = true;
			hfc.indent--;
			hfc.rightIndent--;
			if (!hfc.fontSizeStack.empty()) {
				hfc.fontSize = ((Integer) hfc.fontSizeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// <A HREF=> Anchors Start
		case 19:
			// The link color replaces the foreground after the old color is saved on
			// fontColorStack. The "HREF" marker on anchorStack tells the matching </A> that there
			// is a color to restore, and hyperLinkString receives the HREF value.
			hfc.hyperLink = true;
			hfc.anchorStack.push("HREF");
			hfc.fontColorStack.push(hfc.fgColor);
			hfc.fgColor = hfc.linkColor;
			htp.setNewTag(this.tag);
			String attributeString;
			if ((attributeString = htp.getAttributeString("HREF")) != null) {
				hfc.hyperLinkString = attributeString;
			} else {
				hfc.hyperLinkString = null;
			}
			g.setColor(hfc.fgColor);
			break;
		// <A NAME=> Anchors Start Bookmark
		case 20:
			// A named anchor only records its name on bookmarkStack; it pushes nothing on
			// anchorStack or fontColorStack.
			htp.setNewTag(this.tag);
			String attrib;
			if ((attrib = htp.getAttributeString("NAME")) != null) {
				hfc.bookmarkStack.push(attrib);
			}
			break;
		// </A> Anchors End
		case 21:
			// The color is restored only when the top anchor entry is "HREF" and hfc.hyperLink is
			// still true; the anchor entry is popped either way.
			if (!hfc.anchorStack.empty()) {
				if (hfc.anchorStack.peek().equals("HREF") && hfc.hyperLink) {
					if (!hfc.fontColorStack.empty()) {
						hfc.fgColor = (Color) hfc.fontColorStack.pop();
					}
					hfc.hyperLink = false;
					g.setColor(hfc.fgColor);
				}
				hfc.anchorStack.pop();
			}
			break;
		// <FONT ...> Font Start
		case 22:
			// SIZE, COLOR and FACE are handled independently, each tracked by a single flag
			// (popFont, popColor, popFace) rather than a count. While a flag is set, a nested
			// FONT's value for that attribute is ignored. Example: FONT SIZE=5 inside FONT SIZE=5
			// keeps 16 (from 12), the inner SIZE=2 is skipped, and the first </FONT> restores 12.
			htp.setNewTag(this.tag);
			Integer fontsize;
			if ((fontsize = htp.getAttributeInt("SIZE")) != null && hfc.popFont == false) {
				hfc.fontSizeStack.push(new Integer(hfc.fontSize));
				// The raw attribute text decides the mode. A value starting with '+' or '-' shifts
				// the size by twice the parsed number, so a parsed 1 on size 12 gives 14. An
				// unsigned value is absolute through 6 + 2*n, so 4 gives 14.
				String fontsizeStr = htp.getAttributeString("SIZE");
				// If the attribute starts with a plus or minus
				if (fontsizeStr.startsWith("+") || fontsizeStr.startsWith("-"))
					hfc.fontSize += (2 * fontsize.intValue()); // Positive/Negative
				else
					hfc.fontSize = 6 + (2 * fontsize.intValue());
				hfc.popFont = true;
			}
			Color attributeColor;
			// COLOR saves the foreground on the same fontColorStack that HREF anchors use, so FONT
			// and A tags must close in reverse order of opening for each to restore the right
			// color.
			if ((attributeColor = htp.getAttributeColor("COLOR")) != null && hfc.popColor == false) {
				hfc.fontColorStack.push(hfc.fgColor);
				hfc.fgColor = attributeColor;
				hfc.popColor = true;
				g.setColor(hfc.fgColor);
			}
			String fontface;
			// FACE pushes onto the face stack shared with TT and PRE; the font is rebuilt once,
			// after all three attributes are handled.
			if ((fontface = htp.getAttributeString("FACE")) != null && hfc.popFace == false) {
				hfc.fontFaceStack.push(hfc.fontFace);
				hfc.fontFace = fontface;
				hfc.popFace = true;
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// </FONT> Font End
		case 23:
			// Each flag lets </FONT> pop only the stacks its FONT pushed, then clears the flag so
			// the next FONT can push again.
			if (hfc.popFont == true) {
				hfc.popFont = false;
				if (!hfc.fontSizeStack.empty()) {
					hfc.fontSize = ((Integer) hfc.fontSizeStack.pop()).intValue();
				}
			}
			if (hfc.popColor == true) {
				hfc.popColor = false;
				if (!hfc.fontColorStack.empty()) {
					hfc.fgColor = (Color) hfc.fontColorStack.pop();
				}
				g.setColor(hfc.fgColor);
			}
			if (hfc.popFace == true) {
				hfc.popFace = false;
				if (!hfc.fontFaceStack.empty()) {
					hfc.fontFace = (String) hfc.fontFaceStack.pop();
				}
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// <UL ...> Bullet List Start
		case 24:
			// UL pushes onto three stacks: bullets on, the ROUND type, and a null round-bullet
			// count. </UL> pops all three.
			hfc.lineBreak = true;
			hfc.indent++;
			hfc.inList++;
			hfc.listBullets.push(new Boolean(true));
			hfc.bulletType.push(ROUND);
			hfc.roundBulletCount.push(null);
			break;
		// </UL> Bullet List End
		case 25:
			hfc.lineBreak = true;
			hfc.indent--;
			hfc.inList--;
			if (!hfc.listBullets.empty()) {
				hfc.listBullets.pop();
			}
			if (!hfc.bulletType.empty()) {
				hfc.bulletType.pop();
			}
			if (!hfc.roundBulletCount.empty()) {
				hfc.roundBulletCount.pop();
			}
			break;
		// <OL> Ordered List Start
		case 54:
			hfc.lineBreak = true;
			hfc.indent++;
			hfc.inList++;
			hfc.listBullets.push(new Boolean(true));
			hfc.bulletType.push(NUMBER);
			htp.setNewTag(this.tag);
			// START seeds the number counter and defaults to 1; START=5 puts 5 on
			// numberBulletCount.
			Integer start = htp.getAttributeInt("START");
			if (start == null) {
				hfc.numberBulletCount.push(new Integer(1));
			} else {
				hfc.numberBulletCount.push(start);
			}
			break;
		// </OL> Ordered List End
		case 55:
			hfc.lineBreak = true;
			hfc.indent--;
			hfc.inList--;
			if (!hfc.listBullets.empty()) {
				hfc.listBullets.pop();
			}
			if (!hfc.bulletType.empty()) {
				hfc.bulletType.pop();
			}
			if (!hfc.numberBulletCount.empty()) {
				hfc.numberBulletCount.pop();
			}
			break;
		// <LI ...> List Item Start
		case 26:
			if (hfc.inList > 0) // We must be in a list somewhere (or deeper)
								// for a bullet to be valid.
			{
				// The bullet flag comes from the innermost list: true under UL or OL, false under
				// MENU or DIR, so items there break the line without a bullet.
				if (!hfc.listBullets.empty()) {
					hfc.doBullet = ((Boolean) hfc.listBullets.peek()).booleanValue();
				}
				hfc.lineBreak = true;
			}
			break;
		// <MENU ...> Menu List Start
		case 46:
		case 42:
			// MENU (46) and DIR (42) indent like lists but push false, and touch neither
			// bulletType nor any counter.
			hfc.lineBreak = true;
			hfc.indent++;
			hfc.inList++;
			hfc.listBullets.push(new Boolean(false));
			break;
		// </MENU> Menu List End
		case 47:
		case 43:
			hfc.lineBreak = true;
			hfc.indent--;
			hfc.inList--;
			if (!hfc.listBullets.empty()) {
				hfc.listBullets.pop();
			}
			break;
		// <HR> Horizontal Rule
		case 27:
			// Moves down 15 and draws two 1-pixel lines from x 3 to canvasWidth - 1, for example 3
			// to 399 on a 400-wide canvas. The upper line is two steps darker than the background
			// and the lower one two steps brighter.
			hfc.lineBreak = true;
			hfc.Y += 15;
			hfc.X = 3;
			g.setColor(hfc.bgColor.darker().darker());
			g.drawLine(hfc.X, hfc.Y, hfc.X + canvasWidth - 3 - 1, hfc.Y);
			hfc.Y++;
			g.setColor(hfc.bgColor.brighter().brighter());
			g.drawLine(hfc.X, hfc.Y, hfc.X + canvasWidth - 3 - 1, hfc.Y);
			// maxY records the lower line and X returns to 0; the foreground is restored because
			// the rule changed the Graphics color.
			hfc.maxY = hfc.Y;
			hfc.X = 0;
			g.setColor(hfc.fgColor);
			break;
		// <DL> Definition List Start
		case 28:
			// Each DL pushes false, meaning its indent level has not been applied yet; DT and DD
			// apply pending levels only when they arrive.
			hfc.newLine = true;
			hfc.defListStack.push(new Boolean(false));
			break;
		// <DT> Definition Term Start
		case 29:
			// Turns every pending false into one indent step and rebuilds the stack as all true at
			// the same depth. It then replaces the top with false and steps back one indent, so
			// the term sits one level left of its descriptions. Trace from indent 0: DL gives
			// [false]; DT indents to 1 with [true], then [false] and indent 0; DD gives indent 1
			// with [true]; </DL> sees true and returns to 0.
			if (!hfc.defListStack.empty()) {
				// A DT directly after DL, which already set newLine, requests no extra break.
				if (!hfc.newLine) {
					hfc.lineBreak = true;
				}
				Stack allApplied = new Stack();
				while (!hfc.defListStack.empty()) {
					Boolean applied = (Boolean) hfc.defListStack.pop();
					if (!applied.booleanValue()) {
						hfc.indent++;
					}
					allApplied.push(new Boolean(true));
				}
				// Every rebuilt entry is true, so the reversed order of the new stack does not
				// matter.
				hfc.defListStack = allApplied;
				if (!hfc.defListStack.empty()) {
					hfc.defListStack.pop();
				}
				hfc.defListStack.push(new Boolean(false));
				hfc.indent--;
			}
			break;
		// <DD> Definition Display Start
		case 30:
			// Applies pending levels the same way but leaves the top true, so the text stays
			// indented until the next DT or </DL>.
			if (!hfc.defListStack.empty()) {
				hfc.lineBreak = true;
				Stack allApplied = new Stack();
				while (!hfc.defListStack.empty()) {
					Boolean applied = (Boolean) hfc.defListStack.pop();
					if (!applied.booleanValue()) {
						hfc.indent++;
					}
					allApplied.push(new Boolean(true));
				}
				hfc.defListStack = allApplied;
			}
			break;
		// </DL> Definition List End
		case 31:
			if (!hfc.defListStack.empty()) {
				hfc.newLine = true;
				// Undoes a level only when the top entry was applied; a DL closed right after a DT
				// (top false) leaves the indent as it is.
				if (((Boolean) hfc.defListStack.peek()).booleanValue()) {
					hfc.indent--;
				}
				hfc.defListStack.pop();
			}
			break;
		// Bold Italics Start
		case 36:
			// Codes 36 and 37 add bold and italic with one push, so one end tag restores both.
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD | Font.ITALIC;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// Bold Italics End
		case 37:
			if (!hfc.fontAttributeStack.empty()) {
				hfc.fontAttribute = ((Integer) hfc.fontAttributeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// <PRE ...> and <LISTING> Preformatted Start
		case 48:
			// Starts monospaced, preformatted text; the constructor already raised preFormatted at
			// build time, and this sets it again for drawing.
			hfc.newLine = true;
			hfc.fontFaceStack.push(hfc.fontFace);
			hfc.fontFace = "MONOSPACED";
			hfc.preFormatted = true;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// </PRE> and </LISTING> Preformatted End
		case 49:
			hfc.newLine = true;
			if (!hfc.fontFaceStack.empty()) {
				hfc.fontFace = (String) hfc.fontFaceStack.pop();
			}
			hfc.preFormatted = false;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			break;
		// <H4> Heading
		case 50:
			hfc.newLine = true;
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 14;
			hfc.fontAttribute = Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			htp.setNewTag(this.tag);
			alignment = htp.getAttributeString("ALIGN");
			if (alignment != null) {
				hfc.headAlign.push(alignment.toUpperCase());
				if (hfc.headAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.headAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// <H5> Heading
		case 51:
			hfc.newLine = true;
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 14;
			// 3 is Font.BOLD | Font.ITALIC.
			hfc.fontAttribute = 3;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			htp.setNewTag(this.tag);
			alignment = htp.getAttributeString("ALIGN");
			if (alignment != null) {
				hfc.headAlign.push(alignment.toUpperCase());
				if (hfc.headAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.headAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// <H6> Heading
		case 52:
			hfc.newLine = true;
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 14;
			hfc.fontAttribute = Font.ITALIC;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			htp.setNewTag(this.tag);
			alignment = htp.getAttributeString("ALIGN");
			if (alignment != null) {
				hfc.headAlign.push(alignment.toUpperCase());
				if (hfc.headAlign.peek().equals("RIGHT")) {
					hfc.alignment = 59;
				} else if (hfc.headAlign.peek().equals("CENTER")) {
					hfc.alignment = 3;
				} else {
					hfc.alignment = 4;
				}
			}
			break;
		// <BASE HREF=> Base URL
		case 53:
			// Stores the HREF as hfc.urlBase; a later BASE overwrites it.
			htp.setNewTag(this.tag);
			if ((attributeString = htp.getAttributeString("HREF")) != null) {
				hfc.urlBase = attributeString;
			}
			break;
		// <INDEX> Index Start
		case 61:
			// Index and keyword tags change nothing while drawing.
			break;
		// </INDEX> Index End
		case 62:
			break;
		// <KEYWORD
		case 60:
			break;
		// <UNDERLINE>
		case 63:
			// Any "off" anywhere in the tag text, as in "<underline off>", clears underlining; any
			// other UNDERLINE tag sets it.
			if (-1 != this.tag.toLowerCase().indexOf("off")) {
				hfc.underline = false;
			} else {
				hfc.underline = true;
			}
			break;
		// <S>
		case 64:
			// A plain flag, not a stack, so with nested S tags the first </S> ends strikethrough.
			hfc.strikethrough = true;
			break;
		// </S>
		case 65:
			hfc.strikethrough = false;
			break;
		default:
			break;
		}
	}

	public void falseY(Graphics g, int canvasWidth, int index, Vector objVector) {
		// Runs draw unchanged, so it makes the same state changes and Graphics calls, including
		// the HR lines.
		draw(g, canvasWidth, index, objVector);
	}

	// getDim
	public Dimension getDim(Graphics g) {
		// The local height hides the field and stays 0, so every tag measures zero high; the width
		// is -1 or 0, as the constructor set it.
		int height = 0;

		// Repeats draw's font pushes and pops so that text measured after this tag uses the font
		// it will be drawn with, and caches that font's height, maximum ascent and maximum descent
		// in hfc. Alignment, color, anchor and list-type stacks are left alone here. Only indent,
		// rightIndent, inList, lineBreak and preFormatted change besides the font state.
		switch (this.tagID) {
		// <H1> Heading
		case 5:
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 26;
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			// Metrics are read after setFont, so they describe the cached font just applied.
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <H2> Heading
		case 6:
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 22;
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <H3> Heading
		case 7:
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 18;
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// </H1> ... </H6> Heading
		case 8:
			if (!hfc.fontSizeStack.empty()) {
				hfc.fontSize = ((Integer) hfc.fontSizeStack.pop()).intValue();
			}
			if (!hfc.fontAttributeStack.empty()) {
				hfc.fontAttribute = ((Integer) hfc.fontAttributeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <H4> Heading
		case 50:
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 14;
			hfc.fontAttribute = Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <H5> Heading
		case 51:
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 14;
			hfc.fontAttribute = 3;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <H6> Heading
		case 52:
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontSize = 14;
			hfc.fontAttribute = Font.ITALIC;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <I> Italics Start
		case 9:
		case 32:
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontAttribute = hfc.fontAttribute | Font.ITALIC;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// </I> Italics End
		case 10:
		case 33:
			if (!hfc.fontAttributeStack.empty()) {
				hfc.fontAttribute = ((Integer) hfc.fontAttributeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <B> Bold Start
		case 11:
			hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
			hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// </B> Bold End
		case 12:
			if (!hfc.fontAttributeStack.empty()) {
				hfc.fontAttribute = ((Integer) hfc.fontAttributeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <SMALL> Small Start
		case 13:
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontSize = 12;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// </SMALL> Small End
		case 14:
			if (!hfc.fontSizeStack.empty()) {
				hfc.fontSize = ((Integer) hfc.fontSizeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <TT> Typewriter Start
		case 15:
		case 34:
		case 38:
		case 40:
			hfc.fontFaceStack.push(hfc.fontFace);
			hfc.fontFace = "MONOSPACED";
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// </TT> Typewriter End
		case 16:
		case 35:
		case 39:
		case 41:
			if (!hfc.fontFaceStack.empty()) {
				hfc.fontFace = (String) hfc.fontFaceStack.pop();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <BLOCKQUOTE> Quoted Block Start
		case 17:
			hfc.indent++;
			hfc.rightIndent++;
			hfc.fontSizeStack.push(new Integer(hfc.fontSize));
			hfc.fontSize = 13;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// </BLOCKQUOTE> Quoted Block End
		case 18:
			hfc.indent--;
			hfc.rightIndent--;
			if (!hfc.fontSizeStack.empty()) {
				hfc.fontSize = ((Integer) hfc.fontSizeStack.pop()).intValue();
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <UL>, <OL> List Start
		case 24:
		case 54:
		case 46:
		case 42:
			// Lists only adjust counters here; the bullet and numbering stacks are pushed only by
			// draw.
			hfc.lineBreak = true;
			hfc.indent++;
			hfc.inList++;
			break;
		// </UL>, </OL> List End
		case 25:
		case 55:
		case 47:
		case 43:
			hfc.lineBreak = true;
			hfc.indent--;
			hfc.inList--;
			break;
		// <PRE ...> and <LISTING> Preformatted Start
		case 48:
			hfc.fontFaceStack.push(hfc.fontFace);
			hfc.fontFace = "MONOSPACED";
			hfc.preFormatted = true;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// </PRE> and </LISTING> Preformatted End
		case 49:
			if (!hfc.fontFaceStack.empty()) {
				hfc.fontFace = (String) hfc.fontFaceStack.pop();
			}
			hfc.preFormatted = false;
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// <FONT ...> Font Start
		case 22:
			// Parses this.tag into the htp field and ignores COLOR. popFont and popFace follow the
			// same rules as in draw, so balanced FONT tags leave both flags cleared after either
			// pass.
			htp.setNewTag(this.tag);
			Integer fontsize;
			if ((fontsize = htp.getAttributeInt("SIZE")) != null && hfc.popFont == false) {
				hfc.fontSizeStack.push(new Integer(hfc.fontSize));
				String fontsizeStr = htp.getAttributeString("SIZE");
				// If the attribute starts with a plus or minus
				if (fontsizeStr.startsWith("+") || fontsizeStr.startsWith("-"))
					hfc.fontSize += (2 * fontsize.intValue()); // Positive/Negative
				else
					hfc.fontSize = 6 + (2 * fontsize.intValue());
				hfc.popFont = true;
			}
			String fontface;
			if ((fontface = htp.getAttributeString("FACE")) != null && hfc.popFace == false) {
				hfc.fontFaceStack.push(hfc.fontFace);
				hfc.fontFace = fontface;
				hfc.popFace = true;
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		// </FONT> Font End
		case 23:
			// There is no popColor handling here, matching the start branch above, which pushes no
			// color.
			if (hfc.popFont == true) {
				hfc.popFont = false;
				if (!hfc.fontSizeStack.empty()) {
					hfc.fontSize = ((Integer) hfc.fontSizeStack.pop()).intValue();
				}
			}
			if (hfc.popFace == true) {
				hfc.popFace = false;
				if (!hfc.fontFaceStack.empty()) {
					hfc.fontFace = (String) hfc.fontFaceStack.pop();
				}
			}
			hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
			g.setFont(hfc.currentFont);
			hfc.fm = g.getFontMetrics();
			hfc.fmHeight = hfc.fm.getHeight();
			hfc.fmMaxAscent = hfc.fm.getMaxAscent();
			hfc.fmMaxDescent = hfc.fm.getMaxDescent();
			break;
		default:
			break;
		}
		// Height is always 0 here; width is -1 for line-ending block tags and 0 otherwise.
		return new Dimension(this.width, height);
	}

	/**
	 * Ignores the argument; height stays 0.
	 */
	public void setHeight(int height) {
		this.height = 0;
	}

	public int getBaseline() {
		return this.baseline;
	}

	/**
	 * Ignores the argument too; this class only ever stores 0 as the baseline.
	 */
	public void setBaseline(int baseline) {
		this.baseline = 0;
	}

	/**
	 * Returns the tag text as given, before any non-breaking spaces are replaced.
	 */
	public String toString() {
		return this.tag;
	}

	/**
	 * Code from the constructor; 0 covers unrecognized tags as well as BODY and BASEFONT, which
	 * draw recognizes by their text.
	 */
	public int getTagID() {
		return this.tagID;
	}
}
