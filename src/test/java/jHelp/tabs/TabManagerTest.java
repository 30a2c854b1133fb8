package jHelp.tabs;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.Test;

public class TabManagerTest
{
	@Test
	public void pressingATabFocusesItAndTellsTheListener()
	{
		TabManager tm = new TabManager();
		final Vector events = new Vector();
		tm.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				events.addElement(e.getSource());
			}
		});
		Tab a = tm.add("One"), b = tm.add("Two"), c = tm.add("Three");
		assertEquals(65,b.getLocation().x);
		assertEquals(130,c.getLocation().x);
		assertTrue(a.focus);
		assertEquals(new java.awt.Dimension(195,a.getPreferredSize().height + 2),tm.getPreferredSize());
		Frame f = new Frame();
		f.add(tm);
		f.pack();
		f.setVisible(true);
		try
		{
			// A real press on the tab goes through its TabMouseAdapter.
			b.dispatchEvent(new MouseEvent(b,MouseEvent.MOUSE_PRESSED,0,0,5,5,1,false));
			assertTrue(b.focus);
			assertFalse(a.focus);
			assertFalse(c.focus);
			assertEquals(1,events.size());
			assertSame(b,events.elementAt(0));
			assertEquals(new java.awt.Point(65,0),tm.p);
		}
		finally
		{
			f.dispose();
		}
	}
}
