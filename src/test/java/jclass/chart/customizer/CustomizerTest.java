/*
 * Drives the chart customizer and its property pages with synthetic AWT mouse and key events, and
 * checks that each change reaches the chart, axis or view being edited. show initialises a page,
 * puts it alone in a visible 600x450 frame, and only then binds the object, so the page fills its
 * controls from that object. page finds a shown frame whose first component has the wanted class;
 * this is how the tests reach windows opened by main methods or by a right click. close disposes
 * of every frame after each test.
 */
package jclass.chart.customizer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

import jclass.chart.ChartDataView;
import jclass.chart.JCAboutBox;
import jclass.chart.JCAxis;
import jclass.chart.JCChart;

/**
 * The customizer and its pages in real windows (run under Xvfb), driven by mouse and key events.
 */
public class CustomizerTest
{
	@After
	public void close()
	{
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	static void press(Component c, int mods)
	{
		// A press and then a release at (5, 5) with a click count of 1, dispatched straight to the
		// component rather than through the event queue.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, mods, 5, 5, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, mods, 5, 5, 1, false));
	}

	static void click(Component c)
	{
		// BUTTON1_MASK makes this a left click; calling press with BUTTON3_MASK gives the right
		// click that opens the customizer.
		press(c, InputEvent.BUTTON1_MASK);
	}

	static void type(Component c, String s)
	{
		for (char ch : s.toCharArray())
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
	}

	static <T extends JCPropertyPage> T show(T page, Object o)
	{
		// init builds the controls before the page is added and shown; setObject comes last so the
		// page reads its state from the object.
		page.init();
		Frame f = new Frame();
		f.setLayout(new GridLayout(1, 1));
		f.add(page);
		f.setSize(600, 450);
		f.setVisible(true);
		page.setObject(o);
		return page;
	}

	/** The first component of a shown frame, when it is of the given class. */
	static Component page(Class type)
	{
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && f.getComponentCount() > 0 && type.isInstance(f.getComponent(0)))
				return f.getComponent(0);
		return null;
	}

	@Test
	public void rightClickOpensCustomizerThatEditsTheChart() throws Exception
	{
		// main opens a sample chart in its own frame, which is found next by its class.
		JCChart.main(new String[0]);
		JCChart chart = (JCChart) page(JCChart.class);
		press(chart, InputEvent.BUTTON3_MASK);
		ChartCustomizer cu = (ChartCustomizer) page(ChartCustomizer.class);
		assertSame(chart, cu.getObject());
		// Checkbox 2 of titleBox selects the third page, which the next line takes to be the
		// AxisGeneralPage at pages[2].
		click(cu.titleBox.getCheckbox(2));
		AxisGeneralPage axisPage = (AxisGeneralPage) cu.pages[2];
		assertTrue(axisPage.isVisible());
		click(axisPage.isLogarithmicCheck);
		assertTrue(chart.getChartArea().getYAxis(0).getIsLogarithmic());
		// Checkbox 3 of the placement box is expected to give the y axis MAX placement.
		click(axisPage.axisAttachTabs.placementBox.getCheckbox(3));
		assertEquals(JCAxis.MAX, chart.getChartArea().getYAxis(0).getPlacement());
	}

	@Test
	public void axisGeneralPageFollowsAndSetsTheAxis()
	{
		JCAxis axis = new JCChart().getChartArea().getYAxis(0);
		axis.setIsEditable(false);
		AxisGeneralPage p = show(new AxisGeneralPage(), axis);
		// Checkbox states are ints here, 1 for checked and 0 for unchecked, taken from the axis
		// when setObject runs.
		assertEquals(1, p.isShowingCheck.getState());
		assertEquals(0, p.isEditableCheck.getState());
		assertEquals(1, p.isVerticalCheck.getState());
		// A y axis is vertical, and this checkbox only shows that; it cannot be changed.
		assertFalse(p.isVerticalCheck.isEnabled());
		click(p.isEditableCheck);
		click(p.isLogarithmicCheck);
		click(p.isReversedCheck);
		// Each click toggles the matching axis property; isShowing starts on, so it ends off and
		// its checkbox follows to 0.
		click(p.isShowingCheck);
		assertTrue(axis.getIsEditable() && axis.getIsLogarithmic() && axis.getIsReversed());
		assertFalse(axis.getIsShowing());
		assertEquals(0, p.isShowingCheck.getState());
	}

