/*
 * Tests the chart's property editors as a bean builder would drive them. Enumerated editors must
 * map each tag to text and back, and give Java code that resolves by reflection to an equal
 * constant. Custom editor panels are driven by finding the JCTextField showing a value and
 * delivering a typed Enter to it. The tests then check both the edited object and the new values
 * that PropertyChangeListeners receive.
 */
package jclass.chart;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Vector;

import jclass.beans.EnumEditor;
import jclass.beans.JCPropertyEditor;
import jclass.bwt.JCCheckboxGroup;
import jclass.bwt.JCTextField;

import org.junit.Test;

/**
 * The chart's property editors, as a bean builder uses them.
 */
public class EditorsTest
{
	/** Each tag is read back, and its Java code names a constant of the same value. */
	static void roundTrip(PropertyEditor ed) throws Exception
	{
		// Each tag is set and read back, so every tag must be accepted by setAsText.
		String[] tags = ed.getTags();
		for (int i = 0; i < tags.length; i++) {
			ed.setAsText(tags[i]);
			assertEquals(tags[i], ed.getAsText());
			// The code must be a fully qualified static field such as a package, class and
			// constant name joined by dots; the last dot splits class from field, and anything
			// else makes forName or getField throw.
			String code = ed.getJavaInitializationString();
			int dot = code.lastIndexOf('.');
			Object constant = Class.forName(code.substring(0, dot)).getField(code.substring(dot + 1)).get(null);
			assertEquals(code, ed.getValue(), constant);
		}
	}

	@Test
	public void enumAndTimeUnitEditors() throws Exception
	{
		PropertyEditor[] eds = {new ChartTypeEditor(), new AnchorEditor(), new OrientationEditor(),
			new PlacementEditor(), new OriginPlacementEditor(), new AnnotationMethodEditor(),
			new AnnotationRotationEditor(), new FillPatternEditor(), new LinePatternEditor(),
			new RotationEditor(), new SymbolShapeEditor()};
		for (int i = 0; i < eds.length; i++) {
			roundTrip(eds[i]);
			try {
				// An unknown tag must throw IllegalArgumentException; reaching fail means it was
				// accepted.
				eds[i].setAsText("Sideways");
				fail(eds[i].getClass().getName());
			} catch (IllegalArgumentException e) {
			}
		}
		PropertyEditor time = new TimeUnitEditor();
		roundTrip(time);
		roundTrip(new CompTimeUnitEditor());
		assertArrayEquals(JCAxis.timeUnit_strings, time.getTags());
		// Unlike the enum editors, the time unit editor takes unknown text without throwing and
		// stores -999, shown as "No value".
		time.setAsText("Sideways");
		assertEquals(Long.valueOf(-999), time.getValue());
		assertEquals("No value", time.getAsText());
	}

