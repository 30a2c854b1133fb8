/*
 * Drives a chart shown in a real Frame with java.awt.Robot and checks what mouse and key gestures
 * change. show builds the chart from ARRAY text, places it under a label and waits for the event
 * queue to settle. at maps a series and point to chart pixels via unpick, and move adds the
 * chart's screen location before moving the mouse. Tests install an EventTrigger for the gesture
 * under test before dragging, clicking or typing. Every window is disposed after each test,
 * including those a test opened twice.
 */
package jclass.chart;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Mouse and key actions on a shown chart, driven by java.awt.Robot. The chart sits below a label,
 * away from (0,0) in its Frame.
 */
public class InteractionTest {
    /**
     * Two series over x values 1 to 5: series 0 is 10 to 50 and series 1 is 5 to 45, so at(1, 2)
     * is the value 25.
     */
    static final String DATA = "ARRAY 2 5\n1 2 3 4 5\n10 20 30 40 50\n5 15 25 35 45\n";
    static Robot robot;
    Frame frame;
    JCChart chart;
    Vector events = new Vector();

    @BeforeClass
    public static void robot() throws Exception {
        robot = new Robot();
        // A 20 ms pause after each robot event gives AWT time to deliver it.
        robot.setAutoDelay(20);
    }

    @After
    public void close() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    JCChart show(int type, String data) throws Exception {
        chart = new JCChart(type);
        chart.getDataView(0).setDataSource(new InputStreamDataSource(new ByteArrayInputStream(data.getBytes())));
        frame = new Frame();
        frame.add(new Label("above"), "North");
        frame.add(chart, "Center");
        frame.setBounds(40, 40, 500, 400);
        frame.setVisible(true);
        idle();
        return chart;
    }

    static void idle() throws Exception {
        // Waits, sleeps, then waits again, so repaints and timers posted meanwhile are drained
        // before the checks read state.
        robot.waitForIdle();
        Thread.sleep(200);
        robot.waitForIdle();
    }

    /** Where a point is, in the chart. */
    Point at(int series, int point) {
        return chart.unpick(point, chart.getDataView(0).getSeries(series));
    }

    void move(Point p) throws Exception {
        Point s = chart.getLocationOnScreen();
        robot.mouseMove(s.x + p.x, s.y + p.y);
        idle();
    }

    void press(int key, Point p) throws Exception {
        // A modifier key goes down before the mouse press and comes up after the release, so the
        // whole gesture carries it.
        if (key != 0)
            robot.keyPress(key);
        move(p);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    }

    void release(int key, Point p) throws Exception {
        move(p);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        if (key != 0)
            robot.keyRelease(key);
        idle();
    }

    void drag(int key, Point from, Point to) throws Exception {
        press(key, from);
        // The midpoint move puts a drag event between press and release, so the gesture is not
        // seen as a plain click.
        move(new Point((from.x + to.x) / 2, (from.y + to.y) / 2));
        release(key, to);
    }

    /** Clicks at p and returns what is printed meanwhile. */
    String clickPrints(Point p) throws Exception {
        move(p);
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Output is captured with autoflush on, and System.out is restored in the finally block
        // even if the click throws.
        System.setOut(new PrintStream(shown, true));
        try {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            idle();
        } finally {
            System.setOut(out);
        }
        return shown.toString().trim();
    }

    void type(int key) throws Exception {
        robot.keyPress(key);
        robot.keyRelease(key);
        idle();
    }

    @Test
    public void zoomResetAndCancel() throws Exception {
        show(JCChart.PLOT, DATA);
        chart.setTrigger(0, new EventTrigger(0, EventTrigger.ZOOM));
        JCAxis x = chart.getChartArea().getXAxis(0), y = chart.getChartArea().getYAxis(0);
        // Drags from point 1 (x 2, y 20) to point 3 (x 4, y 40) of series 0; top is a spot on the
        // band's top edge, sampled before the press.
        Point from = at(0, 1), to = at(0, 3), top = new Point((from.x + to.x) / 2 + 7, to.y);
        Color before = robot.getPixelColor(chart.getLocationOnScreen().x + top.x, chart.getLocationOnScreen().y + top.y);
        press(0, from);
        move(to);
        Point s = chart.getLocationOnScreen();
        assertNotEquals("rubber band", before, robot.getPixelColor(s.x + top.x, s.y + top.y));
        release(0, to);
        // The band's corners become the new limits: x 2 to 4 and y 20 to 40.
        assertEquals(2, x.getMin(), 0.05);
        assertEquals(4, x.getMax(), 0.05);
        assertEquals(20, y.getMin(), 0.5);
        assertEquals(40, y.getMax(), 0.5);
        // R resets the axes to their defaults, x again 1 to 5.
        type(KeyEvent.VK_R);
        assertTrue(x.getMinIsDefault() && x.getMaxIsDefault() && y.getMaxIsDefault());
        assertEquals(1, x.getMin(), 0);
        assertEquals(5, x.getMax(), 0);
        press(0, from);
        move(to);
        // C during a drag cancels it, so the release leaves the axes at default.
        type(KeyEvent.VK_C);
        release(0, to);
        assertTrue(x.getMinIsDefault());
        assertEquals(1, x.getMin(), 0);
    }

