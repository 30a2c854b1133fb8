package jclass.chart;

/**
 * Converts between chart objects and the keys they are saved under. While
 * saving, the chart's hashtables map names to keys; while loading, keys to
 * objects.
 */
public class JCChartConverter
{
	public JCChartConverter() {
	}

	/**
	 * Returns null for a missing table or key, so callers get their default; Hashtable.get throws
	 * on a null key.
	 */
	static Object lookup(java.util.Hashtable h, String key) {
		if (h == null || key == null)
			return null;
		return h.get(key);
	}

	public String toAxisName(JCChart chart, String axisName, String def) {
		Object value = lookup(chart.chartArea.axisHashtable, axisName);
		// Only a String entry counts as a name; any other object under the key gives def.
		return value instanceof String ? (String)value : def;
	}

	public JCAxis toAxis(JCChart chart, String key, JCAxis def) {
		Object value = lookup(chart.chartArea.axisHashtable, key);
		return value instanceof JCAxis ? (JCAxis)value : def;
	}

	public String toDataViewName(JCChart chart, String name, String def) {
		Object value = lookup(chart.dataviewHashtable, name);
		return value instanceof String ? (String)value : def;
	}

	public ChartDataView toDataView(JCChart chart, String key, ChartDataView def) {
		Object value = lookup(chart.dataviewHashtable, key);
		// The same table maps keys to objects when loading, so a wrong type also gives def.
		return value instanceof ChartDataView ? (ChartDataView)value : def;
	}

	public JCDataIndex toDataIndex(JCChart chart, String key, JCDataIndex def) {
		Object value = lookup(chart.indexHashtable, key);
		return value instanceof JCDataIndex ? (JCDataIndex)value : def;
	}
}
