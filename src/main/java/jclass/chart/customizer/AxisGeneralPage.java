/*
 * Property page that edits an axis's boolean flags through check editors and passes attachment
 * settings to a tab component. init builds the editors and must run before setObject, which copies
 * a JCAxis's flags into the checks and forwards the same object to the tabs. Each check that
 * registers this page as a listener reports to propertyChanged, which writes the new flag back to
 * the axis.
 */
package jclass.chart.customizer;

import java.awt.BorderLayout;
import java.awt.Insets;

import jclass.bwt.JCContainer;
import jclass.bwt.JCGridLayout;
import jclass.chart.JCAxis;

/** Property page for the general attributes of an axis.
*/
public class AxisGeneralPage extends JCPropertyPage
{
//------------------------------------------------------------------------------
//			Member Variables
//------------------------------------------------------------------------------
	JCBooleanEditor isShowingCheck;
	JCBooleanEditor isLogarithmicCheck;
	JCBooleanEditor isReversedCheck;
	JCBooleanEditor isEditableCheck;
	JCBooleanEditor isVerticalCheck;
	AxisAttachTabs	axisAttachTabs;
	JCAxis target;

/** Called when the page is created to get everything started.
 */
public void init()
{
	super.init();
	setLayout(new BorderLayout(5,5));

	JCContainer cont = new JCContainer();
	// One column with five rows, one row for each check editor added below.
	cont.setLayout(new JCGridLayout(5, 1));

	setInsets(new Insets(4, 4, 4, 4));
	isShowingCheck = new JCBooleanEditor("isShowing");
	isShowingCheck.addPropertyChangeListener(this);
	cont.add(isShowingCheck);

	isEditableCheck = new JCBooleanEditor("isEditable");
	isEditableCheck.addPropertyChangeListener(this);
	cont.add(isEditableCheck);

	isLogarithmicCheck = new JCBooleanEditor("isLogarithmic");
	isLogarithmicCheck.addPropertyChangeListener(this);
	cont.add(isLogarithmicCheck);

	isReversedCheck = new JCBooleanEditor("isReversed");
	isReversedCheck.addPropertyChangeListener(this);
	cont.add(isReversedCheck);

	isVerticalCheck = new JCBooleanEditor("isVertical");
	// The vertical flag is shown but cannot be changed here: the check is disabled and registers
	// no listener.
	isVerticalCheck.disable();
	cont.add(isVerticalCheck);

	add("West", cont);

	axisAttachTabs = new AxisAttachTabs();
	axisAttachTabs.init();
	add("Center", axisAttachTabs);
}

/** Access the object being edited.
 */
public Object getObject()
{
	return target;
}

/** Initialize values to reflect the currently selected axis.
 */
public void setObject(Object o)
{
	// Objects that are not axes leave the target and the checks unchanged, but they are still
	// passed on to the tabs.
	if (o instanceof JCAxis) {
		target = (JCAxis) o;
		isShowingCheck.setValue(new Boolean(target.getIsShowing()));
		isVerticalCheck.setValue(new Boolean(target.getIsVertical()));
		isLogarithmicCheck.setValue(new Boolean(target.getIsLogarithmic()));
		isReversedCheck.setValue(new Boolean(target.getIsReversed()));
		isEditableCheck.setValue(new Boolean(target.getIsEditable()));
	}
	axisAttachTabs.setObject(o);
}

public void propertyChanged(Object source, Object value) {
	// Changes that arrive before an axis is loaded, or that carry no value, are ignored.
	if (target == null || value == null) return;

	if (value instanceof Boolean) {
		boolean v = ((Boolean) value).booleanValue();
		// The source is compared by identity to find which check changed, and the matching setter
		// on the axis is called.
		if (source == isVerticalCheck) { target.setIsVertical(v);
		} else if (source == isLogarithmicCheck) { target.setIsLogarithmic(v);
		} else if (source == isReversedCheck) { target.setIsReversed(v);
		} else if (source == isEditableCheck) { target.setIsEditable(v);
		} else if (source == isShowingCheck) { target.setIsShowing(v);
		}
		setObject();
	}
}

/** Main method.
 */
public static void main(String args[])
{
	// The page is looked up by the same name that getPageName returns, and init runs before launch
	// so that the editors exist when the page is launched.
	JCPropertyPage p = JCPropertyPage.getPage(getPageName());
	p.init();
	p.launch();
	JCPropertyPage.getFrame(p).setTitle(getPageTitle());
}

public static String getPageTitle()
{
	return "Chart Axis Property Pages";
}

public static String getPageName()
{
	return "AxisGeneralPage";
}
}
