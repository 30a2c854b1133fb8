package jHelp.index;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import moondog.wizard.WizardFrame;

/**
 * Second wizard step: chooses the HTML documents found under the first step's document path.
 */
class FileSelectionPanel extends Panel
{
   WizardFrame wf;
   IndexNamePanel inp;
   /**
    * true allows several selected items.
    */
   List docs = new List(12,true);
   Label where = new Label();
   /**
    * The document path the list was last filled from.
    */
   String scanned;
   static ResourceBundle resources = ResourceBundle.getBundle("jHelp.index.IndexResources");

   public FileSelectionPanel(WizardFrame wf, IndexNamePanel inp)
   {
      this.wf = wf;
      this.inp = inp;
      setLayout(new BorderLayout(4,4));
      Panel top = new Panel(new BorderLayout());
      top.add("North",new Label(resources.getString("k10")));
      top.add("South",where);
      add("North",top);
      add("Center",docs);
   }

   /**
    * Runs as the step is shown: a changed document path is scanned again and all its documents
    * start selected.
    */
   public void setBounds(int x,int y,int w,int h)
   {
      super.setBounds(x,y,w,h);
      wf.setHelpFile("panel2.html");
      String path = inp.getDocumentPath();
      // Scanning only on a changed path keeps the user's deselections when stepping back and
      // forth.
      if(!path.equals(scanned))
      {
         scanned = path;
         where.setText(resources.getString("k11")+" "+path);
         docs.removeAll();
         Vector found = new Vector();
         // An empty path lists nothing.
         if(path.length() > 0)
            list(new File(path),"",found);
         String[] names = new String[found.size()];
         found.copyInto(names);
         // dir.list gives no set order; sorting keeps the list stable.
         java.util.Arrays.sort(names);
         for(int i = 0;i < names.length;i ++)
         {
            docs.add(names[i]);
            docs.select(i);
         }
      }
   }

   /**
    * Adds the .htm and .html files under dir, recursively, as names relative to the document path.
    */
   static void list(File dir, String prefix, Vector found)
   {
      String[] names = dir.list();
      // null when dir is no directory or cannot be read.
      if(names == null)
         return;
      for(int i = 0;i < names.length;i ++)
      {
         File f = new File(dir,names[i]);
         String lower = names[i].toLowerCase();
         if(f.isDirectory())
            list(f,prefix+names[i]+File.separator,found);
         else if(lower.endsWith(".htm") || lower.endsWith(".html"))
            found.addElement(prefix+names[i]);
      }
   }

   /**
    * The chosen documents, relative to the document path; never null.
    */
   public String[] getDocs()
   {
      return docs.getSelectedItems();
   }
}
