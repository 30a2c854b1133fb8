/*
 * Builds a bar chart with a header, a legend, axis settings, two chart labels and two event
 * triggers, saves it as an HTML applet page of PARAM tags, and checks that page both as text and
 * by starting it again. host writes a page and any extra files into a fresh temporary folder, then
 * calls the static start method of the AppletHost class by reflection. start keeps the returned
 * applet so the @After method can dispose of its window, and returns the applet's first component
 * as the chart. The save and load tests both use makeChart, so the loaded chart can be compared
 * with the values set there.
 */
package jclass.chart;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Point;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** Save as applet parameters, and load through the page's applet as AppletHost starts it. */
public class ParamsTest {
    /**
     * Set only by start; it stays null in tests that never host a page, and close checks for that
     * before disposing.
     */
    Applet applet;

    @After
    public void close() {
        // The cast assumes the host put the applet directly into a Window; disposing of that
        // window closes it after each hosted test.
        if (applet != null)
            ((Window) applet.getParent()).dispose();
    }

    static JCChart makeChart() throws Exception {
        JCChart c = new JCChart(JCChart.BAR);
        // Point labels a, b, c and series S1 and S2; loadGivesTheSameChart expects these labels
        // back, and 9 as S2's y at index 2.
        String data = "GENERAL 'v' 2 3\nLABELS 'a' 'b' 'c'\n'S1' 3 1 2 3 4 5 6\n'S2' 3 1 2 3 7 8 9\n";
        c.getDataView(0).setDataSource(new InputStreamDataSource(new ByteArrayInputStream(data.getBytes())));
        c.getHeader().setText("Head");
        c.getHeader().setIsShowing(true);
        c.getLegend().setIsShowing(true);
        c.getChartArea().getYAxis(0).setMax(20);
        c.getChartArea().getXAxis(0).setTitle(new JCAxisTitle("X title"));
        JCChartLabel l = new JCChartLabel();
        l.setText("lab");
        // A label placed at pixel (30, 40); saving is expected to write its x as label1.attachX.
        l.setCoord(new Point(30, 40));
        c.addChartLabel(l);
        l = new JCChartLabel();
        l.setText("at S2 c");
        l.setAttachMethod(JCChartLabel.ATTACH_DATAINDEX);
        // Attached to point 2 of series 1 (S2), so the reload test can check that the label refers
        // to the same series object and point.
        l.setDataIndex(new JCDataIndex(2, c.getDataView(0).getSeries(1)));
        c.addChartLabel(l);
        // Trigger 0 zooms with Shift held and trigger 1 picks with no modifier; the saved page
        // writes these as ZoomTrigger Shift and PickTrigger None.
        c.setTrigger(0, new EventTrigger(java.awt.Event.SHIFT_MASK, EventTrigger.ZOOM));
        c.setTrigger(1, new EventTrigger(0, EventTrigger.PICK));
        // This 400 by 300 size becomes the WIDTH and HEIGHT of the saved APPLET tag.
        c.setSize(400, 300);
        return c;
    }

