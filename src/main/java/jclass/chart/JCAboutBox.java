/*
 * Builds a modal about dialog that shows a parsed text label beside a small logo image, with three
 * rows beneath: a version string, a line naming the detected runtime environment, and an Ok
 * button. The logo comes from makeKLImage, which turns a grid of characters into pixels by giving
 * each character a gray tone through JCImageCreator. Closing the window and pressing Ok both hide
 * and dispose the dialog. getParent is overridden to report the applet given to the constructor
 * instead of the owning frame.
 */
package jclass.chart;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;

import jclass.bwt.JCLabel;
import jclass.util.JCEnvironment;
import jclass.util.JCImageCreator;
import jclass.util.JCString;

public class JCAboutBox extends Dialog {

    /**
     * Each string is one pixel row for makeKLImage, which sizes its image 100 wide by 32 high; the
     * grid here has 32 rows, and every character in it is given a color in that method.
     */
    private static String[] kl_logo = new String[] {
    "ooooooooooooooooooooooooooooooooooooooooobafeooooooooooo.djnnmoooooooooooooooooooooooooooooooooooooo",
    "ooooooooooooooooooooooooooooooooooooooahmnnnmoooooooo#glnnnnnmoooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooooooooooo.jnnnnnlbooooo#dknnnnnnnh.oooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooooooooo#hnnnnnnj#oooocinnnnnnje.ooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooooooooelnnnnnngooo.flnnnnnmg.oooooooooooooooooooooooooooooooooooooooooooo",
    "ooooooooooooooooooooooooooooooo#innnnnnlaoo#gnnnnnnng#oooooooooooooooooooooooooooooooooooooooooooooo",
    "ooooooooooooooooooooooooooooooamnnnnmnhoooemnnnnnnlaoooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooo#jnnnnnnndooajnnnnnmni#ooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooohnnnnmnmbo.hnnnnnnnneabooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooo#knnnnnnmbocmnnnnnnnmnnnnnnnljjgcaoooooooooooooooooooooooooooooooooooooooo",
    "ooooooooooooooooooooooooo.hnnnnmnnbognnnnnnmnnnnnnnnnnnnnnnnnnljifcboooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooo#knnnmnnmaohnnnnnmnnnnnnnnnnnnnnnnnnnnnnnnnnlgda#ooooooooooooooooooooooooooo",
    "ooooooooooooooooooooooo#knnnnnnncobnnnnmnnnnmnnmnmjjjhfjjjjjjjjmnnnnnnnnnlid.ooooooooooooooooooooooo",
    "ooooooooooooooooooooooohnnnnnnnioobnnnnnljjfffea.oooooooooooooooobaafjknnnnnnlgaoooooooooooooooooooo",
    "oooooooooooooooooooooofnnnnnmnl#ooobdfc#oooooooooooooooooooooooooooooooooaefjlnnmgoooooooooooooooooo",
    "ooooooooooooooooooooobnnnnmnnmbooooooooooooooooooooooooooooooooooooooooooooooooagj.ooooooooooooooooo",
    "oooooooooooooooooooo.mnnnnnnnfoooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooohnnnmnnnlooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooojnnnnnnnaooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooojnmnnmnjoooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "ooooooooooooooooooooblnnnnm.oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooofjjh#ooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo",
    "ooooooooooooooooooooooooooooooooooooobaaaa.ooooooooooooooooooooooaaaaooooooooooooooooooooooooooooooo",
    "nnnfoelnnleooojnnjoooooooooooooooeimnnnnnnnioooannnnnnnnkcooobhmnnnnnnlh#ooojnnjoooannnaoofnnnnnnnke",
    "nnnilnnleooooojnnjoooooooooooooohnnnha.oooaboooannnaoennnioo.mnnkboocmnnlooojnnjoooannnaoofnnno#innn",
    "nnnnnnncoooooojnnjoooooooooooooonnnjooannnnnoooannnnnnnnh#ooennncoooofnnnaoojnnjoooannnaoofnnnjmnnng",
    "nmnggnnnjaoooojnnlffffeooooooooognnnheboennnoooannnabinnmboo.mnnkc..emnnkoooinnmcobjnnnboofnnnaaaaoo",
    "nnnfobjnnnj.oojnnnnnnnjooooooooooahknnnnnnnnoooannnaooknnmboo.gknnnnnnjd#ooo#hlnnnnnmiaooofnnnoooooo"};

    private Button okButton;
    private JCLabel textLabel, logoLabel;
    private JCString text;
    /**
     * Kept only so getParent can return it.
     */
    private Applet applet;
    /**
     * Built once per dialog in the constructor and shown through logoLabel.
     */
    private Image kl_img;

