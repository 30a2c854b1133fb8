package jclass.chart;

import jclass.bwt.JCSerializable;
import jclass.util.JCString;

/**
 * A JCValueLabel object represents a single label associated with
 * a position (value) along an axis. Normally labels are automatically
 * generated for all the major grid values, but in some cases
 * the default label may not be appropriate. For example the
 * value could be a calendar day or the name of the Ice Age being
 * represented along the axis.
 */
public class JCValueLabel implements JCSerializable {
    double value;
    ChartText label = new ChartText();

/**
 * Get the ChartText label associated with this value.
 */
    public ChartText getChartText() {
        return label;
    }

/**
 * Get the value that this label is associated with.
 */
    public double getValue() {
        return value;
    }

/**
 * Set the value that this label is associated with.
 */
    public void setValue(double value) {
        if (this.value == value) return;
        this.value = value;
    }
/**
 * Get the text used for this valueLabel.
 */
    public String getText() {
        return label.getText();
    }

/**
 * Set the text used for this valueLabel.
 */
    public void setText(String text) {
        label.setText(text, true);
    }

/**
 * Public constructor for JCValueLabel.
 */
    public JCValueLabel() {
        value = 0.0d;
    }

/**
 * Public constructor for JCValueLabel.
 *
 * @param value value on the axis to associate this label with
 * @param text  label text displayed at the given value on the axis
 * @param axis  JCAxis object this object is attached to
 */
    public JCValueLabel(double value, String text, boolean shown,
                        JCAxis axis) {
        this.value = value;
        label = new ChartText(null, text, shown, axis);
    }

/**
 * Public constructor.
 *
 * @param value value on the axis to associate this label with
 * @param text label text displayed at the given value on the axis
 */
    public JCValueLabel(double value, String text) {
        this.value = value;
        // updateParent is turned off while the text is set, so the still unattached label does not
        // notify a parent.
        label.updateParent = false;
        label.setText(text, true);
        label.updateParent = true;
    }

/*
 * Sets the parent axis for this value label.
 *
 * @param axis  JCAxis object to attach this value label to
 */
    void setParent(JCAxis axis) {
        // A label without a chart takes the axis's chart as its parent, if there is an axis.
        if (label.parent == null && axis != null) label.setParent(axis.getParent()); // chart
        label.setParentAxis(axis);
        // if not yet calculated, do it now.
        if (label.getHeight() == 0) {
            label.setChanged(true, 2, false);
            label.recalc();
        }
    }

    /**
     * Builds a label for an axis value with the given number of digits. The axis's label generator
     * is used when there is one.
     */
    JCValueLabel(JCAxis axis, double value, int digits) {
        this.value = value;
        JCChart parentChart = (axis == null) ? null : axis.getParent();
        if (axis != null && axis.labelGenerator != null) {
            setGeneratedLabel(parentChart, value, digits, axis.labelGenerator,
                              axis);
        } else {
            label = new ChartText(parentChart, JCChartUtil.format(value, digits), false, axis);
            label.updateParent = false;
            if (axis != null) {
                label.setRotation(axis.annotationRotation);
            }
            label.updateParent = true;
        }
        setParent(axis);
    }

    /**
     * Builds a label for a log axis: the value is 10 to the power base_raised, and the generator
     * receives the exponent, not the value.
     */
    JCValueLabel(JCAxis axis, int base_raised, int digits) {
        value = JCChartUtil.pow10(base_raised);
        JCChart parentChart = (axis == null) ? null : axis.getParent();
        if (axis != null && axis.labelGenerator != null) {
            setGeneratedLabel(parentChart, base_raised, digits,
                              axis.labelGenerator, axis);
        } else {
            label = new ChartText(parentChart, JCChartUtil.logFormat(base_raised), false, axis);
            label.updateParent = false;
            if (axis != null) {
                label.setRotation(axis.annotationRotation);
            }
            label.updateParent = true;
        }
        setParent(axis);
    }

    private void setGeneratedLabel(JCChart chart, double value, int digits,
                                   JCLabelGenerator generator, JCAxis axis) {
        // return if no generator to use
        if (generator == null) return;

        // The generator may return a JCString, a ChartText, a String or any other object, which is
        // turned into text with toString(). A null result would fail at toString().
        Object made = generator.makeLabel(value, digits);
        if (made instanceof JCString) {
            label = new ChartText((JCChart)null, (JCString)made);
            label.setParent(chart);
        } else if (made instanceof ChartText) {
            label = (ChartText)made;
            label.setParent(chart);
        } else {
            String text;
            if (made instanceof String) {
                text = (String)made;
            } else {
                text = made.toString();
            }
            label = new ChartText(chart, text, true, axis);
        }
    }

/**
 * Returns the label's text, or an empty string if it has none.
 */
    public String toString() {
        if (label.realContents == null) {
            return "";
        }
        return label.realContents.getString();
    }
}
