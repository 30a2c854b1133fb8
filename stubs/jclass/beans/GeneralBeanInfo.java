// Stand-in for the outside library jclass.beans (not available): written from its callers in jclass.chart.
package jclass.beans;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

/**
 * Bean info built from tables. props rows are {name, editor class name} ("" for the default
 * editor); events rows are {event set name, listener type (in the bean's package unless
 * qualified), add method, remove method}, and listeners row i names the listener methods of
 * event set i. Properties that do not exist and editors that cannot be loaded are left out.
 * An empty property table leaves the properties to introspection.
 */
public class GeneralBeanInfo extends SimpleBeanInfo
{
	/** Whether the bean's superclass info is added. */
	protected boolean useSuperBeanInfo = true;

	String beanClassName;
	String[][] props, events, listeners;

	public GeneralBeanInfo(String beanClassName, String[][] props)
	{
		this(beanClassName, props, null, null);
	}

	public GeneralBeanInfo(String beanClassName, String[][] props, String[][] events,
			String[][] listeners)
	{
		this.beanClassName = beanClassName;
		this.props = props;
		this.events = events;
		this.listeners = listeners;
	}

	Class beanClass()
	{
		try {
			return Class.forName(beanClassName);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	static String cap(String s)
	{
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		Class cl = beanClass();
		if (cl == null || props == null || props.length == 0)
			return null;
		Vector v = new Vector();
		for (int i = 0; i < props.length; i++) {
			String name = props[i][0];
			PropertyDescriptor pd = null;
			try {
				pd = new PropertyDescriptor(name, cl);
			} catch (IntrospectionException e) {
				try {
					pd = new PropertyDescriptor(name, cl, "get" + cap(name), null);
				} catch (IntrospectionException e2) {
					try {
						pd = new PropertyDescriptor(name, cl, "is" + cap(name), null);
					} catch (IntrospectionException e3) {
						continue;
					}
				}
			}
			if (props[i].length > 1 && props[i][1] != null && props[i][1].length() > 0) {
				try {
					pd.setPropertyEditorClass(Class.forName(props[i][1]));
				} catch (Throwable t) {
				}
			}
			v.addElement(pd);
		}
		PropertyDescriptor[] list = new PropertyDescriptor[v.size()];
		v.copyInto(list);
		return list;
	}

	public EventSetDescriptor[] getEventSetDescriptors()
	{
		Class cl = beanClass();
		if (cl == null || events == null)
			return null;
		Vector v = new Vector();
		for (int i = 0; i < events.length; i++) {
			String type = events[i][1];
			if (type.indexOf('.') < 0 && cl.getPackage() != null)
				type = cl.getPackage().getName() + "." + type;
			try {
				v.addElement(new EventSetDescriptor(cl, events[i][0], Class.forName(type),
					listeners[i], events[i][2], events[i][3]));
			} catch (Exception e) {
			}
		}
		EventSetDescriptor[] list = new EventSetDescriptor[v.size()];
		v.copyInto(list);
		return list;
	}

	public BeanInfo[] getAdditionalBeanInfo()
	{
		Class cl = beanClass();
		if (!useSuperBeanInfo || cl == null || cl.getSuperclass() == null)
			return null;
		try {
			return new BeanInfo[] {Introspector.getBeanInfo(cl.getSuperclass())};
		} catch (IntrospectionException e) {
			return null;
		}
	}
}