	/**
	 * Collects only the container's direct JCTextField children; fields inside nested panels are
	 * not searched.
	 */
	static Vector fields(Container c)
	{
		Vector out = new Vector();
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof JCTextField)
				out.addElement(k);
		}
		return out;
	}

	/** The field showing the text. */
	static JCTextField field(Container c, String text)
	{
		Vector fs = fields(c);
		for (int i = 0; i < fs.size(); i++)
			if (((JCTextField)fs.elementAt(i)).getText().equals(text))
				return (JCTextField)fs.elementAt(i);
		// fail throws, so the null return is never reached.
		fail(text);
		return null;
	}

	/** Types text and Enter into the field (delivered to the field, which has no focus). */
	static void enter(JCTextField f, String text) throws Exception
	{
		f.setText(text);
		// processKeyEvent is protected, so it is found on JCTextField itself and opened with
		// setAccessible.
		Method m = JCTextField.class.getDeclaredMethod("processKeyEvent", new Class[] {KeyEvent.class});
		m.setAccessible(true);
		// A KEY_TYPED event carrying '\n' stands for Enter and commits the text just set.
		m.invoke(f, new Object[] {new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n')});
	}

	@Test
	public void beanEditors() throws Exception
	{
		JCChart chart = new JCChart();
		ChartDataView view = chart.getDataView(0);
		JCChartArea area = chart.getChartArea();
		// A second x axis at index 1 gives the axis selector two tags to offer below.
		area.setXAxis(1, new JCAxis());
		final Vector changes = new Vector();
		PropertyChangeListener l = new PropertyChangeListener() {
			// Records each event's new value, so the last element shows what the most recent
			// change reported.
			public void propertyChange(PropertyChangeEvent e) { changes.addElement(e.getNewValue()); }
		};

		// the data view editor that JCChartBeanInfo registers: its name, and its properties
		// through ChartDataViewBeanInfo's editors
		new JCChartBeanInfo();
		PropertyEditor ved = PropertyEditorManager.findEditor(ChartDataView.class);
		assertTrue(ved instanceof ChartDataViewEditor);
		ved.setValue(view);
		assertEquals(view.getName(), ved.getAsText());
		ved.addPropertyChangeListener(l);
		// The field showing PLOT is the chart type field; committing BAR must change the view and
		// fire with the view as new value.
		enter(field((Container)ved.getCustomEditor(), "PLOT"), "BAR");
		assertEquals(JCChart.BAR, view.getChartType());
		assertEquals(view, changes.lastElement());

		// the axis selector offers the axes of the same direction
		AxisSelector xs = new AxisSelector();
		xs.setValue(area.getXAxis(0));
		String[] tags = xs.getTags();
		assertEquals(2, tags.length);
		xs.setAsText(tags[1]);
		assertSame(area.getXAxis(1), xs.getValue());
		assertEquals(tags[1], xs.getAsText());
		xs.setValue(area.getYAxis(0));
		// For a y axis the tags list only y axis 0, so an x axis tag from before is refused.
		assertArrayEquals(new String[] {area.getYAxis(0).toString()}, xs.getTags());
		try {
			xs.setAsText(tags[0]);
			fail();
		} catch (IllegalArgumentException e) {
		}

		// the chart area editor holds one editor per axis; a change there is the area's
		JCChartAreaEditor aed = new JCChartAreaEditor();
		aed.setValue(area);
		aed.addPropertyChangeListener(l);
		Vector axisEds = new Vector();
		for (int i = 0; i < aed.getComponentCount(); i++)
			if (aed.getComponent(i) instanceof JCPropertyEditor)
				axisEds.addElement(aed.getComponent(i));
		// The area has x axes 0 and 1 and y axis 0, hence three axis editors, with x axis 0 first.
		assertEquals(3, axisEds.size());
		JCPropertyEditor xed = (JCPropertyEditor)axisEds.elementAt(0);
		assertSame(area.getXAxis(0), xed.getValue());
		// at its preferred size each row is as high as its own editor, axis editors included
		aed.setSize(aed.getPreferredSize());
		aed.doLayout();
		JCTextField areaField = (JCTextField)fields(aed).elementAt(0);
		assertEquals(areaField.getPreferredSize().height, areaField.getHeight());
		assertEquals(xed.getPreferredSize().height, xed.getHeight());
		JCTextField f = (JCTextField)fields(xed).elementAt(0);
		// Committing unchanged text still fires a change, and its new value is the whole area, not
		// the axis.
		enter(f, f.getText());
		assertSame(area, changes.lastElement());

		// the data source editor edits in its own panel, and its Java code is the literal null
		DataSourceEditor ds = new DataSourceEditor();
		assertTrue(ds.supportsCustomEditor());
		assertSame(ds, ds.getCustomEditor());
		JCCheckboxGroup group = (JCCheckboxGroup)ds.getComponent(0);
		assertEquals(3, group.numCheckboxes());
		// Of the three choices, the third starts selected.
		assertEquals(1, group.getCheckbox(2).getState());
		assertEquals("null", ds.getJavaInitializationString());
	}

	@Test
	public void dataViewEditorEditsEachView() throws Exception
	{
		JCChart chart = new JCChart();
		// Adds a second view, so the editor panel holds one ChartDataViewEditor per view.
		chart.addDataView(1);
		PropertyDescriptor pd = (PropertyDescriptor)BeanInfoTest.props(JCChart.class, JCChartBeanInfo.properties).get("dataView");
		PropertyEditor ed = pd.createPropertyEditor(chart);
		ed.setValue(pd.getReadMethod().invoke(chart, new Object[0]));
		Container c = (Container)ed.getCustomEditor();
		Vector eds = new Vector();
		for (int i = 0; i < c.getComponentCount(); i++)
			if (c.getComponent(i) instanceof ChartDataViewEditor)
				eds.addElement(c.getComponent(i));
		assertEquals(2, eds.size());
		final Vector changes = new Vector();
		ed.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) { changes.addElement(e.getNewValue()); }
		});
		// Editing the second panel must change only view 1, leaving view 0 at PLOT, and the event
		// carries the editor's whole value.
		enter(field((ChartDataViewEditor)eds.elementAt(1), "PLOT"), "BAR");
		assertEquals(JCChart.BAR, chart.getDataView(1).getChartType());
		assertEquals(JCChart.PLOT, chart.getDataView(0).getChartType());
		assertSame(ed.getValue(), changes.lastElement());
	}
}
