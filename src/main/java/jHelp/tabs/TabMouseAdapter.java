/*
 * Turns every mouse press on its tab into that tab's action event through sendActionEvent.
 */
package jHelp.tabs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// package visible
final class TabMouseAdapter extends MouseAdapter
{
   final Tab owner;

   public final void mousePressed(MouseEvent e)
   {
      owner.sendActionEvent();
   }

   TabMouseAdapter(Tab tab)
   {
      owner = tab;
   }
}
