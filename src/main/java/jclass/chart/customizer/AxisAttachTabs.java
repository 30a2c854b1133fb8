/*
 * Edits where an axis attaches to the plot. init builds a vertical radio group of JCAxis's
 * placement names and values. setObject shows the placement of a given axis, and a later selection
 * writes the chosen placement back to that axis.
 */
package jclass.chart.customizer;

import jclass.bwt.JCCheckbox;
import jclass.bwt.JCCheckboxGroup;
import jclass.bwt.JCItemEvent;
import jclass.bwt.JCItemListener;
import jclass.chart.JCAxis;

/**
 * Where an axis attaches to the plot: a radio box of JCAxis's placements. Objects other than
 * an axis are ignored.
 */
public class AxisAttachTabs extends JCPropertyPage implements JCItemListener
{
	JCCheckboxGroup placementBox;
	JCAxis target;

	public void init()
	{
		super.init();
		placementBox = JCCheckbox.makeGroup(JCAxis.placement_strings, JCAxis.placement_values, true);
		placementBox.setTitle("Placement");
		placementBox.setOrientation(1);
		placementBox.addItemListener(this);
		add("Center", placementBox);
	}

	public Object getObject()
	{
		return target;
	}

	public void setObject(Object o)
	{
		if (o instanceof JCAxis) {
			target = (JCAxis) o;
			placementBox.setValue(target.getPlacement());
		}
	}

	public void itemStateChanged(JCItemEvent e)
	{
		// A radio group reports both the box turned off and the box turned on, so only SELECTED
		// events act; the chosen box's user data is the placement passed on.
		if (target != null && e.getStateChange() == JCItemEvent.SELECTED)
			target.setPlacement(((JCCheckbox) e.getSource()).getUserDataInt());
	}
}
