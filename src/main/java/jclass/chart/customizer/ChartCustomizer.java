package jclass.chart.customizer;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import jclass.bwt.JCCheckbox;
import jclass.bwt.JCCheckboxGroup;
import jclass.bwt.JCContainer;
import jclass.bwt.JCItemEvent;
import jclass.bwt.JCItemListener;
import jclass.chart.JCChart;

/**
 * The customizer a chart opens (JCChart.launchPropertyPage): one window that shows the property
 * pages one at a time, chosen by title. Each page edits a part of the chart: the chart itself,
 * its first X or Y axis, or its first data view.
 */
public class ChartCustomizer extends JCPropertyPage implements JCItemListener
{
	/**
	 * The titles name the cards, and their order must match pages in init and the cases of
	 * objectFor.
	 */
	static final String titles[] = {"Chart", "X Axis", "Y Axis", "Orientation", "Bar Chart"};

	JCCheckboxGroup titleBox;
	JCContainer cards;
	JCPropertyPage pages[];
	int current;
	JCChart target;

	public void init()
	{
		super.init();
		setLayout(new BorderLayout(5, 5));
		pages = new JCPropertyPage[] {new ChartGeneralPage(), new AxisGeneralPage(),
			new AxisGeneralPage(), new AxisOrientPage(), new BarChartPage()};
		cards = new JCContainer();
		cards.setLayout(new CardLayout());
		for (int i = 0; i < pages.length; i++) {
			pages[i].init();
			cards.add(titles[i], pages[i]);
		}
		titleBox = JCCheckbox.makeGroup(titles, null, true);
		titleBox.addItemListener(this);
		add("North", titleBox);
		add("Center", cards);
		titleBox.setValue(0);
	}

	public Object getObject()
	{
		return target;
	}

	/** A chart is handed to the page shown; other objects are ignored. */
	public void setObject(Object o)
	{
		if (o instanceof JCChart) {
			target = (JCChart) o;
			// A new chart is handed to whichever page is showing.
			show(current);
		}
	}

	/** The part of the chart that page i edits. */
	Object objectFor(int i)
	{
		// Cases follow page indices; any index without a case gets the chart.
		switch (i) {
		case 1: return target.getChartArea().getXAxis(0);
		case 2: return target.getChartArea().getYAxis(0);
		case 3: return target.getDataView(0);
		default: return target;
		}
	}

	void show(int i)
	{
		current = i;
		// Before a chart is set only the card changes; setObject hands it over later.
		if (target != null)
			pages[i].setObject(objectFor(i));
		((CardLayout) cards.getLayout()).show(cards, titles[i]);
	}

	public void itemStateChanged(JCItemEvent e)
	{
		if (e.getStateChange() == JCItemEvent.SELECTED)
			show(((JCCheckbox) e.getSource()).getUserDataInt());
	}
}
