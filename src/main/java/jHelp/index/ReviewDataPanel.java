/*
 * Shows a read-only HTML summary of the values entered in the wizard's earlier steps, so the user
 * can check them before finishing. The report is rebuilt from the IndexNamePanel and
 * FileSelectionPanel each time the panel gets bounds, so it shows what those panels hold at that
 * moment. The wizard's help page is switched at the same time.
 */
package jHelp.index;

import jHelp.htmlHelpPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.ResourceBundle;

import moondog.wizard.WizardFrame;

class ReviewDataPanel extends Panel
{
   /**
    * Read again each time the report is built; this panel keeps no copy of their values.
    */
   IndexNamePanel inp;
   FileSelectionPanel fsp;
   htmlHelpPanel status;
   WizardFrame wf;
   static ResourceBundle resources = ResourceBundle.getBundle("jHelp.index.IndexResources");

   public ReviewDataPanel(WizardFrame wf, IndexNamePanel inp, FileSelectionPanel fsp)
   {
      this.inp = inp;
      this.fsp = fsp;
      this.wf  = wf;
      // The only child; the constraints below make it fill the whole panel in both directions.
      status = new htmlHelpPanel(wf,null);
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      setLayout(gridbag);
      c.insets = new Insets(0, 0, 0, 0);
      c.weighty = 1;
      c.weightx=1;
      c.fill = c.BOTH;
      c.gridwidth = c.REMAINDER;
      gridbag.setConstraints(status, c);
      this.add(status);
   }

   /**
    * Layout assigns bounds whenever this step is arranged, which makes this the hook that
    * refreshes the summary and points help at this step's page.
    */
   public void setBounds(int x,int y,int w,int h)
   {
      super.setBounds(x,y,w,h);
      createReport();
      wf.setHelpFile("panel3.html");
   }

   public void createReport()
   {
      String report = "<html><body bgcolor=lightGray>";
      report += "<p><font face=sansserif color=blue>";
      report += resources.getString("k17")+"</font><br>";
      report += "<tt>";
      // An empty text field is shown as a placeholder bundle string rather than a blank line; the
      // same check repeats for the index file and document path.
      String s = inp.getProjectFile();
      if(s.length() == 0)
         s = resources.getString("k24");
      report += s+"</tt></p>";
      report += "<p><font face=sansserif color=blue>";
      report += resources.getString("k18")+"</font><br>";
      s = inp.getIndexFile();
      if(s.length() == 0)
         s = resources.getString("k24");
      report += "<tt>"+s+"</tt></p>";
      report += "<p><font face=sansserif color=blue>";
      report += resources.getString("k19")+"</font><br>";
      s = inp.getDocumentPath();
      if(s.length() == 0)
         s = resources.getString("k24");
      report += "<tt>"+s+"</tt></p>";
      report += "<p><font face=sansserif color=blue>";
      report += resources.getString("k20")+"</font><tt>";
      // Each boolean option is rendered as one of two bundle strings: k25 for true and k26 for
      // false.
      report += (inp.useHeaders() ? resources.getString("k25") : resources.getString("k26"))+"</tt></p>";
      report += "<p><font face=sansserif color=blue>";
      report += resources.getString("k21")+"</font><tt>";
      report += (inp.useTitles() ? resources.getString("k25") : resources.getString("k26"))+"</tt></p>";
      report += "<p><font face=sansserif color=blue>";
      report += resources.getString("k32")+"</font><tt>";
      report += (inp.doWordList() ? resources.getString("k25") : resources.getString("k26"))+"</tt></p>";
      report += "<p><font face=sansserif color=blue>";
      report += resources.getString("k22")+"</font><br><ul>";
      String[] docs = fsp.getDocs();
      for(int i = 0;i < docs.length;i ++)
         report += "<li><tt>"+docs[i] + "</tt></li>";
      report += "</ul>";
      // With no documents the list stays empty and a separate bundle message follows it.
      if(docs.length == 0)
         report += "<tt>"+resources.getString("k23")+"</tt>";
      report += "</body></html>";
      status.setText(report);
   }
}
