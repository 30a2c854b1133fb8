// Stand-in for the outside library jclass.beans (not available): written from its callers in jclass.chart.
package jclass.beans;

import java.awt.GridLayout;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import jclass.bwt.JCActionEvent;
import jclass.bwt.JCActionListener;
import jclass.bwt.JCLabel;
import jclass.bwt.JCTextField;

/**
 * Customizer of a bean, and editor of a property whose value is a bean: one row per property
 * that can be written as text (through the editor its descriptor names, else the registered
 * one), its name beside a field; Enter in a field sets the property. Of an array, one row per
 * element: the custom editor of the editor registered for its class, a change there reported as
 * a change of the array.
 */
public class JCPropertyEditor extends JCTabEditor implements Customizer
{
	public JCPropertyEditor()
	{
		setLayout(new GridLayout(0, 2));
	}

	public void setObject(Object bean)
	{
		setValue(bean);
	}

	/** Shows the properties of the new bean. */
	public void setValue(Object bean)
	{
		super.setValue(bean);
		removeAll();
		if (bean == null)
			return;
		for (int i = 0; bean.getClass().isArray() && i < Array.getLength(bean); i++) {
			PropertyEditor ed = PropertyEditorManager.findEditor(Array.get(bean, i).getClass());
			ed.setValue(Array.get(bean, i));
			ed.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					firePropertyChange("value", null, getValue());
				}
			});
			add(new JCLabel(ed.getAsText()));
			add(ed.getCustomEditor());
		}
		try {
			BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
			PropertyDescriptor[] pds = info.getPropertyDescriptors();
			for (int i = 0; pds != null && i < pds.length; i++)
				addRow(bean, pds[i]);
		} catch (Exception e) {
		}
		validate();
	}

	void addRow(final Object bean, PropertyDescriptor pd) throws Exception
	{
		final Method read = pd.getReadMethod(), write = pd.getWriteMethod();
		final PropertyEditor ed = (pd.getPropertyEditorClass() != null) ? pd.createPropertyEditor(bean)
			: (pd.getPropertyType() == null) ? null : PropertyEditorManager.findEditor(pd.getPropertyType());
		if (read == null || write == null || ed == null)
			return;
		ed.setValue(read.invoke(bean, new Object[0]));
		final JCTextField field = new JCTextField();
		field.setText(ed.getAsText());
		field.addActionListener(new JCActionListener() {
			public void actionPerformed(JCActionEvent e) {
				try {
					ed.setAsText(field.getText());
					write.invoke(bean, new Object[] {ed.getValue()});
					firePropertyChange("value", null, bean);
				} catch (Exception ex) {
					field.setText(ed.getAsText());
				}
			}
		});
		add(new JCLabel(pd.getName()));
		add(field);
	}
}
