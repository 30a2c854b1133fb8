// Stand-in for the outside library jclass.util (not available): written from its callers in jclass.chart.
package jclass.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

/**
 * Rich text: a sequence of text runs (Strings), Images, Colors, Fonts and control tokens
 * (NEWLINE; VERT_SPACE followed by an Integer number of pixels; link start and end; default
 * colour). parse reads it from markup:
 * [NEWLINE] (or a newline character), [VERT_SPACE=n], [HREF=url]...[/HREF], [COLOR=name],
 * [DEFAULT_COLOR], [FONT=name-style-size]. Any other text, brackets included, stays as it is.
 * Lines are laid out top-down; draw remembers where the links went, for getURL.
 */
public class JCString extends Vector
{
	public static final Object NEWLINE = new Token("NEWLINE");
	public static final Object VERT_SPACE = new Token("VERT_SPACE");
	static final Object HREF_END = new Token("/HREF");
	static final Object DEFAULT_COLOR = new Token("DEFAULT_COLOR");

	static final JCConverter conv = new JCConverter();
	static Font defaultFont;

	/** Rectangle and URL pairs of the links, as placed by the last draw. */
	transient Vector links;

	JCString()
	{
	}

	/** Plain text, no markup. */
	public JCString(String s)
	{
		if (s != null && s.length() > 0)
			addElement(s);
	}

	/** The font used where none is given. */
	public static Font defaultFont()
	{
		if (defaultFont == null)
			defaultFont = new Font("Dialog", Font.PLAIN, 12);
		return defaultFont;
	}

	/** Appends a run, an image or a token. */
	public void add_2(Object o)
	{
		addElement(o);
	}

