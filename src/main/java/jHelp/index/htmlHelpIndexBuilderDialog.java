package jHelp.index;

import jHelp.htmlHelpIndexBuilder;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Modal dialog that builds the project's index once it shows, with the builder's progress in a
 * text area, and a Close button.
 */
class htmlHelpIndexBuilderDialog extends Dialog implements ActionListener
{
   htmlHelpIndexBuilderProject proj;
   TextArea ta = new TextArea(15,60);
   Button close;
   static ResourceBundle resources = ResourceBundle.getBundle("jHelp.index.IndexResources");

   public htmlHelpIndexBuilderDialog(Frame owner, htmlHelpIndexBuilderProject proj)
   {
      // true makes the dialog modal.
      super(owner,resources.getString("k30"),true);
      this.proj = proj;
      ta.setEditable(false);
      add("Center",ta);
      Panel p = new Panel(new FlowLayout());
      p.add(close = new Button(resources.getString("k31")));
      close.addActionListener(this);
      // Closing waits for the build to end.
      close.setEnabled(false);
      add("South",p);
      pack();
      setLocation(owner.getLocation().x + 20,owner.getLocation().y + 20);
      addWindowListener(new WindowAdapter()
      {
         // The build runs beside the modal show, which blocks its caller.
         public void windowOpened(WindowEvent e)
         {
            new Thread()
            {
               public void run()
               {
                  try
                  {
                     // The builder writes its progress to ta.
                     new htmlHelpIndexBuilder(htmlHelpIndexBuilderDialog.this.proj,ta);
                  }
                  finally
                  {
                     // the last line may be below the view
                     ta.setCaretPosition(ta.getText().length());
                     close.setEnabled(true);
                  }
               }
            }.start();
         }

         public void windowClosing(WindowEvent e)
         {
            // Closing the window is ignored while the build runs.
            if(close.isEnabled())
               setVisible(false);
         }
      });
   }

   public void actionPerformed(ActionEvent e)
   {
      // Hiding ends the modal show and returns to its caller.
      setVisible(false);
   }
}
