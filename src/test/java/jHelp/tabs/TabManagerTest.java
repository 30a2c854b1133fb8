package jHelp.tabs;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.Test;

public class TabManagerTest
{
	@Test
	public void pressingATabFocusesItAndTellsTheListener() throws Exception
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
		// Tabs sit 65 pixels apart: 0, 65, 130.
		assertEquals(65,b.getLocation().x);
		assertEquals(130,c.getLocation().x);
		assertTrue(a.focus);
		// Preferred width is 3 × 65 = 195, and the height is one tab's plus 2.
		assertEquals(new java.awt.Dimension(195,a.getPreferredSize().height + 2),tm.getPreferredSize());
		Frame f = new Frame();
		f.add(tm);
		f.pack();
		// Before the press the pointer sits in the screen's far corner, away from the window at the
		// top left, and the shown window has no events left.
		Rectangle screen = f.getGraphicsConfiguration().getBounds();
		Point corner = new Point(screen.x + screen.width - 1,screen.y + screen.height - 1);
		Robot robot = new Robot();
		robot.mouseMove(corner.x,corner.y);
		// Waits up to about 10 s for the pointer to reach the corner, so no stray enter or move
		// event reaches the tabs.
		for(int i = 0;i < 200 && !corner.equals(MouseInfo.getPointerInfo().getLocation());i ++)
			Thread.sleep(50);
		f.setVisible(true);
		// Lets the newly shown window finish its pending events before the press.
		robot.waitForIdle();
		try
		{
			// A real press on the tab goes through its TabMouseAdapter.
			EventQueue.invokeAndWait(() -> b.dispatchEvent(new MouseEvent(b,MouseEvent.MOUSE_PRESSED,0,0,5,5,1,false)));
			assertTrue(b.focus);
			assertFalse(a.focus);
			assertFalse(c.focus);
			assertEquals(1,events.size());
			assertSame(b,events.elementAt(0));
			// focusedLocation follows the pressed tab, here b at x = 65.
			assertEquals(new java.awt.Point(65,0),tm.focusedLocation);
		}
		finally
		{
			f.dispose();
		}
	}
}
