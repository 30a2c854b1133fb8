import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;

import jclass.chart.ChartDataView;
import jclass.chart.EventTrigger;
import jclass.chart.InputStreamDataSource;
import jclass.chart.JCChart;
import jclass.chart.JCDataIndex;
import jclass.chart.JCPickEvent;
import jclass.chart.JCPickListener;

/**
 * Shows a data file in a chart.
 * Usage: ChartExample DATAFILE [TYPE] [ACTION=MODIFIER ...]
 * DATAFILE is in the ARRAY or GENERAL format of InputStreamDataSource, TYPE a
 * name of ChartDataView.chartType_strings (default PLOT), ACTION a name of
 * JCChart.eventAction_strings and MODIFIER one of JCChart.eventMod_strings.
 * A pick prints the series' name, the point index and its value, or that nothing was picked.
 */
public class ChartExample {
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: ChartExample DATAFILE [TYPE] [ACTION=MODIFIER ...]");
			System.exit(1);
		}
		JCChart chart = new JCChart();
		ChartDataView view = chart.getDataView(0);
		view.setDataSource(new InputStreamDataSource(new FileInputStream(args[0])));
		int first = 1;
		// The second argument is taken as a chart type only when it holds no '='. Otherwise the
		// triggers start at args[1].
		if (args.length > 1 && args[1].indexOf('=') < 0) {
			view.setChartType(JCChart.getConverter().toEnum(args[1], "chart type",
					ChartDataView.chartType_strings, ChartDataView.chartType_values, JCChart.PLOT));
			first = 2;
		}
		for (int i = first; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			// Without '=', eq is -1. The action name is then "" and the modifier is the whole
			// argument.
			int action = JCChart.getConverter().toEnum(args[i].substring(0, Math.max(eq, 0)), "action",
					JCChart.eventAction_strings, JCChart.eventAction_values, -1);
			int mod = JCChart.getConverter().toEnum(args[i].substring(eq + 1), "modifier",
					JCChart.eventMod_strings, JCChart.eventMod_values, -1);
			// Where either name gives -1, the argument adds no trigger and the rest are still
			// read.
			if (action < 0 || mod < 0)
				continue;
			// Triggers are added in argument order.
			EventTrigger et = chart.addTrigger();
			et.setModifiers(mod);
			et.setAction(action);
		}
		chart.setAllowUserChanges(true);
		chart.addPickListener(new JCPickListener() {
			public void pick(JCPickEvent e) {
				JCDataIndex di = e.getPickResult();
				// A null result, a missing series or a negative point all count as no pick.
				if (di == null || di.getSeries() == null || di.getPoint() < 0)
					System.out.println("Picked nothing");
				else
					System.out.println("Picked " + di.getSeries().getName() + ", point " + di.getPoint()
							+ ", value " + di.getSeries().getY(di.getPoint()));
			}
		});
		Frame f = new Frame("ChartExample: " + args[0]);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		// A 1x1 grid makes the chart fill the frame.
		f.setLayout(new GridLayout(1, 1));
		f.add(chart);
		f.setSize(500, 350);
		f.setVisible(true);
	}
}
