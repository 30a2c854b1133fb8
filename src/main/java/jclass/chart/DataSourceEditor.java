/*
 * Property editor panel with a radio-style group of three data source choices, placed beside a
 * label and a text field. It registers itself for item events from the group and action events
 * from the field. The Java initialization string it writes is always the literal null.
 */
package jclass.chart;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;

import jclass.beans.JCTabEditor;
import jclass.bwt.JCActionEvent;
import jclass.bwt.JCActionListener;
import jclass.bwt.JCCheckbox;
import jclass.bwt.JCCheckboxGroup;
import jclass.bwt.JCItemEvent;
import jclass.bwt.JCItemListener;
import jclass.bwt.JCLabel;
import jclass.bwt.JCTextField;

public
class DataSourceEditor extends jclass.beans.JCTabEditor implements JCItemListener, JCActionListener
{
	JCCheckboxGroup gr;
	JCCheckbox[] boxes;
	JCTextField tf;
	JCLabel lb;
	
	public DataSourceEditor()
	{
		super();
		
		// One row and two columns: the checkbox group added first fills the left cell, and the
		// label and field panel fills the right.
		setLayout(new GridLayout(1, 2));
		
		gr = new JCCheckboxGroup("Data Source Type");

		// vertical orientation
		gr.setOrientation(1);
		gr.setRadioBehavior(true);
		
		boxes = new JCCheckbox[3];
		boxes[0] = new JCCheckbox("File Data Source");
		boxes[1] = new JCCheckbox("URL Data Source");
		boxes[2] = new JCCheckbox("No Data Source");

		gr.add(boxes[0]);
		gr.add(boxes[1]);
		gr.add(boxes[2]);
		
		this.add(gr);
		
		gr.setCurrent(boxes[2]);
		// The listener is attached after the initial selection, so making "No Data Source" current
		// never reaches itemStateChanged.
		gr.addItemListener(this);

		Container p = new Panel();
		p.setLayout(new FlowLayout());
		lb = new JCLabel("No Data Source");
		tf = new JCTextField();
		
		p.add(lb);
		p.add(tf);
		
		this.add(p);
		tf.addActionListener(this);
	}

	public void itemStateChanged(JCItemEvent evt)
	{
		// only selections are of interest
		if (evt.getStateChange() != JCItemEvent.SELECTED) return;
	}

	public void actionPerformed(JCActionEvent ae)
	{
	}

	/**
	 * The property is written as the Java literal null.
	 */
	public String getJavaInitializationString()
	{
		return "null";
	}
}
