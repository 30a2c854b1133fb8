/*
 * Lays out a row of fixed-width tabs under a null layout, each placed 65 pixels right of the last.
 * A click on a tab comes back to actionPerformed, which unfocuses every other tab, remembers where
 * the clicked one sits and forwards the event to registered listeners. paint uses that position to
 * draw a two-pixel highlight along the bottom edge with a gap under the chosen tab.
 */
package jHelp.tabs;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

// package visible
class TabManager extends Panel implements ActionListener
{
   static final int TABWIDTH = 65;

   Vector tabs = new Vector();
   ActionListener actionListener;

   GridBagLayout gridbag;
   GridBagConstraints c;

   /**
    * Left edge of the selected tab, read by paint; x is the running width of all tabs and y the
    * height of the last one added.
    */
   Point focusedLocation;
   int x,y;

   public TabManager()
   {
      setLayout(null);
   }

   // !!! increase size of area at bottom for 3D effect.
   public Insets getInsets()
   {
      return new Insets(0,0,2,0);
   }

   public Tab add(String caption)
   {
      Tab t = new Tab(caption,TABWIDTH);
      t.addActionListener(this);
      super.add(t);
      // Tab height comes from its preferred size and sets the strip height; after three tabs x is
      // 195.
      y = t.getPreferredSize().height;
      t.setBounds(x,0,TABWIDTH,y);
      x += TABWIDTH;
      tabs.addElement(t);
      // The first tab added starts focused so the highlight gap has a position from the start.
      if(tabs.size() == 1)
      {
         t.setFocus(true);
         focusedLocation = t.getLocation();
      }
      return t;
   }

   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();
      for(int i = 0;i < tabs.size();i ++)
      {
         if(!source.equals(tabs.elementAt(i)))
            ((Tab)tabs.elementAt(i)).setFocus(false);
      }
      // Treats the source as a Tab, since add registers this listener only on tabs.
      focusedLocation = ((Tab)source).getLocation();
      repaint();
      if(actionListener != null)
         actionListener.actionPerformed(e);
   }

   public void addActionListener(ActionListener l)
   {
      actionListener = AWTEventMulticaster.add(actionListener,l);
   }

   public void removeActionListener(ActionListener l)
   {
      actionListener = AWTEventMulticaster.remove(actionListener,l);
   }

   public void paint(Graphics g)
   {
      super.paint(g);

      if(focusedLocation != null)
      {
         // !!! use lighter background color for this better
         // attempt at 3D.
         g.setColor(getBackground().brighter().brighter());
         int y = getSize().height - 2;
         int x = getSize().width - 1;
         // Two rows, one per bottom inset pixel, skip the selected tab: with it at x 65 they run
         // from 0 to 66 and from 130 to the right edge.
         g.drawLine(0,y,focusedLocation.x + 1,y);
         g.drawLine(focusedLocation.x + TABWIDTH,y,x,y);
         y++;
         g.drawLine(0,y,focusedLocation.x + 1,y);
         g.drawLine(focusedLocation.x + TABWIDTH,y,x,y);

      }
   }

   // !!! increase size by 2 to accomodate for increased size for 3D effect.
   public Dimension getPreferredSize()
   {
      return new Dimension(x,y + 2);
   }

   public Dimension getMinimumSize()
   {
      return getPreferredSize();
   }
}