    @Test
    public void translateShiftsAxes() throws Exception {
        show(JCChart.PLOT, DATA);
        chart.setTrigger(0, new EventTrigger(Event.SHIFT_MASK, EventTrigger.TRANSLATE));
        JCAxis x = chart.getChartArea().getXAxis(0);
        // A shift drag of two x units to the right moves the axis so its minimum drops from 1
        // below 0.5, while the span stays 4.
        drag(KeyEvent.VK_SHIFT, at(0, 1), at(0, 3));
        assertTrue(x.getMin() < 0.5);
        assertEquals(4, x.getMax() - x.getMin(), 1e-9);
    }

    @Test
    public void rotateAndDepthOn3DBars() throws Exception {
        show(JCChart.BAR, DATA);
        JCChartArea area = chart.getChartArea();
        area.setDepth(20);
        chart.setTrigger(0, new EventTrigger(Event.CTRL_MASK, EventTrigger.ROTATE));
        chart.setTrigger(1, new EventTrigger(Event.SHIFT_MASK, EventTrigger.DEPTH));
        idle();
        int rotation = area.getRotation(), elevation = area.getElevation();
        Point p = at(0, 2);
        // A control drag 60 pixels left and 40 down raises both rotation and elevation.
        drag(KeyEvent.VK_CONTROL, p, new Point(p.x - 60, p.y + 40));
        assertTrue(area.getRotation() > rotation);
        assertTrue(area.getElevation() > elevation);
        drag(KeyEvent.VK_SHIFT, p, new Point(p.x, p.y + 50));
        // From depth 20, a shift drag 50 pixels down lands near 70.
        assertEquals(70, area.getDepth(), 8);
    }

    /** An editable model with one ARRAY series; the x values are row 0. */
    static class Model extends ChartDataModel {
        /**
         * Row 0 holds x and row 1 the one series, so series 0 point 1 is rows[1][1]; values are
         * boxed to match the Object item methods.
         */
        Double[][] rows = {{1.0, 2.0, 3.0}, {10.0, 20.0, 30.0}};
        public int getDataInterpretation() { return ARRAY; }
        public Object getDataItem(int row, int column) { return rows[row][column]; }
        public Vector getRow(int row) { return new Vector(java.util.Arrays.asList(rows[row])); }
        /**
         * The cast requires the incoming value to be a Double; returning true accepts every edit.
         */
        public boolean setDataItem(int row, int column, Object value) { rows[row][column] = (Double) value; return true; }
        public int getNumRows() { return 2; }
        public String[] getPointLabels() { return null; }
        public String getSeriesName(int row) { return "m" + row; }
        public String getSeriesLabel(int row) { return null; }
        public String getName() { return "model"; }
    }

    @Test
    public void editDragsAPoint() throws Exception {
        show(JCChart.PLOT, DATA);
        chart.setAllowUserChanges(true);
        chart.setTrigger(0, new EventTrigger(0, EventTrigger.EDIT));
        Point p = at(1, 2);
        // Series 1 point 2 (25) is dragged to the height of series 0 point 2 (30).
        drag(0, p, new Point(p.x, at(0, 2).y));
        assertEquals(30, chart.getDataView(0).getSeries(1).getY(2), 1);
        Model m = new Model();
        chart.getDataView(0).setDataSource(m);
        idle();
        p = at(0, 1);
        // Series 0 point 1 (20) is dragged to the height of point 2 (30), and the edit must reach
        // both the model's array and the series.
        drag(0, p, new Point(p.x, at(0, 2).y));
        assertEquals(30, m.rows[1][1], 1);
        assertEquals(30, chart.getDataView(0).getSeries(0).getY(1), 1);
        // A pie slice has no edit: a drag leaves its value alone.
        show(JCChart.PIE, DATA);
        chart.setAllowUserChanges(true);
        chart.setTrigger(0, new EventTrigger(0, EventTrigger.EDIT));
        p = at(1, 2);
        drag(0, p, new Point(p.x, p.y + 40));
        // Series 1 point 2 is still the 25 from DATA after the drag.
        assertEquals(25, chart.getDataView(0).getSeries(1).getY(2), 0);
    }

