/*
 * Builds the form of the first wizard step and hands its values out through getters that trim the
 * typed text. Every row reuses one GridBagConstraints object, so each change made to it (fill,
 * weighty, anchor) also holds for all later rows. Showing the step points the wizard's help at
 * panel1.html, and the document path read here is the one the file step scans.
 */
package jHelp.index;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.ResourceBundle;

import moondog.wizard.WizardFrame;

/**
 * First wizard step: the project file, the index file, the document path and the three options.
 */
class IndexNamePanel extends Panel
{
   WizardFrame wf;
   TextField project = new TextField(25);
   TextField index = new TextField(25);
   TextField docPath = new TextField(25);
   Checkbox headers, titles, words;
   static ResourceBundle resources = ResourceBundle.getBundle("jHelp.index.IndexResources");

   public IndexNamePanel(WizardFrame wf, final Image banner)
   {
      this.wf = wf;
      setLayout(new BorderLayout(8,8));
      if(banner != null)
      {
         // The banner's preferred size comes from the image, whose width and height read as -1
         // until it has loaded.
         add("West",new Canvas()
         {
            public void paint(Graphics g)
            {
               g.drawImage(banner,0,0,this);
            }
            public Dimension getPreferredSize()
            {
               return new Dimension(banner.getWidth(this),banner.getHeight(this));
            }
         });
      }
      Panel p = new Panel();
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      p.setLayout(gridbag);
      c.insets = new Insets(2,4,2,4);
      c.anchor = c.WEST;
      c.fill = c.HORIZONTAL;
      c.weightx = 1;
      // REMAINDER ends each row after one component, so the form is a single column.
      c.gridwidth = c.REMAINDER;
      addRow(p,gridbag,c,new Label(resources.getString("k3")));
      addRow(p,gridbag,c,new Label(resources.getString("k4")));
      addRow(p,gridbag,c,project);
      addRow(p,gridbag,c,new Label(resources.getString("k5")));
      addRow(p,gridbag,c,index);
      addRow(p,gridbag,c,new Label(resources.getString("k6")));
      addRow(p,gridbag,c,docPath);
      // The options start as the command line's defaults: all on.
      c.fill = c.NONE;
      addRow(p,gridbag,c,headers = new Checkbox(resources.getString("k7"),true));
      addRow(p,gridbag,c,titles = new Checkbox(resources.getString("k8"),true));
      // Only the last row takes the spare height, and NORTHWEST keeps it at the top, so the rows
      // above stay packed together.
      c.weighty = 1;
      c.anchor = c.NORTHWEST;
      addRow(p,gridbag,c,words = new Checkbox(resources.getString("k9"),true));
      add("Center",p);
   }

   static void addRow(Panel p, GridBagLayout gridbag, GridBagConstraints c, java.awt.Component comp)
   {
      // setConstraints stores a copy of c, so later changes to c leave earlier rows as they were.
      gridbag.setConstraints(comp,c);
      p.add(comp);
   }

   /**
    * The wizard lays out only the shown step, so this runs as the step is shown.
    */
   public void setBounds(int x,int y,int w,int h)
   {
      super.setBounds(x,y,w,h);
      wf.setHelpFile("panel1.html");
   }

   public String getProjectFile()
   {
      return project.getText().trim();
   }

   public String getIndexFile()
   {
      return index.getText().trim();
   }

   public String getDocumentPath()
   {
      // An empty path makes the file step list no documents.
      return docPath.getText().trim();
   }

   public boolean useHeaders()
   {
      return headers.getState();
   }

   public boolean useTitles()
   {
      return titles.getState();
   }

   public boolean doWordList()
   {
      return words.getState();
   }
}