    /** Writes the page into a new folder (with the extra files name, text, ...) and starts it as AppletHost does. */
    static Applet host(String page, String... files) throws Exception {
        File dir = Files.createTempDirectory("page").toFile();
        // The extra files come as name and text pairs, so the loop steps by two and reads files[i
        // + 1] as the content.
        for (int i = 0; i < files.length; i += 2)
            Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes());
        File f = new File(dir, "chart.html");
        Files.write(f.toPath(), page.getBytes());
        // AppletHost is looked up by name at run time in the default package, and its static
        // start(String) is invoked with the page's path.
        return (Applet) Class.forName("AppletHost").getMethod("start", String.class).invoke(null, f.getPath());
    }

    JCChart start(String page, String... files) throws Exception {
        applet = host(page, files);
        return (JCChart) applet.getComponent(0);
    }

    static String page(String params) {
        return "<APPLET CODE=jclass/chart/JCChartApplet.class WIDTH=300 HEIGHT=200>\n" + params + "</APPLET>\n";
    }

    @Test
    public void saveWritesThePage() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCChart c = makeChart();
        // Sending the save to a stream keeps it in memory; saveAgainToTheDefaultPage covers the
        // case with no stream set.
        c.setSaveParamStream(out);
        c.saveParams("t");
        String s = out.toString();
        // The saved tag carries the chart's own 400x300 size, not the 300x200 used by page(), plus
        // a relative CODEBASE.
        assertTrue(s, s.contains("<APPLET CODE=jclass/chart/JCChartApplet.class CODEBASE=\"../../..\" HEIGHT=300 WIDTH=400>"));
        for (String p : new String[] {"data.chartType VALUE=\"BAR\"", "header.text VALUE=\"Head\"",
                "legend.isShowing VALUE=\"true\"", "yaxis.max VALUE=\"20.0\"", "xaxis.title.text VALUE=\"X title\"",
                "ZoomTrigger VALUE=\"Shift\"", "PickTrigger VALUE=\"None\"", "labelName1 VALUE=\"label1\"",
                "label1.text VALUE=\"lab\"", "label1.attachX VALUE=\"30\""})
            assertTrue(p, s.contains("<PARAM NAME=" + p));
        // The data text comes back with CRLF line ends and a leading space before each following
        // line.
        assertTrue(s.contains("GENERAL 'v' 2 3\r\n LABELS 'a' 'b' 'c'"));
        // The footer was never set, so no footer.text parameter should be written.
        assertFalse(s.contains("NAME=footer.text"));
    }

    @Test
    public void saveAgainToTheDefaultPage() throws Exception {
        // With no stream set, saveParams writes chart.html in the working directory; the finally
        // block deletes it even when an assertion fails.
        File f = new File("chart.html");
        JCChart c = makeChart();
        try {
            c.saveParams("first");
            c.getHeader().setText("Again");
            c.saveParams("second");
            String s = new String(Files.readAllBytes(f.toPath()));
            // The second save must replace the first: it has the new title and header, and the
            // file ends at a single closing HTML tag.
            assertTrue(s, s.contains("<TITLE>second</TITLE>") && s.contains("header.text VALUE=\"Again\"") && s.endsWith("</HTML>\n"));
        } finally {
            f.delete();
        }
    }

    @Test
    public void loadGivesTheSameChart() throws Exception {
        File f = File.createTempFile("saved", ".html");
        JCChart saved = makeChart();
        saved.setSaveParamStream(new FileOutputStream(f));
        saved.saveParams("t");
        // The saved file's text is hosted as the page, so everything below is read back through
        // the applet's parameters.
        JCChart c = start(new String(Files.readAllBytes(f.toPath())));
        ChartDataView v = c.getDataView(0);
        assertEquals(JCChart.BAR, v.getChartType());
        assertEquals(2, v.getNumSeries());
        assertArrayEquals(new String[] {"a", "b", "c"}, v.getPointLabels());
        assertEquals("S2", v.getSeries(1).getName());
        assertEquals(9.0, v.getSeries(1).getY(2), 0);
        assertEquals("Head", c.getHeader().getLabel().getText());
        assertTrue(c.getHeader().getIsShowing() && c.getLegend().getIsShowing());
        assertEquals(20.0, c.getChartArea().getYAxis(0).getMax(), 0);
        assertEquals("X title", c.getChartArea().getXAxis(0).getTitle().getText());
        assertEquals(2, c.getNumChartLabels());
        assertEquals("lab", c.getChartLabels(0).getLabel().getText());
        assertEquals(new Point(30, 40), c.getChartLabels(0).getCoord());
        JCDataIndex di = c.getChartLabels(1).getDataIndex();
        assertSame(v.getSeries(1), di.getSeries());
        assertEquals(2, di.getPoint());
        assertEquals(2, c.getNumTriggers());
        // The modifiers are compared with the saved chart's rather than with a constant, so the
        // test does not depend on how Shift is encoded.
        assertEquals(saved.getTrigger(0).getModifiers(), c.getTrigger(0).getModifiers());
        assertEquals(EventTrigger.ZOOM, c.getTrigger(0).getAction());
        assertEquals(EventTrigger.PICK, c.getTrigger(1).getAction());
    }

    @Test
    public void shippedPageStarts() throws Exception {
        // The path is relative, so the test must run with the project folder as its working
        // directory.
        JCChart c = start(new String(Files.readAllBytes(new File("examples/chart.html").toPath())));
        assertEquals(JCChart.BAR, c.getDataView(0).getChartType());
        assertEquals("Monthly sales", c.getHeader().getLabel().getText());
        assertEquals(17.0, c.getDataView(0).getSeries(1).getY(3), 0);
    }

    @Test
    public void dataFileBesideThePage() throws Exception {
        // dataFile names a file that sits beside the page, so d.dat is written into the same
        // temporary folder.
        JCChart c = start(page("<PARAM NAME=dataFile VALUE=\"d.dat\">\n"), "d.dat", "ARRAY 1 2\n'x' 1 2\n'Y' 3 4\n");
        assertEquals("Y", c.getDataView(0).getSeries(0).getName());
        assertEquals(4.0, c.getDataView(0).getSeries(0).getY(1), 0);
    }

    @Test
    public void unreadableValueKeepsDefault() throws Exception {
        // Pies is not a chart type and yes is not a boolean; those two settings must keep their
        // defaults (PLOT, legend hidden), while the later header.text still applies.
        JCChart c = start(page("<PARAM NAME=data.chartType VALUE=\"Pies\">\n<PARAM NAME=legend.isShowing VALUE=\"yes\">\n"
            + "<PARAM NAME=header.text VALUE=\"Still read\">\n"));
        assertEquals(JCChart.PLOT, c.getDataView(0).getChartType());
        assertFalse(c.getLegend().getIsShowing());
        assertEquals("Still read", c.getHeader().getLabel().getText());
    }
}