    @Test
    public void pickReportsSeriesAndPoint() throws Exception {
        show(JCChart.PLOT, DATA);
        chart.setTrigger(0, new EventTrigger(0, EventTrigger.PICK));
        chart.addPickListener(new JCPickListener() {
            public void pick(JCPickEvent e) { events.addElement(e.getPickResult()); }
        });
        chart.addPickListener(new JCPickListener() {
            public void pick(JCPickEvent e) { events.addElement(e.getSource()); }
        });
        // A drag from a point to itself is a click; each of the two listeners hears it once, in
        // the order they were added.
        drag(0, at(1, 3), at(1, 3));
        assertEquals(2, events.size());
        JCDataIndex di = (JCDataIndex) events.elementAt(0);
        assertSame(chart.getDataView(0).getSeries(1), di.getSeries());
        assertEquals(3, di.getPoint());
        assertSame(chart, events.elementAt(1));
    }

    @Test
    public void pickALegendEntryAfterAHiddenSeries() throws Exception {
        show(JCChart.PLOT, DATA);
        chart.getLegend().setIsShowing(true);
        chart.getDataView(0).getSeries(0).setIsShowing(false);
        idle();
        JCLegend l = chart.getLegend();
        // the one entry listed, in the row below the view's title
        Point p = new Point(chart.getDrawingArea().x + l.getDrawingArea().x + l.colWidths[0] / 2,
            chart.getDrawingArea().y + l.getDrawingArea().y + l.smallGap + l.rowHeights[0] + l.rowHeights[1] / 2);
        assertSame(chart.getDataView(0).getSeries(1), chart.pick(p, null).getSeries());
    }

    @Test
    public void dwellLabelShowsOnItsPoint() throws Exception {
        show(JCChart.PLOT, DATA);
        JCChartLabel label = new JCChartLabel();
        label.setText("dwell");
        chart.addChartLabel(label);
        label.setDataView(chart.getDataView(0));
        label.setAttachMethod(JCChartLabel.ATTACH_DATAINDEX);
        label.setDataIndex(new JCDataIndex(2, chart.getDataView(0).getSeries(0)));
        label.setIsDwellLabel(true);
        label.setDwellDelay(1000);
        idle();
        assertFalse(label.getIsShowing());
        // Starting at point 1 makes reaching point 2 a fresh arrival; the move lands one pixel
        // right of the point.
        move(at(0, 1));
        Point p = at(0, 2);
        long start = System.currentTimeMillis();
        move(new Point(p.x + 1, p.y));
        // not before its delay, however long the move took; then shown within a generous limit
        boolean shown = label.getIsShowing();
        // Fails only if the label showed in under 1000 ms; a slow move that already passed the
        // delay is allowed.
        assertFalse(shown && System.currentTimeMillis() - start < 1000);
        while (!label.getIsShowing() && System.currentTimeMillis() - start < 30000)
            Thread.sleep(20);
        assertTrue(label.getIsShowing());
    }

    @Test
    public void dwellLabelsWithoutDelayShowOneAtATime() throws Exception {
        show(JCChart.PLOT, DATA);
        JCChartLabel[] labels = new JCChartLabel[2];
        for (int i = 0; i < 2; i++) {
            labels[i] = new JCChartLabel();
            labels[i].setText("dwell " + i);
            chart.addChartLabel(labels[i]);
            labels[i].setDataView(chart.getDataView(0));
            labels[i].setAttachMethod(JCChartLabel.ATTACH_DATAINDEX);
            // Labels sit on points 1 and 3 of series 0, and with no delay set each shows as soon
            // as the mouse reaches its point.
            labels[i].setDataIndex(new JCDataIndex(1 + 2 * i, chart.getDataView(0).getSeries(0)));
            labels[i].setIsDwellLabel(true);
        }
        idle();
        move(at(0, 1));
        assertTrue(labels[0].getIsShowing());
        move(at(0, 3));
        assertTrue(labels[1].getIsShowing());
        assertFalse(labels[0].getIsShowing());
        // removed labels pop up no more
        chart.removeAllChartLabels();
        move(at(0, 1));
        assertFalse(labels[0].getIsShowing());
    }

