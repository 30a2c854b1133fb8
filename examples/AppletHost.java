// Example: the applet host's part for a page such as the one JCChart.saveParams writes, and no
// more. It reads the page's APPLET tag (CODE, WIDTH, HEIGHT) and its PARAM tags, creates the
// applet from the class path, calls init and start, and shows it in a Frame.
// Usage: java -cp target/classes AppletHost PAGE.html

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletHost implements AppletStub, AppletContext
{
	/**
	 * Matches an APPLET or PARAM tag in any case. Quoted text may hold '>', so the tag ends at the
	 * first '>' outside quotes. Group 1 is the tag name and group 2 the attribute text.
	 */
	static final Pattern TAG = Pattern.compile("<(APPLET|PARAM)\\b((?:\"[^\"]*\"|[^>\"])*)>", Pattern.CASE_INSENSITIVE);
	/**
	 * A value is either quoted (group 3 holds it without the quotes) or runs to the next
	 * whitespace or '>'.
	 */
	static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|[^\\s>]+)");

	/** Parameters by lower-case name: names are case-insensitive, as in HTML. */
	Hashtable params = new Hashtable();
	URL documentBase;
	Applet applet;

	public static void main(String[] args) throws Exception
	{
		start(args[0]);
	}

	/** Shows the applet of the page in a Frame, after its init and start; returns it. */
	public static Applet start(String page) throws Exception
	{
		final AppletHost host = new AppletHost();
		File file = new File(page).getAbsoluteFile();
		// The page's directory is both the document base and the code base.
		host.documentBase = file.getParentFile().toURI().toURL();
		Hashtable applet = null;
		Matcher m = TAG.matcher(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
		while (m.find()) {
			Hashtable a = attributes(m.group(2));
			// Only the last APPLET tag is used. PARAM tags before the first APPLET are dropped,
			// and a PARAM without NAME is skipped.
			if (m.group(1).equalsIgnoreCase("APPLET"))
				applet = a;
			else if (applet != null && a.get("name") != null)
				host.params.put(((String) a.get("name")).toLowerCase(), a.containsKey("value") ? a.get("value") : "");
		}
		if (applet == null)
			throw new IllegalArgumentException("no APPLET tag in " + page);
		// "pkg/Name.class" becomes "pkg.Name". A tag without CODE throws NullPointerException
		// here.
		String code = ((String) applet.get("code")).replace('/', '.');
		if (code.endsWith(".class"))
			code = code.substring(0, code.length() - 6);
		host.applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		// The stub is set before init, so getParameter already works inside init.
		host.applet.setStub(host);
		// A missing WIDTH or HEIGHT gives 0, which leaves the preferred size unset. A value that
		// is not a number throws.
		int w = Integer.parseInt((String) applet.getOrDefault("width", "0"));
		int h = Integer.parseInt((String) applet.getOrDefault("height", "0"));
		if (w > 0 && h > 0)
			host.applet.setPreferredSize(new Dimension(w, h));
		final Frame frame = new Frame(file.getName());
		frame.add(host.applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				host.applet.stop();
				host.applet.destroy();
				frame.dispose();
			}
		});
		// init and start run before pack, so the frame is sized with whatever init added.
		host.applet.init();
		host.applet.start();
		frame.pack();
		frame.setVisible(true);
		return host.applet;
	}

	/** The attributes of a tag, by lower-case name, with the quotes taken off. */
	static Hashtable attributes(String s)
	{
		Hashtable a = new Hashtable();
		Matcher m = ATTR.matcher(s);
		while (m.find())
			a.put(m.group(1).toLowerCase(), m.group(3) != null ? m.group(3) : m.group(2));
		return a;
	}

	// AppletStub
	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return documentBase;
	}

	public URL getCodeBase()
	{
		return documentBase;
	}

	public String getParameter(String name)
	{
		// Keys were stored lower-case, so the lookup lower-cases too. A null name gives null.
		return name == null ? null : (String) params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
		applet.setSize(width, height);
	}

	// AppletContext
	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration getApplets()
	{
		// Only this page's applet is known to the context.
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url)
	{
		System.out.println(url);
	}

	public void showDocument(URL url, String target)
	{
		showDocument(url);
	}

	public void showStatus(String status)
	{
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator getStreamKeys()
	{
		return Collections.emptyIterator();
	}
}
