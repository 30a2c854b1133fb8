/*
 * Describes the JCChartComponent bean to JavaBeans builder tools. Its property table is flat:
 * chart-wide settings, two data views each with a chart-type editor, and a full set of x1 and y1
 * axis properties in which many values pair with an "IsDefault" flag. After those come header,
 * footer and legend settings, each entry naming a custom editor or left empty for the default one.
 * The constructor passes these tables and the chart event set to GeneralBeanInfo and turns off
 * superclass bean info. getBeanDescriptor and getIcon behave as in JCChartBeanInfo. Unlike that
 * class, this one registers no ChartDataView editor.
 */
package jclass.chart;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import jclass.beans.GeneralBeanInfo;

public class JCChartComponentBeanInfo extends GeneralBeanInfo {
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
	{ "dataView1",          "" },
	{ "dataView1ChartType", "jclass.chart.ChartTypeEditor" },
	{ "dataView2",          "" },
	{ "dataView2ChartType", "jclass.chart.ChartTypeEditor" },
	{ "dataViewIsInverted", "" },
        { "axisBoundingBox",    "" },
        { "fastAction",         "" },
        { "depth",              "" },
        { "elevation",          "" },
        { "rotation",           "" },
	{ "version",            "" },

        //axis properties
	{ "x1AxisIsLogarithmic",          "" },
	{ "x1AxisIsReversed",             "" },
	{ "x1AxisIsShowing",              "" },
	{ "x1AxisAnnotationRotation",     "jclass.chart.AnnotationRotationEditor" },
	{ "x1AxisPlacement",              "jclass.chart.PlacementEditor" },
	{ "x1AxisAnnotationMethod",       "jclass.chart.AnnotationMethodEditor" },
	{ "x1AxisPrecision",             "" },
	{ "x1AxisPrecisionIsDefault",    "" },
	{ "x1AxisNumSpacing",            "" },
	{ "x1AxisNumSpacingIsDefault",   "" },
	{ "x1AxisTickSpacing",           "" },
	{ "x1AxisTickSpacingIsDefault",  "" },
	{ "x1AxisGridSpacing",           "" },
	{ "x1AxisGridSpacingIsDefault",  "" },
	{ "x1AxisGridIsShowing",          "" },
	{ "x1AxisTimeUnit",               "jclass.chart.CompTimeUnitEditor" },
	{ "x1AxisTimeFormat",           "" },
	{ "x1AxisTimeFormatIsDefault",  "" },
	{ "x1AxisMin",                  "" },
	{ "x1AxisMinIsDefault",         "" },
	{ "x1AxisMax",                  "" },
	{ "x1AxisMaxIsDefault",         "" },
	{ "x1AxisOrigin",               "" },
	{ "x1AxisOriginIsDefault",      "" },
	{ "x1AxisOriginPlacement",   "jclass.chart.OriginPlacementEditor" },
	{ "x1AxisTitleText",		  "" },
	{ "x1AxisTitleIsShowing",         "" },

        { "y1AxisIsLogarithmic",          "" },
        { "y1AxisIsReversed",             "" },
        { "y1AxisIsShowing",              "" },
	{ "y1AxisAnnotationRotation",     "jclass.chart.AnnotationRotationEditor" },
	{ "y1AxisPlacement",              "jclass.chart.PlacementEditor" },
	{ "y1AxisAnnotationMethod",       "jclass.chart.AnnotationMethodEditor" },
	{ "y1AxisPrecision",             "" },
	{ "y1AxisPrecisionIsDefault",    "" },
	{ "y1AxisNumSpacing",            "" },
	{ "y1AxisNumSpacingIsDefault",   "" },
	{ "y1AxisTickSpacing",           "" },
	{ "y1AxisTickSpacingIsDefault",  "" },
	{ "y1AxisGridSpacing",           "" },
	{ "y1AxisGridSpacingIsDefault",  "" },
        { "y1AxisGridIsShowing",          "" },
	{ "y1AxisTimeUnit",               "jclass.chart.CompTimeUnitEditor" },
	{ "y1AxisTimeFormat",           "" },
	{ "y1AxisTimeFormatIsDefault",  "" },
	{ "y1AxisMin",                  "" },
	{ "y1AxisMinIsDefault",         "" },
	{ "y1AxisMax",                  "" },
	{ "y1AxisMaxIsDefault",         "" },
	{ "y1AxisOrigin",               "" },
	{ "y1AxisOriginIsDefault",      "" },
	{ "y1AxisOriginPlacement",   "jclass.chart.OriginPlacementEditor" },
	{ "y1AxisTitleText",             "" },
	{ "y1AxisTitleIsShowing",         "" },

	//non axis properties
	{ "headerText",         "" },
	{ "headerIsShowing",    "" },
	{ "footerText",         "" },
	{ "footerIsShowing",    "" },
	{ "legendIsShowing",    "" },
	{ "legendAnchor",       "jclass.chart.AnchorEditor" },
	{ "legendOrientation",  "jclass.chart.OrientationEditor" },
    };

    // NOTE: events and their listener add/remove methods
    static final String events[][] = {
	{ "chart",		   "JCChartListener",
          "addChartListener", "removeChartListener" }
    };

    /**
     * Passed with the events table to the superclass constructor, pairing "changeChart" with
     * "paintChart".
     */
    static final String listeners[][] = {
	{ "changeChart", "paintChart" }
    };

        // Classes used for creating the BeanDescriptor
    final static private Class beanClass	= (JCChartComponentBeanInfo.chartComponentClass != null) ? JCChartComponentBeanInfo.chartComponentClass : (JCChartComponentBeanInfo.chartComponentClass = loadClass("jclass.chart.JCChartComponent"));
    /**
     * beanClass, declared just above, has already set chartComponentClass through the same
     * cache-or-load pattern. Here propertyEditorClass is still null, so JCPropertyEditor is
     * loaded. This cache is separate from the field of the same name in JCChartBeanInfo.
     */
    final static private Class customizerClass	= (JCChartComponentBeanInfo.propertyEditorClass != null) ? JCChartComponentBeanInfo.propertyEditorClass : (JCChartComponentBeanInfo.propertyEditorClass = loadClass("jclass.beans.JCPropertyEditor"));

    /**
     * These hold no initializers, so declaring them after the fields that fill them keeps the
     * values those initializers stored.
     */
    static Class chartComponentClass;
    static Class propertyEditorClass;

    public JCChartComponentBeanInfo() {
	// Each row of the property table is a property name plus an editor class name. An empty editor
	// string selects the default editor for that property's type.
	super("jclass.chart.JCChartComponent", properties, events, listeners);
	// superclass properties are not included
	useSuperBeanInfo = false;
    }

    public BeanDescriptor getBeanDescriptor() {
	// JCPropertyEditor serves as the customizer for the whole component bean, while the
	// per-property editors come from the table.
	return new BeanDescriptor(beanClass, customizerClass);
    }

    // return an image
    public Image getIcon(int type) {
        // Both 16x16 kinds, colour and mono, load the same small image, and both 32x32 kinds load
        // the larger one.
        if (type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16) {
	    return loadImage("JCChartIcon16.gif");
	} else if (type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32) {
	    return loadImage("JCChartIcon32.gif");
	} else {
	    // Any kind not matched above yields null, so no icon is offered for it.
	    return null;
	}
    }

    /**
     * Class.forName loads by fully qualified name. A missing class surfaces as
     * NoClassDefFoundError, an Error, so it can run inside static field initializers and abort
     * class setup.
     */
    static Class loadClass(String classString) {
	try {
	    return Class.forName(classString);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
