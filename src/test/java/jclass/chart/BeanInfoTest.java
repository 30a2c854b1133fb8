/*
 * Reads the chart BeanInfo classes through Introspector and checks what a bean builder would see.
 * props looks up each property named in a table and checks its editor class, and chartInfo also
 * checks the customizer, the 16 and 32 pixel icons and the single chart listener event set. set
 * drives a property through its editor and write method and back, showing the editor and the bean
 * agree.
 */
package jclass.chart;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * What a bean builder reads from the chart BeanInfos, through java.beans.Introspector.
 */
public class BeanInfoTest
{
	/** Checks that every row of the table is a property with the editor it names. */
	static Hashtable props(Class bean, String[][] table) throws Exception
	{
		// Descriptors are indexed by name so each table row can be looked up directly.
		Hashtable h = new Hashtable();
		PropertyDescriptor[] pds = Introspector.getBeanInfo(bean).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++)
			h.put(pds[i].getName(), pds[i]);
		for (int i = 0; i < table.length; i++) {
			PropertyDescriptor pd = (PropertyDescriptor)h.get(table[i][0]);
			assertNotNull(table[i][0], pd);
			Class ed = pd.getPropertyEditorClass();
			// An empty editor name in a table row stands for a property with no editor class; the
			// row's name is the failure message.
			assertEquals(table[i][0], table[i][1], ed == null ? "" : ed.getName());
		}
		return h;
	}

	static Hashtable chartInfo(Class bean, String[][] table) throws Exception
	{
		Hashtable h = props(bean, table);
		BeanInfo info = Introspector.getBeanInfo(bean);
		// The chart beans use JCPropertyEditor as their customizer.
		assertEquals(jclass.beans.JCPropertyEditor.class, info.getBeanDescriptor().getCustomizerClass());
		assertEquals(16, new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)).getIconWidth());
		assertEquals(32, new ImageIcon(info.getIcon(BeanInfo.ICON_MONO_32x32)).getIconHeight());
		EventSetDescriptor[] es = info.getEventSetDescriptors();
		assertEquals(1, es.length);
		assertEquals(JCChartListener.class, es[0].getListenerType());
		// The listener methods are reported in a fixed order: changeChart, then paintChart.
		assertEquals("changeChart", es[0].getListenerMethods()[0].getName());
		assertEquals("paintChart", es[0].getListenerMethods()[1].getName());
		assertEquals("addChartListener", es[0].getAddListenerMethod().getName());
		return h;
	}

	@Test
	public void chartBeanInfo() throws Exception
	{
		chartInfo(JCChart.class, JCChartBeanInfo.properties);
	}

	/** Sets a property as a builder does: text through its editor, then the write method. */
	static void set(Object bean, Hashtable h, String name, String text) throws Exception
	{
		PropertyDescriptor pd = (PropertyDescriptor)h.get(name);
		PropertyEditor ed = pd.createPropertyEditor(bean);
		// With no editor class on the descriptor, the default editor registered for the property's
		// type is used.
		if (ed == null)
			ed = java.beans.PropertyEditorManager.findEditor(pd.getPropertyType());
		ed.setAsText(text);
		pd.getWriteMethod().invoke(bean, new Object[] {ed.getValue()});
		// The value is read back through the getter and shown as text, which must equal the text
		// set.
		ed.setValue(pd.getReadMethod().invoke(bean, new Object[0]));
		assertEquals(name, text, ed.getAsText());
	}

	@Test
	public void componentViewAndFormatBeanInfos() throws Exception
	{
		// Numbered names address one part: dataView2 is data view index 1, x1Axis and y1Axis the
		// first axes; the unnumbered dataViewIsInverted is checked on both views.
		Hashtable h = chartInfo(JCChartComponent.class, JCChartComponentBeanInfo.properties);
		JCChartComponent c = new JCChartComponent();
		set(c, h, "dataView2ChartType", "BAR");
		set(c, h, "x1AxisAnnotationMethod", "Time_Labels");
		set(c, h, "y1AxisTimeUnit", "Hours");
		set(c, h, "y1AxisMax", "40.0");
		set(c, h, "headerText", "Sales");
		set(c, h, "legendAnchor", "Southwest");
		set(c, h, "dataViewIsInverted", "True");
		JCChartArea area = c.getChartArea();
		assertEquals(JCChart.BAR, c.getDataView(1).getChartType());
		assertEquals(JCChart.PLOT, c.getDataView(0).getChartType());
		assertEquals(JCAxis.TIME_LABELS, area.getXAxis(0).getAnnotationMethod());
		assertEquals(JCAxis.HOURS, area.getYAxis(0).getTimeUnit());
		assertEquals(40.0, area.getYAxis(0).getMax(), 0);
		// Setting the maximum through the bean also clears its default flag.
		assertFalse(area.getYAxis(0).getMaxIsDefault());
		assertEquals("Sales", c.getHeader().getText());
		assertEquals(JCLegend.SOUTHWEST, c.getLegend().getAnchor());
		assertTrue(c.getDataView(0).getIsInverted() && c.getDataView(1).getIsInverted());

		// For the data view and candle format beans only the property tables are checked.
		props(ChartDataView.class, ChartDataViewBeanInfo.names);
		props(JCCandleChartFormat.class, JCCandleChartFormatBeanInfo.properties);
	}
}
