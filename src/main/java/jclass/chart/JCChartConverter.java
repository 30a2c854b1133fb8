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

	static Object lookup(java.util.Hashtable h, String key) {
		if (h == null || key == null)
			return null;
		return h.get(key);
	}

	public String toAxisName(JCChart chart, String axisName, String def) {
		Object o = lookup(chart.chartArea.axisHashtable, axisName);
		return o instanceof String ? (String)o : def;
	}

	public JCAxis toAxis(JCChart chart, String key, JCAxis def) {
		Object o = lookup(chart.chartArea.axisHashtable, key);
		return o instanceof JCAxis ? (JCAxis)o : def;
	}

	public String toDataViewName(JCChart chart, String name, String def) {
		Object o = lookup(chart.dataviewHashtable, name);
		return o instanceof String ? (String)o : def;
	}

	public ChartDataView toDataView(JCChart chart, String key, ChartDataView def) {
		Object o = lookup(chart.dataviewHashtable, key);
		return o instanceof ChartDataView ? (ChartDataView)o : def;
	}

	public JCDataIndex toDataIndex(JCChart chart, String key, JCDataIndex def) {
		Object o = lookup(chart.indexHashtable, key);
		return o instanceof JCDataIndex ? (JCDataIndex)o : def;
	}
}
