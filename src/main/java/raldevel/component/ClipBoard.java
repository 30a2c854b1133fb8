/*
 * Wraps the system clipboard for plain text through static methods, keeping the last text read or
 * written in a static cache. get falls back to the cache when the clipboard has no contents; put
 * updates both the cache and the system clipboard.
 */
package raldevel.component;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

//-----------------------------------------------------
class ClipBoard implements ClipboardOwner
{
   private static String str=null; 
   static ClipBoard owner = new ClipBoard();
   static Clipboard systemClip = Toolkit.getDefaultToolkit().getSystemClipboard();
   
   public static Object get()
   {
	   Transferable contents = systemClip.getContents(owner);
	   if(contents == null) return str;
	   try
	   {
	       // A failed or non-text transfer is ignored, so the previous cached string is returned.
	       str=(String)contents.getTransferData( DataFlavor.stringFlavor);
	   } catch(Exception e) {}
	   return str;
   }

   public static void put(String new_str)
   {
	   str=new_str;
	   systemClip.setContents(new StringSelection(str), owner);
   }

   public void lostOwnership(Clipboard clipboard,
		    Transferable contents) { }
   
}