    @Test
    public void labelDrawnOnAChartWithoutViews() throws Exception {
        show(JCChart.PLOT, DATA);
        JCChartLabel label = new JCChartLabel();
        label.setText("note");
        label.setCoord(new Point(30, 40));
        chart.addChartLabel(label);
        // The label is added before the only data view is removed; painting to an image must still
        // lay it out with a width.
        chart.removeDataView(0);
        idle();
        BufferedImage img = new BufferedImage(chart.getSize().width, chart.getSize().height, BufferedImage.TYPE_INT_RGB);
        chart.paint(img.getGraphics());
        assertTrue(label.getIsShowing() && label.getWidth() > 0);
    }

    @Test
    public void coordToDataIndexBelowAHeader() throws Exception {
        show(JCChart.PLOT, DATA);
        chart.getHeader().setText("Header");
        chart.getHeader().setIsShowing(true);
        idle();
        Point p = at(1, 3);
        // p is relative to the chart with a header above the plot; the last argument 1 finds
        // series 1 point 3, while 0 finds nothing.
        JCDataIndex di = chart.getDataView(0).coordToDataIndex(p.x, p.y, 1);
        assertSame(chart.getDataView(0).getSeries(1), di.getSeries());
        assertEquals(3, di.getPoint());
        assertNull(chart.getDataView(0).coordToDataIndex(p.x, p.y, 0));
    }

    @Test
    public void pickRightAfterAddingAView() throws Exception {
        show(JCChart.PLOT, DATA);
        Point p = at(0, 2);
        chart.setIsBatched(true);
        chart.addDataView(1);
        // While batched, the new view keeps pick from finding the point; it is found once batching
        // ends.
        assertNull(chart.pick(p, null));
        chart.setIsBatched(false);
        assertEquals(2, chart.pick(p, null).getPoint());
    }

    @Test
    public void chartListenersHearChangesAndPaints() throws Exception {
        show(JCChart.PLOT, DATA);
        chart.addChartListener(new JCChartListener() {
            public void changeChart(JCChartEvent e) { events.addElement(e.getModifiedAxis()); }
            public void paintChart(JCChart c) { events.addElement(c); }
        });
        // Zooming x axis 0 must report that axis first, and the repaint must reach paintChart.
        chart.zoom(2, 3, chart.getChartArea().getXAxis(0), true);
        idle();
        assertSame(chart.getChartArea().getXAxis(0), events.elementAt(0));
        assertTrue(events.contains(chart));
    }

    @Test
    public void aboutKeyAndTitleLink() throws Exception {
        // The header text links to a page, so a hover over the header changes the cursor and a
        // click prints the link.
        Applet applet = ParamsTest.host(ParamsTest.page("<PARAM NAME=header.text VALUE=\"[HREF=http://example.com/doc.html]Docs[/HREF]\">\n"
            + "<PARAM NAME=header.isShowing VALUE=\"true\">\n"));
        chart = (JCChart) applet.getComponent(0);
        frame = (Frame) applet.getParent();
        idle();
        move(new Point(chart.getSize().width / 2, chart.getSize().height / 2));
        // The click gives the chart focus so the A key reaches it and opens the about box.
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        type(KeyEvent.VK_A);
        Window about = null;
        for (Window w : Window.getWindows())
            if (w instanceof JCAboutBox && w.isShowing())
                about = w;
        assertNotNull(about);
        about.dispose();
        idle();
        JCTitle h = chart.getHeader();
        move(new Point(h.getLeft() + h.getWidth() / 2, h.getTop() + h.getHeight() / 2));
        // The cursor is set on the frame, not on the chart.
        assertEquals(Cursor.HAND_CURSOR, frame.getCursor().getType());
        assertEquals("http://example.com/doc.html", clickPrints(new Point(h.getLeft() + h.getWidth() / 2, h.getTop() + h.getHeight() / 2)));
    }

    @Test
    public void examplePrintsThePick() throws Exception {
        // Runs the example's main with a data file and Pick=None; its chart is the first component
        // of the showing frame.
        Class.forName("ChartExample").getMethod("main", String[].class).invoke(null, (Object) new String[] {"examples/chart-array.dat", "Pick=None"});
        idle();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                chart = (JCChart) ((Frame) w).getComponent(0);
        // The example prints a line for each pick, and a click in the corner away from the data
        // reports nothing.
        assertEquals("Picked South, point 3, value 17.0", clickPrints(at(1, 3)));
        assertEquals("Picked nothing", clickPrints(new Point(2, 2)));
    }
}
