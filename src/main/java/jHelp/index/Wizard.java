/*
 * Runs the index builder as a three-step wizard and, on finish, hands the collected settings to
 * the index-building dialog. The first step supplies file names, path and options, the second the
 * document list, and the third reviews both, so later panels are built with references to earlier
 * ones. finish validates the entries, builds an htmlHelpIndexBuilderProject, offers to serialize
 * it through saveProject, then opens htmlHelpIndexBuilderDialog with it.
 */
package jHelp.index;

import jHelp.htmlHelpFrame;
import jHelp.htmlLocator;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import moondog.dialogs.MessageBox;
import moondog.wizard.WizardFrame;

/**
The Wizard class implements the index builder's main window.  This Wizard class is generated
via its superclass, the moondog.wizard.WizardFrame.  There are three
steps in the wizard, which provides the user with an interface to
enter in the index parameters and configure
an htmlHelpIndexBuilderProject object, which is then handed to
the htmlHelpIndexBuilderDialog.
@see jHelp.index.htmlHelpIndexBuilderProject
@see jHelp.index.htmlHelpIndexBuilderDialog
*/
public final class Wizard extends WizardFrame
{
   IndexNamePanel p1;
   FileSelectionPanel p2;
   htmlHelpFrame help;
   static ResourceBundle resources = ResourceBundle.getBundle("jHelp.index.IndexResources");

   private Wizard()
   {
      super(resources.getString("k0"),true);
      String zipfile = null;
      String helpdir = System.getProperty("user.dir");
      Image image;
      try
      {
         // waitForAll blocks until the image has loaded, so IndexNamePanel gets a complete image;
         // any failure leaves the image null instead of stopping startup.
         URL url = getClass().getResource("indexwiz.gif");
         image = getToolkit().getImage(url);
         MediaTracker tracker = new MediaTracker(this);
         tracker.addImage(image,0);
         tracker.waitForAll();
      }
      catch(Exception e)
      {
         image = null;
      }
      p1 = new IndexNamePanel(this,image);
      add(p1,"p1");
      p2 = new FileSelectionPanel(this,p1);
      add(p2,"p2");
      ReviewDataPanel p3 = new ReviewDataPanel(this,p1,p2);
      add(p3,"p3");
      // The help frame's zip and base path are resolved from where panel1.html is found next to
      // this class.
      zipfile = htmlLocator.getZip(getClass(),"panel1.html");
      helpdir = htmlLocator.getPath(getClass(),"panel1.html");
      help = new htmlHelpFrame(this,zipfile);
      help.setShowBase(helpdir);
      help.setIndexButtonVisible(false);
      help.setPrintButtonVisible(false);
      help.setLocation(10,10);
   }

   public final void help()
   {
      // Shows whichever page the current step last set, for instance panel3.html once the review
      // step has been laid out.
      help.show(getHelpFile());
   }

   public final void finish()
   {
      // Each missing entry shows its own error and returns, leaving the wizard open; the document
      // path is not checked.
      if(p1.getProjectFile().length() == 0)
      {
         MessageBox.showError(this,resources.getString("k27"));
         return;
      }
      if(p1.getIndexFile().length() == 0)
      {
         MessageBox.showError(this,resources.getString("k28"));
         return;
      }
      if(p2.getDocs().length == 0)
      {
         MessageBox.showError(this,resources.getString("k29"));
         return;
      }
      htmlHelpIndexBuilderProject proj = new htmlHelpIndexBuilderProject(p1.getIndexFile(),p1.getDocumentPath(),p2.getDocs(),p1.useHeaders(),p1.useTitles(),p1.doWordList());
      // Saving is offered only after all checks pass; if saveProject reports failure the
      // superclass finish runs, and after this block the builder dialog is shown with the same
      // project.
      if(MessageBox.showConfirm(this,resources.getString("k1")))
      {
         if(!saveProject())
            super.finish();
      } 
      htmlHelpIndexBuilderDialog d = new htmlHelpIndexBuilderDialog(this,proj);
      d.show();
      d.dispose();
   }

   final boolean saveProject()
   {
      FileOutputStream ostream = null;
      boolean retval = true;
      String project = p1.getProjectFile();
      // Builds its own project from the current panel values and writes it with Java serialization
      // to the path in the project-file field.
      htmlHelpIndexBuilderProject proj = new htmlHelpIndexBuilderProject(p1.getIndexFile(),p1.getDocumentPath(),p2.getDocs(),p1.useHeaders(),p1.useTitles(),p1.doWordList());
      File file = new File(project);
      try
      {
         ostream = new FileOutputStream(file);
         ObjectOutputStream out = new ObjectOutputStream(ostream);
         out.writeObject(proj);
      }
      catch(Exception e)
      {
         MessageBox.showError(this,resources.getString("k2"));
         retval = false;
      }
      finally
      {
         // Close errors are swallowed, including the one raised when the stream was never opened
         // and is still null.
         try {ostream.close();}catch(Exception e){}
      }
      return retval;
   }

   public static final void main(String args[])
   {
      Wizard wiz = new Wizard();
      // Centres the 450 by 425 window; on a 1024 by 768 screen it lands at 287, 171.
      wiz.setSize(450,425);
      Dimension d = wiz.getToolkit().getScreenSize();
      wiz.setLocation((d.width - 450)/2,(d.height - 425)/2);
      wiz.setVisible(true);
   }
}
