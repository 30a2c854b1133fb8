/*
 * Edits the orientation of a ChartDataView: whether the view is inverted, and whether its X and Y
 * axes are reversed. setObject stores the view and copies its state into an Inverted editor and a
 * group of eight picture checkboxes. viewToValue packs the three flags into a checkbox index, and
 * itemStateChanged unpacks a chosen index back into axis reversal. The pictures come from the
 * static pixel maps, which are rendered once into a shared cache of enabled and disabled images.
 * Two buttons open an axis dialog, created on first use, on the view's X or Y axis, and a property
 * change from that dialog hides it again.
 */
package jclass.chart.customizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;

import jclass.bwt.JCActionEvent;
import jclass.bwt.JCActionListener;
import jclass.bwt.JCButton;
import jclass.bwt.JCCheckbox;
import jclass.bwt.JCCheckboxGroup;
import jclass.bwt.JCComponent;
import jclass.bwt.JCContainer;
import jclass.bwt.JCGridLayout;
import jclass.bwt.JCItemEvent;
import jclass.bwt.JCItemListener;
import jclass.bwt.JCLabel;
import jclass.chart.ChartDataView;
import jclass.chart.JCCustomizerPage;
import jclass.util.JCImageCreator;
import jclass.util.JCString;

/**
 * Listens to its own editor through propertyChanged, to the orientation group through
 * itemStateChanged and to the two axis buttons through actionPerformed. Each of these handlers
 * does nothing until setObject has supplied a ChartDataView.
 */
