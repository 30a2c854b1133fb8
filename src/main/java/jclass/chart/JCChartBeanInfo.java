/*
 * Describes the JCChart bean to JavaBeans builder tools. The constructor hands the property/editor
 * table, the chart event set and the listener table to GeneralBeanInfo, turns off inherited
 * superclass bean info, and registers ChartDataViewEditor as the editor for ChartDataView
 * properties. getBeanDescriptor pairs the chart class with JCPropertyEditor as its customizer, and
 * getIcon picks a GIF by icon size. All classes are resolved by name through loadClass and cached
 * in static fields.
 */
package jclass.chart;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyEditorManager;

import jclass.beans.GeneralBeanInfo;

public class JCChartBeanInfo extends GeneralBeanInfo {
    // NOTE: properties and their editors ... leave empty for default editor
    static final String properties[][] = {
	{ "about",              "" },
	{ "isBatched",          "" },
	{ "allowUserChanges",   "" },
        { "foreground",		"" },
	{ "background",		"" },
	{ "font",		"" },
	{ "topMargin",          "" },
	{ "leftMargin",         "" },
	{ "rightMargin",        "" },
	{ "bottomMargin",       "" },
	{ "dataView",           "jclass.beans.JCPropertyEditor" },
	{ "chartArea",          "jclass.chart.JCChartAreaEditor" },
	{ "legend",             "jclass.beans.JCPropertyEditor" },
	{ "header",             "jclass.beans.JCPropertyEditor" },
	{ "footer",             "jclass.beans.JCPropertyEditor" },
	{ "chartLabels",        "jclass.beans.IndexedPropertyEditor" },
	{ "version",            "" }
    };

    // NOTE: events and their listener add/remove methods
    static final String events[][] = {
	{ "chart",		   "JCChartListener",
          "addChartListener", "removeChartListener" }
    };

    static final String listeners[][] = {
	{ "changeChart", "paintChart" }
    };

    /**
     * Static fields initialise in textual order, so chartClass is still null here: loadClass runs
     * once and its result is also stored in chartClass. The later declaration has no initializer,
     * so it does not reset that value.
     */
    final static private Class beanClass	= (JCChartBeanInfo.chartClass != null) ? JCChartBeanInfo.chartClass : (JCChartBeanInfo.chartClass = loadClass("jclass.chart.JCChart"));
    final static private Class customizerClass	= (JCChartBeanInfo.propertyEditorClass != null) ? JCChartBeanInfo.propertyEditorClass : (JCChartBeanInfo.propertyEditorClass = loadClass("jclass.beans.JCPropertyEditor"));

    static Class chartClass;
    static Class propertyEditorClass;
    static Class chartDataViewClass;
    static Class chartDataViewEditorClass;

    /**
     * Every construction registers the editor again. The class lookups run only on the first
     * construction, because later ones reuse the cached static fields.
     */
    public JCChartBeanInfo() {
	super("jclass.chart.JCChart", properties, events, listeners);
	// superclass properties are not included
	useSuperBeanInfo = false;

	// register ChartDataView property editor
	PropertyEditorManager.registerEditor((chartDataViewClass != null) ? chartDataViewClass :
					     (chartDataViewClass = loadClass("jclass.chart.ChartDataView")),
					     (chartDataViewEditorClass != null) ? chartDataViewEditorClass :
					     (chartDataViewEditorClass = loadClass("jclass.chart.ChartDataViewEditor")));
    }

    public BeanDescriptor getBeanDescriptor() {
	return new BeanDescriptor(beanClass, customizerClass);
    }

    // return an image
    public Image getIcon(int type) {
        // The colour and mono variants of a size share one GIF.
        if (type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16) {
	    return loadImage("JCChartIcon16.gif");
	} else if (type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32) {
	    return loadImage("JCChartIcon32.gif");
	} else {
	    // Any other icon kind gets null, which means no icon of that kind.
	    return null;
	}
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so static field
     * initializers, which cannot throw checked exceptions, can call this.
     */
    static Class loadClass(String classString) {
	try {
	    return Class.forName(classString);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
