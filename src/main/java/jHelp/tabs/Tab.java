package jHelp.tabs;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One tab of a TabManager: a caption of fixed width. A press focuses it and sends an ActionEvent
 * whose source is the tab.
 */
// package visible
class Tab extends Canvas
{
   String caption;
   int width;
   boolean focus;
   /**
    * An AWTEventMulticaster chain; null until a listener is added.
    */
   ActionListener actionListener;

   Tab(String caption, int width)
   {
      this.caption = caption;
      this.width = width;
      addMouseListener(new TabMouseAdapter(this));
   }

   public void addActionListener(ActionListener l)
   {
      actionListener = AWTEventMulticaster.add(actionListener,l);
   }

   public void setFocus(boolean focus)
   {
      this.focus = focus;
      repaint();
   }

   /**
    * Focuses this tab and tells the listener; the manager unfocuses the others.
    */
   void sendActionEvent()
   {
      setFocus(true);
      if(actionListener != null)
         actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,caption));
   }

   Font font()
   {
      Font f = getFont();
      // Without a font of its own or from a parent, Dialog 12 plain is used.
      return f == null ? new Font("Dialog",Font.PLAIN,12) : f;
   }

   public Dimension getPreferredSize()
   {
      // 8 pixels cover the text's 3-pixel top margin, the 2-pixel drop of an unfocused tab and the
      // bottom.
      return new Dimension(width,getFontMetrics(font()).getHeight() + 8);
   }

   public void paint(Graphics g)
   {
      Dimension d = getSize();
      // An unfocused tab sits 2 pixels lower, behind the focused one.
      int top = focus ? 0 : 2;
      // The edges are shaded from the parent's background so the tab matches its panel.
      Color bg = getParent() == null ? Color.lightGray : getParent().getBackground();
      if(bg == null)
         bg = Color.lightGray;
      // Light top and left, dark right: a raised look. The bottom stays open toward the page.
      g.setColor(bg.brighter().brighter());
      g.drawLine(0,d.height - 1,0,top + 2);
      g.drawLine(0,top + 2,2,top);
      g.drawLine(2,top,d.width - 3,top);
      g.setColor(bg.darker());
      g.drawLine(d.width - 2,top + 1,d.width - 1,top + 2);
      g.drawLine(d.width - 1,top + 2,d.width - 1,d.height - 1);
      Font f = font();
      g.setFont(focus ? new Font(f.getName(),Font.BOLD,f.getSize()) : f);
      FontMetrics fm = g.getFontMetrics();
      g.setColor(Color.black);
      // Centred across; when unfocused, the text drops 2 pixels with the tab.
      g.drawString(caption,(d.width - fm.stringWidth(caption))/2,top + 3 + fm.getAscent());
   }
}