public class AxisOrientPage extends JCPropertyPage
    implements JCActionListener, JCItemListener
{
    /**
     * Column index into orientImages and the enabled argument of getOrientationImage;
     * makeOrientationImages sizes the cache as ENABLED+1, so the indexing relies on DISABLED being
     * 0 and ENABLED being 1.
     */
    static public int DISABLED = 0;
    static public int ENABLED = 1;

    JCBooleanEditor isInvertedCheck;
    JCCheckboxGroup orientBox;
    JCButton xAxisButton;
    JCButton yAxisButton;
    /**
     * Axis editing page created on the first button press; it stays null if creation failed, so a
     * later press tries again.
     */
    JCAddRemoveDialog dialog;
    /**
     * View being edited; null until setObject receives a ChartDataView, and left unchanged when
     * setObject gets any other object.
     */
    ChartDataView target;

    public AxisOrientPage() {}

    /**
     * Lays out two columns: the Inverted editor above the orientation group on the left, and the X
     * and Y axis buttons on the right. Checkbox i gets orientation picture i and value i, so a
     * checkbox's value is the same bit code that viewToValue produces.
     */
    public void init()
    {
        super.init();

        // Setup toplevel layout
        JCContainer topCont = new JCContainer();
        topCont.setLayout(new JCGridLayout(1,2));

        // Left side
        JCContainer cont = new JCContainer();
        cont.setLayout(new JCGridLayout(2,1));
        setInsets(new Insets(4,4,4,4));

        // Inverted check
        JCContainer invertedCont = new JCContainer();
        invertedCont.setLayout(new GridLayout(1,2));
        // A blank label fills the first grid cell, which places the Inverted editor in the right
        // half.
        invertedCont.add(new JCLabel(""));
        isInvertedCheck = new JCBooleanEditor("Inverted");
        // Changes go to propertyChanged, which writes the inverted flag to the view.
        isInvertedCheck.addPropertyChangeListener(this);
        invertedCont.add(isInvertedCheck);
        cont.add(invertedCont);

        // orientBox
        int infoLen = orientations.length;
        Object[] objects = new Object[infoLen];
        int[] values = new int[infoLen];
        // Each box starts with its enabled picture; setViewOrient later swaps in disabled pictures
        // for the four codes that don't match the view's inverted flag.
        for (int i = 0; i < infoLen; i++){
            JCString js = new JCString(""); 
            js.add_2(getOrientationImage(this, i, ENABLED));
            objects[i] = js;
            values[i] = i;
        }
        orientBox = JCCheckbox.makeGroup(objects, values, true);
        orientBox.setTitle("Axis Direction");
        // Four rows of two put the even codes (not inverted) in the left column and the odd codes
        // (inverted) in the right, which is the pairing the col loop in setViewOrient expects.
        orientBox.setLayout(new GridLayout(4,2));
        orientBox.addItemListener(this);
        cont.add(orientBox);
        topCont.add(cont);

        // RightSide
        cont = new JCContainer();
        cont.setInsets(new Insets(30,5,5,2));
        cont.setLayout(new JCGridLayout(2,1));

        // Axis Properties...X
        xAxisButton = new JCButton("Edit X Axis...");
        xAxisButton.addActionListener(this);
        cont.add(xAxisButton);
        
        // Axis Properties...Y
        yAxisButton = new JCButton("Edit Y Axis...");
        yAxisButton.addActionListener(this);
        cont.add(yAxisButton);
        topCont.add(cont);
        add(topCont);
    }

    public Object getObject()
    {
        return target;
    }

    /**
     * Anything other than a ChartDataView is ignored and leaves the previous target and controls
     * as they were. Otherwise the Inverted editor and the orientation group are both refreshed
     * from the view.
     */
    public void setObject(Object obj)
    {   
        if (obj instanceof ChartDataView){
            target = (ChartDataView) obj;
        } else {
            return;
        }
        isInvertedCheck.setValue(new Boolean(target.getIsInverted()));
        setViewOrient(target);
    }

    /**
     * Packs the view state into a code from 0 to 7. Bit 0 is the inverted flag, and the two
     * reversal flags go to bits 1 and 2 in an order that depends on it: when inverted, Y reversal
     * is bit 1 and X reversal is bit 2; when not inverted they swap. For example, an inverted view
     * with only X reversed gives 1|0|4 = 5, and a plain view with only X reversed gives 0|0|2 = 2.
     * itemStateChanged decodes with the same layout.
     */
    static int viewToValue(ChartDataView view)
    {
        int value;
        int inv = view.getIsInverted() ? 1 : 0;
        int rx = view.getXAxis().getIsReversed() ? 1 : 0;
        int ry = view.getYAxis().getIsReversed() ? 1 : 0;
        if (inv > 0){
            value = inv | (ry << 1) | (rx << 2);
        } else {
            value = inv | (ry << 2) | (rx << 1);
        }
        return value;
    }

    /**
     * Selects the box for the view's current code, then walks the boxes in pairs. In each pair,
     * the box whose column equals the inverted flag gets its enabled picture and is enabled; the
     * other gets its disabled picture and is disabled. Only the four codes that share the current
     * inverted state can be picked, so the inverted flag changes only through the Inverted editor.
     * The pairing assumes an even number of boxes.
     */
    void setViewOrient(ChartDataView view)
    {
        orientBox.setValue(viewToValue(view));
        int inv = view.getIsInverted() ? 1 : 0;
        // row steps by two, taking 0, 2, 4 and 6 for eight boxes; row+col is both the box index
        // and its orientation code.
        for (int row = 0; row < orientBox.numCheckboxes(); ++row, ++row){
            for (int col = 0; col < 2; ++col){
                JCCheckbox checkbox = orientBox.getCheckbox(row+col);
                if (inv == col){
                    checkbox.setLabel(getOrientationImage(this, row + col, 
                                                          ENABLED));
                    checkbox.enable();
                } else {
                    checkbox.setLabel(getOrientationImage(this, row + col, 
                                                          DISABLED));
                    checkbox.disable();
                }
            }
        }

    }

    /**
     * Ignores events that arrive before a target is set or that carry a null value. A new Inverted
     * value is written to the view and the page is re-synced through the inherited no-argument
     * setObject. Any property change from the axis dialog just hides the dialog's frame.
     */
    public void propertyChanged(Object source, Object value)
    {
        if (target == null || value == null){
            return;
        }
        if (source == isInvertedCheck) {
            target.setIsInverted(((Boolean) value).booleanValue());
            setObject();
            return;
        } else if (source == dialog){
            Frame frame = getFrame(dialog);
            frame.hide();
            return;
        }
    }
    
    public void itemStateChanged(JCItemEvent evt)
    {
        if (!(evt.getSource() instanceof JCCheckbox)) {
            return;
        }
        JCCheckbox check = (JCCheckbox)evt.getSource();
        if (check == null || target == null) {
            return;
        }

        // Clear change events can be ignored
        boolean state = (check.getState() != 0);
        if (!state){
            return;
        }

        if (check.getCheckboxGroup() == orientBox) {

            // Decodes the box's code with viewToValue's layout. Bit 2 goes to the first axis and
            // bit 1 to the second, where the first axis is X when bit 0 is set and Y otherwise.
            // For code 2, bit 0 is clear and bit 1 is set, so Y is set unreversed and X is set
            // reversed.
            int ival = check.getUserDataInt();
            boolean xfirst = ((ival & 1) == 1);
            boolean rx = ((ival & 4) == 4);
            boolean ry = ((ival & 2) == 2);
            ChartDataView view = target;
            // Both reversal updates are made between setIsBatched(true) and setIsBatched(false).
            // The inverted flag is not touched here, since only the boxes matching it are enabled.
            view.setIsBatched(true);
            if (xfirst){
                target.getXAxis().setIsReversed(rx);
                target.getYAxis().setIsReversed(ry);
            } else {
                target.getYAxis().setIsReversed(rx);
                target.getXAxis().setIsReversed(ry);
            }
            view.setIsBatched(false);
            setObject();
            return;
            
        } else {
            // Boxes from any other group only print a console message.
            System.out.println("Unknown Checkbox: " + check.getText() + 
                               ": " + state);
        }
    }

    /**
     * On the first press the axis dialog is fetched by page name. Any Throwable, including a
     * failed cast to JCAddRemoveDialog, leaves it null, shows an error and disables only the
     * pressed button. Once the dialog exists, its add button is relabelled Attach and this page
     * listens to it, so its next property change hides it through propertyChanged. Each press then
     * points the dialog at the target's X or Y axis, titles its frame and brings the frame to the
     * front.
     */
    public void actionPerformed(JCActionEvent evt)
    {
        if (target == null){
            return;
        }
        if (!(evt.getSource() instanceof JCButton)) {
            return;
        }
        JCComponent src = (JCButton) evt.getSource();
        if (dialog == null) {
            try {
                dialog = (JCAddRemoveDialog)
                    getFramedPage("JCAxisDialog");
            } catch (Throwable e){
                dialog = null;
            }
            if (dialog == null) {
                JCCustomizerPage.showError("JCAxisDialog not implemented.");
                src.disable();
            } else {
                dialog.addButton.setText("Attach");
                dialog.addPropertyChangeListener(this);
            }
        }

        if (dialog != null) {
            Frame frame = getFrame(dialog);
            if (src == xAxisButton) {
                dialog.setObject(target.getXAxis());
                frame.setTitle("Edit View X Axis");
            } else if (src == yAxisButton) {
                dialog.setObject(target.getYAxis());
                frame.setTitle("Edit View Y Axis");
            }
            frame.show();
            frame.toFront();
        }
    }

    // Pixel maps of the axis orientations, indexed by viewToValue():
    // bit 0 is set for an inverted view, bits 1 and 2 for reversed axes.

   static String orientations[][] =
    {
 { "                               ",
   "         y                     ",
   "        yyy                    ",
   "       y y y                   ",
   "         y                     ",
   "         y                     ",
   "         y                     ",
   "         y                     ",
   "         y                     ",
   "         y                     ",
   " Y   Y   y                     ",
   "  Y Y    y                     ",
   "   Y     y                     ",
   "   Y     y                     ",
   "   Y     y                     ",
   "         y                     ",
   "         y                     ",
   "         y                     ",
   "         y                     ",
   "         y                     ",
   "         y                     ",
   "         y                x    ",
   "         y                 x   ",
   "         Bxxxxxxxxxxxxxxxxxxx  ",
   "                           x   ",
   "                          x    ",
   "                X   X          ",
   "                 X X           ",
   "                  X            ",
   "                 X X           ",
   "                X   X          ",
   "                               "
   },
{ "                               ",
   "         x                     ",
   "        xxx                    ",
   "       x x x                   ",
   "         x                     ",
   "         x                     ",
   "         x                     ",
   "         x                     ",
   "         x                     ",
   "         x                     ",
   " X   X   x                     ",
   "  X X    x                     ",
   "   X     x                     ",
   "  X X    x                     ",
   " X   X   x                     ",
   "         x                     ",
   "         x                     ",
   "         x                     ",
   "         x                     ",
   "         x                     ",
   "         x                     ",
   "         x                y    ",
   "         x                 y   ",
   "         Byyyyyyyyyyyyyyyyyyy  ",
   "                           y   ",
   "                          y    ",
   "                Y   Y          ",
   "                 Y Y           ",
   "                  Y            ",
   "                  Y            ",
   "                  Y            ",
   "                               "
   },
{ "                               ",
   "                   y           ",
   "                  yyy          ",
   "                 y y y         ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y  Y   Y    ",
   "                   y   Y Y     ",
   "                   y    Y      ",
   "                   y    Y      ",
   "                   y    Y      ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "    x              y           ",
   "   x               y           ",
   "  xxxxxxxxxxxxxxxxxB           ",
   "   x                           ",
   "    x                          ",
   "        X   X                  ",
   "         X X                   ",
   "          X                    ",
   "         X X                   ",
   "        X   X                  ",
   "                               "
   },
{ "                               ",
   "                   x           ",
   "                  xxx          ",
   "                 x x x         ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x  X   X    ",
   "                   x   X X     ",
   "                   x    X      ",
   "                   x   X X     ",
   "                   x  X   X    ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "    y              x           ",
   "   y               x           ",
   "  yyyyyyyyyyyyyyyyyB           ",
   "   y                           ",
   "    y                          ",
   "        Y   Y                  ",
   "         Y Y                   ",
   "          Y                    ",
   "          Y                    ",
   "          Y                    ",
   "                               ",
   "                               "
   },
{ "                               ",

   "                 X   X         ",
   "                  X X          ",
   "                   X           ",
   "                  X X          ",
   "                 X   X    x    ",
   "                           x   ",
   "          Bxxxxxxxxxxxxxxxxxx  ",
   "          y                x   ",
   "          y               x    ",
   "          y                    ",
   "          y                    ",
   "          y                    ",
   "          y                    ",
   "   Y   Y  y                    ",
   "    Y Y   y                    ",
   "     Y    y                    ",
   "     Y    y                    ",
   "     Y    y                    ",
   "          y                    ",
   "          y                    ",
   "          y                    ",
   "          y                    ",
   "          y                    ",
   "          y                    ",
   "          y                    ",
   "          y                    ",
   "        y y y                  ",
   "         yyy                   ",
   "          y                    ",
   "                               ",
   "                               "
   },
{ "                               ",
   "                 Y   Y         ",
   "                  Y Y          ",
   "                   Y           ",
   "                   Y           ",
   "                   Y      y    ",
   "                           y   ",
   "          Byyyyyyyyyyyyyyyyyy  ",
   "          x                y   ",
   "          x               y    ",
   "          x                    ",
   "          x                    ",
   "          x                    ",
   "          x                    ",
   "   X   X  x                    ",
   "    X X   x                    ",
   "     X    x                    ",
   "    X X   x                    ",
   "   X   X  x                    ",
   "          x                    ",
   "          x                    ",
   "          x                    ",
   "          x                    ",
   "          x                    ",
   "          x                    ",
   "          x                    ",
   "          x                    ",
   "        x x x                  ",
   "         xxx                   ",
   "          x                    ",
   "                               ",
   "                               "
   },
{ "                               ",
   "        X   X                  ",
   "         X X                   ",
   "          X                    ",
   "         X X                   ",
   "    x   X   X                  ",
   "   x                           ",
   "  xxxxxxxxxxxxxxxxxB           ",
   "   x               y           ",
   "    x              y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y  Y   Y    ",
   "                   y   Y Y     ",
   "                   y    Y      ",
   "                   y    Y      ",
   "                   y    Y      ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                   y           ",
   "                 y y y         ",
   "                  yyy          ",
   "                   y           ",
   "                               ",
   "                               "
   },
{ "                               ",

   "        Y   Y                  ",
   "         Y Y                   ",
   "          Y                    ",
   "          Y                    ",
   "    y     Y                    ",
   "   y                           ",
   "  yyyyyyyyyyyyyyyyyB           ",
   "   y               x           ",
   "    y              x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x  X   X    ",
   "                   x   X X     ",
   "                   x    X      ",
   "                   x   X X     ",
   "                   x  X   X    ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                   x           ",
   "                 x x x         ",
   "                  xxx          ",
   "                   x           ",
   "                               ",
   "                               "
   }
};

    /**
     * Cache of rendered pictures, indexed [code][DISABLED or ENABLED]. It is static, so every page
     * shares it, and it is built once from whichever component asks first.
     */
    static Image orientImages[][] = null;

    /**
     * Does nothing once the cache exists; otherwise renders each pixel map twice, once for each
     * state.
     */
    static void makeOrientationImages(Component comp){
        if (orientImages != null){
            return;
        }
        orientImages = new Image[orientations.length][ENABLED+1];
        for (int i = 0; i < orientImages.length; ++i){
            orientImages[i][DISABLED] = makeImage(comp, orientations[i], 
                                                  DISABLED);
            orientImages[i][ENABLED] = makeImage(comp, orientations[i], 
                                                 ENABLED);
        }
    }
    
    /**
     * Image width is the length of the first row and height is the number of rows. The five
     * drawing characters B, x, X, y and Y are dark gray when enabled is DISABLED and black for any
     * other value; no colour is set here for other characters.
     */
    static Image makeImage(Component comp, String[] array, int enabled){
        JCImageCreator ic = new JCImageCreator(comp, array[0].length(),
                                               array.length);
        if (enabled == DISABLED){
            ic.setColor('B', Color.darkGray);
            ic.setColor('x', Color.darkGray);
            ic.setColor('X', Color.darkGray);
            ic.setColor('y', Color.darkGray);
            ic.setColor('Y', Color.darkGray);
        } else {
            ic.setColor('B', Color.black);
            ic.setColor('x', Color.black);
            ic.setColor('X', Color.black);
            ic.setColor('y', Color.black);
            ic.setColor('Y', Color.black);
        }

        ic.setPixels(array);
        return ic.create();
    }

    /**
     * Returns null for a code outside the cache; the enabled index is used as given.
     */
    public static Image getOrientationImage(Component comp, 
                                            int value, int enabled)
    {
        makeOrientationImages(comp);
        if (value < 0 || value >= orientImages.length){
            return null;
        }
        return orientImages[value][enabled];
    }

    /**
     * Same lookup, with the code computed by viewToValue; three bits give 0 to 7, which fits the
     * eight maps.
     */
    public static Image getOrientationImage(Component comp, ChartDataView view, 
                                            int enabled)
    {
        makeOrientationImages(comp);
        int value = viewToValue(view);
        if (value < 0 || value >= orientImages.length){
            return null;
        }
        return orientImages[value][enabled];
    }

    /**
     * Launcher: builds the page by name through the inherited getPage, lays it out, shows it in
     * its frame and passes it a TestChart as its object.
     */
    public static void main(String[] args)
    {
        JCPropertyPage page = getPage(getPageName());
        page.init();
        page.launch();
        getFrame(page).setTitle(getPageTitle());
        page.setObject(new TestChart());
    }

    public static String getPageTitle()
    {   return "Chart Axis Orientation Property Pages";
    }

    public static String getPageName()
    {   return "AxisOrientPage";
    }

}