	public static JCString parse(Component c, String s)
	{
		JCString js = new JCString();
		if (s == null)
			return js;
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			Object[] tag = null;
			int end = (ch == '[') ? s.indexOf(']', i) : -1;
			if (ch == '\n')
				tag = new Object[] {NEWLINE};
			else if (end > i)
				tag = tag(s.substring(i + 1, end));
			if (tag == null) {
				text.append(ch);
				continue;
			}
			if (text.length() > 0)
				js.addElement(text.toString());
			text.setLength(0);
			for (int k = 0; k < tag.length; k++)
				js.addElement(tag[k]);
			if (ch == '[')
				i = end;
		}
		if (text.length() > 0)
			js.addElement(text.toString());
		return js;
	}

	/** The elements a markup tag stands for, or null when it is not one. */
	static Object[] tag(String t)
	{
		int eq = t.indexOf('=');
		String name = (eq < 0 ? t : t.substring(0, eq)).trim().toUpperCase();
		String arg = eq < 0 ? null : t.substring(eq + 1).trim();
		if (arg == null) {
			if (name.equals("NEWLINE"))
				return new Object[] {NEWLINE};
			if (name.equals("/HREF"))
				return new Object[] {HREF_END};
			if (name.equals("DEFAULT_COLOR"))
				return new Object[] {DEFAULT_COLOR};
			return null;
		}
		Object value = null;
		if (name.equals("VERT_SPACE")) {
			int n = conv.toInt(arg, -1);
			return n < 0 ? null : new Object[] {VERT_SPACE, Integer.valueOf(n)};
		} else if (name.equals("HREF"))
			value = new Href(arg);
		else if (name.equals("COLOR"))
			value = conv.toColor(arg, null);
		else if (name.equals("FONT"))
			value = conv.toFont(arg);
		return value == null ? null : new Object[] {value};
	}

	/** The text without markup; lines are separated by newline characters. */
	public String getString()
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			if (o instanceof String)
				b.append((String) o);
			else if (o == NEWLINE)
				b.append('\n');
		}
		return b.toString();
	}

	/** One laid-out line: elements start..end-1 and its size. */
	static class Line
	{
		int start, end, width, ascent, descent, pre, post;

		int height()
		{
			return pre + ascent + descent + post;
		}
	}

	static FontMetrics metrics(Font f)
	{
		return Toolkit.getDefaultToolkit().getFontMetrics(f);
	}

	static int pixels(Vector v, int i)
	{
		return (i < v.size() && v.elementAt(i) instanceof Integer) ? ((Integer) v.elementAt(i)).intValue() : 0;
	}

	/** Breaks the elements into lines, measured in font f (null: the default font). */
	Vector layout(Component c, Font f)
	{
		Vector lines = new Vector();
		if (size() == 0)
			return lines;
		FontMetrics fm = metrics(f != null ? f : defaultFont());
		Line line = new Line();
		boolean content = false;
		for (int i = 0; i <= size(); i++) {
			Object o = (i < size()) ? elementAt(i) : NEWLINE;
			if (o == NEWLINE) {
				line.end = i;
				if (!content && line.pre == 0) {
					line.ascent = fm.getAscent();
					line.descent = fm.getDescent();
				}
				lines.addElement(line);
				line = new Line();
				line.start = i + 1;
				content = false;
			} else if (o == VERT_SPACE) {
				if (content)
					line.post += pixels(this, i + 1);
				else
					line.pre += pixels(this, i + 1);
				if (i + 1 < size() && elementAt(i + 1) instanceof Integer)
					i++;
			} else if (o instanceof Font) {
				fm = metrics((Font) o);
			} else if (o instanceof String && ((String) o).length() > 0) {
				line.width += fm.stringWidth((String) o);
				line.ascent = Math.max(line.ascent, fm.getAscent());
				line.descent = Math.max(line.descent, fm.getDescent());
				content = true;
			} else if (o instanceof Image) {
				line.width += Math.max(0, ((Image) o).getWidth(c));
				line.ascent = Math.max(line.ascent, ((Image) o).getHeight(c));
				content = true;
			}
		}
		return lines;
	}

	public Dimension getSize(Component c, Font f)
	{
		Vector lines = layout(c, f);
		Dimension d = new Dimension(0, 0);
		for (int i = 0; i < lines.size(); i++) {
			Line l = (Line) lines.elementAt(i);
			d.width = Math.max(d.width, l.width);
			d.height += l.height();
		}
		return d;
	}

	public int getWidth(Component c, Font f)
	{
		return getSize(c, f).width;
	}

	public int getHeight(Component c, Font f)
	{
		return getSize(c, f).height;
	}

	/** Puts the size of the given line (0 is the first) into out; 0 by 0 if there is none. */
	public void getLineSize(Component c, Font f, int line, Dimension out)
	{
		Vector lines = layout(c, f);
		Line l = (line >= 0 && line < lines.size()) ? (Line) lines.elementAt(line) : new Line();
		out.width = l.width;
		out.height = l.height();
	}

	/**
	 * Draws the lines from the top of r down, each aligned LEFT (0), CENTER (1) or RIGHT (2)
	 * within r's width, starting with g's font and colour. Links are underlined, and their
	 * places kept for getURL.
	 */
	public void draw(Component c, Graphics g, Rectangle r, int align)
	{
		Font font0 = g.getFont();
		Color color0 = g.getColor();
		Vector lines = layout(c, font0);
		Vector spots = new Vector();
		String url = null;
		int y = r.y;
		for (int k = 0; k < lines.size(); k++) {
			Line l = (Line) lines.elementAt(k);
			int x = r.x + (align == 1 ? (r.width - l.width) / 2 : align == 2 ? r.width - l.width : 0);
			int base = y + l.pre + l.ascent;
			for (int i = l.start; i < l.end; i++) {
				Object o = elementAt(i);
				int w = 0, h = 0, top = base;
				if (o instanceof Font)
					g.setFont((Font) o);
				else if (o instanceof Color)
					g.setColor((Color) o);
				else if (o == DEFAULT_COLOR)
					g.setColor(color0);
				else if (o instanceof Href)
					url = ((Href) o).url;
				else if (o == HREF_END)
					url = null;
				else if (o == VERT_SPACE && i + 1 < l.end && elementAt(i + 1) instanceof Integer)
					i++;
				else if (o instanceof String) {
					FontMetrics fm = g.getFontMetrics();
					w = fm.stringWidth((String) o);
					h = fm.getAscent() + fm.getDescent();
					top = base - fm.getAscent();
					g.drawString((String) o, x, base);
					if (url != null)
						g.drawLine(x, base + 1, x + w - 1, base + 1);
				} else if (o instanceof Image) {
					Image img = (Image) o;
					w = Math.max(0, img.getWidth(c));
					h = Math.max(0, img.getHeight(c));
					top = base - h;
					g.drawImage(img, x, top, c);
				}
				if (url != null && w > 0) {
					spots.addElement(new Rectangle(x, top, w, h));
					spots.addElement(url);
				}
				x += w;
			}
			y += l.height();
		}
		links = spots;
		g.setFont(font0);
		g.setColor(color0);
	}

	/** The link of jcs (a JCString) at x, y as placed by its last draw, or null. */
	public static String getURL(Applet applet, Object jcs, int x, int y)
	{
		Vector spots = (jcs instanceof JCString) ? ((JCString) jcs).links : null;
		for (int i = 0; spots != null && i + 1 < spots.size(); i += 2)
			if (((Rectangle) spots.elementAt(i)).contains(x, y))
				return (String) spots.elementAt(i + 1);
		return null;
	}

	/**
	 * Shows url (relative to the applet's document) through the applet context; false when
	 * there is no context or the URL is not valid.
	 */
	public static boolean showURL(String url, AppletContext context, Applet applet)
	{
		if (url == null || context == null)
			return false;
		try {
			URL base = null;
			try {
				base = (applet == null) ? null : applet.getDocumentBase();
			} catch (NullPointerException e) {
			}
			context.showDocument(base == null ? new URL(url) : new URL(base, url));
			return true;
		} catch (java.net.MalformedURLException e) {
			return false;
		}
	}

	/** A control token; read back from a stream it is the same object again. */
	static class Token implements Serializable
	{
		String name;

		Token(String name)
		{
			this.name = name;
		}

		Object readResolve()
		{
			return name.equals("NEWLINE") ? NEWLINE : name.equals("VERT_SPACE") ? VERT_SPACE
				: name.equals("/HREF") ? HREF_END : DEFAULT_COLOR;
		}

		public String toString()
		{
			return "[" + name + "]";
		}
	}

	/** The start of a link. */
	static class Href implements Serializable
	{
		String url;

		Href(String url)
		{
			this.url = url;
		}
	}
}