	@Test
	public void axisOrientPageSetsInversionAndReversal()
	{
		ChartDataView view = new TestChart();
		AxisOrientPage p = show(new AxisOrientPage(), view);
		// Before inversion, checkbox 2 is enabled and checkbox 1 is not; after isInvertedCheck is
		// clicked, 2 becomes disabled and 5 enabled.
		assertEquals(1, p.orientBox.getCheckbox(0).getState());
		assertTrue(p.orientBox.getCheckbox(2).isEnabled());
		assertFalse(p.orientBox.getCheckbox(1).isEnabled());
		click(p.orientBox.getCheckbox(2));
		assertTrue(view.getXAxis().getIsReversed());
		click(p.isInvertedCheck);
		assertTrue(view.getIsInverted());
		assertFalse(p.orientBox.getCheckbox(2).isEnabled());
		assertTrue(p.orientBox.getCheckbox(5).isEnabled());
		// With the view inverted, checkbox 3 moves the reversal from the x axis to the y axis.
		click(p.orientBox.getCheckbox(3));
		assertFalse(view.getXAxis().getIsReversed());
		assertTrue(view.getYAxis().getIsReversed());
		// the axis dialog is absent: the page reports it and disables the button
		click(p.xAxisButton);
		assertFalse(p.xAxisButton.isEnabled());
	}

	@Test
	public void barChartPageSetsTheBarFormat()
	{
		JCChart chart = new JCChart();
		BarChartPage p = show(new BarChartPage(), chart);
		// label, editor pairs: 100 percent, cluster width, cluster overlap
		JCIntegerEditor width = (JCIntegerEditor) p.getComponent(3);
		JCIntegerEditor overlapField = (JCIntegerEditor) p.getComponent(5);
		// The width editor starts disabled for the default chart type, and is enabled once the
		// view is BAR and setObject is called again.
		assertFalse(width.isEnabled());
		ChartDataView view = chart.getDataView(0);
		view.setChartType(JCChart.BAR);
		p.setObject(chart);
		assertTrue(width.isEnabled());
		int overlap = view.getBarChartFormat().getClusterOverlap();
		click(p.getComponent(1));
		width.setText("");
		type(width, "50\n");
		overlapField.setText("");
		// x1 is not an integer, so the overlap must keep its old value and the field must show
		// that value again.
		type(overlapField, "x1\n");
		assertTrue(view.getBarChartFormat().get100Percent());
		assertEquals(50, view.getBarChartFormat().getClusterWidth());
		assertEquals(overlap, view.getBarChartFormat().getClusterOverlap());
		assertEquals(String.valueOf(overlap), overlapField.getText());
	}

	@Test
	public void chartGeneralPageSetsTheChartAndShowsTheAbout()
	{
		JCChart chart = new JCChart();
		ChartGeneralPage p = show(new ChartGeneralPage(), chart);
		assertEquals(1, p.isDoubleBufferedCheck.getState());
		click(p.isDoubleBufferedCheck);
		click(p.isBatchedCheck);
		assertFalse(chart.getDoubleBuffer());
		assertTrue(chart.getIsBatched());

		BufferedImage logo = new BufferedImage(100, 32, BufferedImage.TYPE_INT_RGB);
		// The logo is drawn into its own image so that its pixel at (23, 20) can be searched for
		// in the painted page.
		logo.getGraphics().drawImage(JCAboutBox.makeKLImage(p), 0, 0, null);
		BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		p.paint(img.getGraphics());
		boolean logoShown = false, linkShown = false;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				logoShown |= img.getRGB(x, y) == logo.getRGB(23, 20);
				// Opaque pure blue is taken as the link's colour.
				linkShown |= img.getRGB(x, y) == 0xff0000ff;
			}
		assertTrue(logoShown && linkShown);
	}

	@Test
	public void pageMainsOpenTheirPagesAlone()
	{
		// Each page's main opens the page alone in a frame; AxisOrientPage's is expected to be
		// bound to a TestChart, and BarChartPage's width editor to start disabled.
		AxisGeneralPage.main(null);
		AxisOrientPage.main(null);
		BarChartPage.main(null);
		assertTrue(page(AxisGeneralPage.class) instanceof AxisGeneralPage);
		assertTrue(page(AxisOrientPage.class).isShowing());
		assertTrue(((AxisOrientPage) page(AxisOrientPage.class)).getObject() instanceof TestChart);
		assertFalse(((BarChartPage) page(BarChartPage.class)).getComponent(3).isEnabled());
	}
}