    public JCAboutBox(Frame parent, Applet applet) {
        // The final true makes the dialog modal.
        super(parent, "About LiveChart", true);

        this.applet = applet;

        // Same gray as the 'o' logo character, so the logo's background blends into the dialog.
        setBackground(new Color(0xc0c0c0));

        // Fixed size; setResizable(false) at the end of the constructor keeps it.
        resize(300, 170);

        setLayout(new BorderLayout());

        kl_img = makeKLImage(this);

        Container c = new Panel();

        c.setLayout(new FlowLayout(FlowLayout.CENTER));

        // The bracketed tags are markup handled by JCString.parse rather than literal text.
        text = JCString.parse(this, "JClass Chart!\n[HREF=http://www.chart-vendor.example]From Chart Vendor[/HREF]");

        textLabel = new JCLabel(text);
        logoLabel = new JCLabel(kl_img);
        c.add(textLabel);
        c.add(logoLabel);
        add("Center", c);

        // Both codes are turned into readable words by the two switches below; any code they do
        // not list falls to their default "Unknown" text.
        int environment = JCEnvironment.getBrowser(this);
        int family = JCEnvironment.getJavaVersion();

        // Starts empty so that both switches and the joining " and " can append to it.
        String versionStringContent = new String();

        switch (environment) {
        case 1:
            versionStringContent += "No Browser";
            break;
        case 2:
            versionStringContent += "JDK Appletviewer";
            break;
        case 3:
            versionStringContent += "Netscape Navigator";
            break;
        case 4:
            versionStringContent += "MS Internet Explorer";
            break;
        default:
            versionStringContent += "Unknown browser";
            break;
        }
        // For example, environment 1 and family 102 give "No Browser and JDK 1.0.2".
        versionStringContent += " and ";
        switch (family) {
        case 102:
            versionStringContent += "JDK 1.0.2";
            break;
        case 110:
            versionStringContent += "JDK 1.1";
            break;
        default:
            versionStringContent += "Unknown Java Flavor";
            break;
        }
        Label versionStringLabel = new Label(JCVersion.getVersionString(), Label.CENTER);
        Label environmentLabel = new Label(versionStringContent, Label.CENTER);
        
        // The panel's default FlowLayout keeps the button at its preferred size instead of
        // stretching it over the whole grid cell.
        Container ok_panel = new Panel();
        okButton = new Button("Ok"); 
        ok_panel.add(okButton);
        
        Container bottom = new Panel();
        // Three rows in one column, each getting an equal share of the height.
        bottom.setLayout(new GridLayout(3, 1));
        
        bottom.add(versionStringLabel);
        bottom.add(environmentLabel);
        bottom.add(ok_panel);

        add("South", bottom);

        // Lays out the children now, before the dialog is shown.
        layout();

        setResizable(false);
    }

    /**
     * Code that walks up from this dialog reaches the applet rather than the frame, and gets null
     * if the constructor was passed null.
     */
    public Container getParent() {
        return applet;
    }

    /**
     * On a window close the dialog is hidden and its native resources released; the event still
     * goes on to the superclass handler.
     */
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            hide();
            dispose();
        }
        return super.handleEvent(evt);
    }

    /**
     * Returns true for every action, not only the Ok button, so no action event is passed beyond
     * this dialog.
     */
    public boolean action(Event evt, Object what) {
        if (evt.target == okButton) {
            hide();
            dispose();
        }
        return true;
    }

    /**
     * Static so the logo can be built for any component. The 'o' color matches the dialog
     * background, and the letters a to n map to blue-grays that grow darker toward n, though not
     * strictly in order.
     */
    static public Image makeKLImage(Component comp) {
        JCImageCreator jcic = new JCImageCreator(comp, 100, 32);

        jcic.setColor('o', new Color(0xc0c0c0));
        jcic.setColor('.', new Color(0xb5b5b5));
        jcic.setColor('#', new Color(0xbdbdbd));
        jcic.setColor('a', new Color(0xa5a5ad));
        jcic.setColor('b', new Color(0xadadb5));
        jcic.setColor('c', new Color(0x9c9ca5));
        jcic.setColor('d', new Color(0x8c8c9c));
        jcic.setColor('e', new Color(0x9494a5));
        jcic.setColor('f', new Color(0x84849c));
        jcic.setColor('g', new Color(0x7b7b94));
        jcic.setColor('h', new Color(0x73738c));
        jcic.setColor('i', new Color(0x6b6b8c));
        jcic.setColor('j', new Color(0x636384));
        jcic.setColor('k', new Color(0x5a5a7b));
        jcic.setColor('l', new Color(0x52527b));
        jcic.setColor('m', new Color(0x4a4a73));
        jcic.setColor('n', new Color(0x424273));

        // Called after every setColor, so each character in the rows already has a color when the
        // rows are read.
        jcic.setPixels(kl_logo);

        return jcic.create();
    }
}
