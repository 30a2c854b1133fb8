package jclass.chart;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;

/**
This object groups together bar format characteristics, used by JCChart
for a bar plot.
<p>
    The following are the bar format properties:
<ul>
<li>ClusterWidth- This value defines how clusters of bars fill the space allocated for them.<br>
    For example, a value of 50 means that the bars fill half the width of the space, whereas 100 fills the entire width.
<li>ClusterOverlap- This value defines how bars in the cluster are adjacent to one another.<br>
    A value of 0 means that bars are adjacent; -100 means bars will have space between them,<br>
    and a value of 100 indicates that the bars will overlap by 100% (eg. the may be drawn on top of each other).
<li>100Percent- Whether bars are drawn as 100 percent bars.
</ul>
@see JCChart
*/

public class JCBarChartFormat implements JCSerializable, HTMLHandler {

    /**
    @serial
    */
    int clusterWidth=80;

    /**
    @serial
    */
    int clusterOverlap=0;

    /**
    @serial
    */
    boolean is100Percent = false;

    /**
    @serial
    */
    Changeable parent;

    /**
    Constructs a bar format with default width, overlap and 100 percent settings.
    */
    public JCBarChartFormat() { }

    /**
    Constructs a bar format with default width, overlap and 100 percent settings.
    @param parent_ this object is notified when its properties are changed
    */
    public JCBarChartFormat(Changeable parent_) {
	this.parent=parent_;
    }

    /**
    Defines the clustered width of bars, this means how much of the x-axis interval between points will the bars occupy.
    For example, 50 means that the width of the bars occupy half of the space between the points.
    By default the clustered width is 80%.
    */
    public int getClusterWidth() {
	return(clusterWidth);
    }

    /**
    Defines the clustered width of bars, this means how much of the x-axis interval between points will the bars occupy.
    For example, 50 means that the width of the bars occupy half of the space between the points.
    By default the clustered width is 80%.
    @exception IllegalArgumentException - if clusterWidth is not between 0 and 100
    @see #getClusterWidth
    */
    public void setClusterWidth(int clusterWidth_) {
	// The range check runs before the lock and the early return, so an invalid value throws even
	// if it equals the current one.
	if(clusterWidth_<0 || clusterWidth_>100)
	    throw new IllegalArgumentException("ClusterWidth must be between 0 and 100");
	// The field is changed under the lock, but the parent is told after the lock is released, and
	// only when the value really changed.
	synchronized(this) {
	    if(clusterWidth_==this.clusterWidth) return;
	    this.clusterWidth=clusterWidth_;
	}
	if(parent!=null) parent.setChanged(true, 2);
    }

    /**
    Defines the clustered overlap of bars.  For example, 0 means that the bars do not overlap, -50 means that they do not touch,
    1 means they do slightly, and 50 means they overlap significantly.  But clustered overlap cannot be lower than -100 (bars do not touch eachother)
    or higher than 100 (bars are on the top of eachother).  By default the clustered overlap is 0%
    */
    public int getClusterOverlap() {
	return(clusterOverlap);
    }

    /**
    Defines the clustered overlap of bars.  For example, 0 means that the bars do not overlap, -50 means that they do not touch,
    1 means they do slightly, and 50 means they overlap significantly.  But clustered overlap cannot be lower than -100 (bars do not touch eachother)
    or higher than 100 (bars are on the top of eachother).  By default the clustered overlap is 0%
    @exception IllegalArgumentException - if clusterOverlap is not between -100 and 100
    @see #getClusterOverlap
    */
    public void setClusterOverlap(int clusterOverlap_) {
	// -100 puts the widest gap between bars and 100 puts each bar fully on top of the others;
	// values outside that range are refused.
	if(clusterOverlap_<-100 || clusterOverlap_>100)
	    throw new IllegalArgumentException("ClusterOverlap must be between -100 and 100");
	synchronized(this) {
	    if(clusterOverlap_==this.clusterOverlap) return;
	    this.clusterOverlap=clusterOverlap_;
	}

	if(parent!=null) parent.setChanged(true, 2);
    }

    /**
    Whether bars are drawn as 100 percent bars.  False by default.
    */
    public boolean get100Percent() {
	return(is100Percent);
    }

    /**
    Sets whether bars are drawn as 100 percent bars.  False by default.
    @see #get100Percent
    */
    public void set100Percent(boolean percent_) {
	synchronized(this) {
	    if(this.is100Percent==percent_) return;
	    this.is100Percent=percent_;
	}
	if(parent!=null) parent.setChanged(true, 2);
    }

    /**
       Save the parameters of the format object to the given chart.
       @param prop the property name
       @param ch the chart
      */
    public void saveParams(String prop, JCChart ch) {
	// A new instance supplies the defaults (80, 0, false) so that writeParam can compare each
	// value with its default.
	JCBarChartFormat defaults=new JCBarChartFormat();

	ch.writeParam(prop + ".100Percent", defaults.is100Percent, is100Percent);
	ch.writeParam(prop + ".clusterWidth", defaults.clusterWidth, clusterWidth);
	ch.writeParam(prop + ".clusterOverlap",
		      defaults.clusterOverlap, clusterOverlap);
    }
    
    /**
       Set the format parameters from the given chart
       @param prop the property name
       @param ch the chart
      */

    public void loadParams(String prop, JCChart ch) {
	// Each property falls back to its current value when the parameter is missing; an out-of-range
	// width or overlap still throws.
	set100Percent(JCComponent.getConverter().toBoolean
		      (ch.getParam(prop + ".100Percent"),
		       get100Percent()));
	setClusterWidth(JCComponent.getConverter().toInt
			(ch.getParam(prop + ".clusterWidth"),
			 getClusterWidth()));
	setClusterOverlap(JCComponent.getConverter().toInt
			  (ch.getParam(prop + ".clusterOverlap"),
			   getClusterOverlap()));
    }
}
