package jclass.chart;

import java.io.Serializable;

/**
 * Space an axis needs: ortho across the axis; minor and major how far its
 * labels reach past the start and the end of the axis.
 */
class Extents implements Serializable
{
	/**
	 * All three are in pixels.
	 */
	int major, minor, ortho;
}
