// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

/**
 * Marker for the classes whose state may be saved by serialization.
 */
public interface JCSerializable extends java.io.Serializable
{
}
