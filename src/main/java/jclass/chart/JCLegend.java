/*
 * Measures and draws a chart legend that lists each data view of the parent chart as a block of
 * entries, each entry a small symbol beside a label. recalc measures a title pair and symbol/label
 * pairs per view into labelSizes, folds them into row and column grids and the preferred size ps,
 * and stores a snapshot of view and series visibility in cachedView. draw and pick read those
 * grids and snapshots, so recalc must have completed before either gives a result. The anchor and
 * orientation setters mark the region changed so the next recalc runs again, and
 * saveParams/loadParams store both settings as names.
 */
package jclass.chart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import jclass.bwt.JCComponent;
import jclass.util.JCString;
import jclass.util.JCUtilConverter;

/**
 * A chart region whose layout comes from the parent chart's data views. recalc and draw share the
 * arrays below under getRegionLock().
 */
public class JCLegend extends ChartRegion implements HTMLHandler {

    /**
     * Defaults match what saveParams compares against, through a freshly constructed legend.
     */
    int anchor = EAST;
    int orientation = VERTICAL;

    /**
     * North and south use the high bits and east and west the low bits, so a corner is the OR of
     * one from each group; NORTHEAST is 16 | 1 = 17.
     */
    public static final int NORTH = 16;
    public static final int SOUTH = 32;
    public static final int EAST = 1;
    public static final int WEST = 2;

    public static final int NORTHEAST = NORTH | EAST;
    public static final int NORTHWEST = NORTH | WEST;
    public static final int SOUTHEAST = SOUTH | EAST;
    public static final int SOUTHWEST = SOUTH | WEST;

    /**
     * 240 is 0xF0 and covers the NORTH and SOUTH bits; 15 is 0x0F and covers the EAST and WEST
     * bits.
     */
    public static final int NORTHSOUTH_MASK = 240;
    public static final int EASTWEST_MASK = 15;

    // Orientation values
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Positionally parallel to anchor_values: name i stands for value i when anchors are saved or
     * loaded as text, so the two arrays must keep the same order and length.
     */
    public static final String[] anchor_strings = {
        "Northeast", "North", "Northwest",
        "East", "West",
        "Southeast", "South", "Southwest"
    };

    /**
     * Same order as anchor_strings; "Northeast" maps to NORTHEAST, and so on.
     */
    public static final int[] anchor_values = {
        NORTHEAST, NORTH, NORTHWEST, EAST, WEST, SOUTHEAST, SOUTH, SOUTHWEST
    };

    /**
     * Parallel to orientation_values by index, the same way as the anchor arrays.
     */
    public static final String[] orientation_strings = {
        "Horizontal", "Vertical"
    };

    public static final int[] orientation_values = {
        HORIZONTAL, VERTICAL
    };

    /**
     * Parallel to border_values by position; index i names the integer i.
     */
    public static final String[] border_strings = {
        "None", "Etched_In", "Etched_Out", "In",
        "Out", "Plain", "Frame_In", "Frame_Out"
    };

    public static final int[] border_values = {
        0, 1, 2, 3,
        4, 5, 6, 7
    };

    /**
     * One Dimension[] per data view, indexed like chart.data, or null for a view with no series.
     * Pairs are stored flat: the even slot holds the symbol size and the odd slot the label size,
     * and pair 0 is the view title with a zero-size symbol.
     */
    Object[] labelSizes;
    /**
     * Grid built by recalc. When vertical, each column is one data view and each row is one entry
     * slot, with row 0 the titles. When horizontal, rows are views and columns are slots.
     */
    int[] colWidths, rowHeights;
    /**
     * Widest symbol and widest label per view column when vertical, or per slot column when
     * horizontal; recalc adds them to get colWidths.
     */
    int[] symWidths;
    int[] strWidths;
    /**
     * Preferred size built by recalc from the superclass size plus gaps and grid sizes;
     * preferredSize hands out a copy.
     */
    Dimension ps = new Dimension();

    /**
     * Replaced by the font ascent in recalc, so square symbols match the text height.
     */
    int symbolSize = 8;
    /**
     * smallGap pads every measured symbol and label; betweenGap separates one data view's block
     * from the next.
     */
    int smallGap = 2,
        betweenGap = 5;
    int descent;

    // Cached options for drawing.
    Font useFont;
    /**
     * Orientation as of the last recalc. draw uses this rather than orientation so it reads the
     * grids the way they were built.
     */
    boolean cachedVertical = false;
    /**
     * Snapshot per data view taken in recalc, in chart.data order; draw and pick index it by the
     * same view index as labelSizes.
     */
    CachedViewProps[] cachedView;

    /**
     * A new legend is opaque and hidden, so recalc returns early until isShowing is set.
     */
    public JCLegend() {
        super();
        transparent = false;
        isShowing = false;
    }

    public int getAnchor() {
        return anchor;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Accepts only the eight anchor constants. Setting the current value returns without marking a
     * change, and an invalid value throws before anchor is touched.
     */
    public void setAnchor(int which) {
        synchronized (this) {
            if (which == anchor) {
                return;
            }

            switch (which) {
                case NORTH:
                case SOUTH:
                case EAST:
                case WEST:
                case NORTHEAST:
                case NORTHWEST:
                case SOUTHEAST:
                case SOUTHWEST:
                    anchor = which;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid Anchor value" +
                                                       " in JCLegend.  Should be" +
                                                       " one of NORTH, SOUTH," +
                                                       " EAST, WEST, NORTHEAST," +
                                                       " SOUTHEAST, NORTHWEST or" +
                                                       " SOUTHWEST");
            }
        }
        // Runs outside the lock so the change notice reaches the region only after the new anchor
        // is stored.
        setChanged(true, 9);
    }

    /**
     * Only HORIZONTAL or VERTICAL is accepted. A repeat value is a no-op, and any other value
     * throws without changing orientation.
     */
    public void setOrientation(int which) {
        synchronized (this) {
            if (which == orientation) {
                return;
            }

            switch (which) {
                case HORIZONTAL:
                case VERTICAL:
                    orientation = which;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid value for" +
                                                       " Orientation in JCLegend." +
                                                       "  Should be one of VERTICAL" +
                                                       " or HORIZONTAL");
            }
        }
        setChanged(true, 2);
    }

    /**
     * Rebuilds labelSizes, the grids, ps and cachedView, but only when isChanged(2) is set.
     * Returns without clearing the change flag when the parent chart, its peer or font metrics are
     * missing, so a later call tries again.
     */
    public void recalc() {
        String name;
        JCString realName;
        JCChart chart;

        if (!isChanged(2)) {
            return;
        }

        // Every path below starts ps from the superclass preferred size, so even a hidden legend
        // reports that base size.
        ps = super.preferredSize();

        // A hidden legend clears the change flag and leaves the previous caches in place.
        if (!isShowing) {
            setChanged(false, 0);
            return;
        }

        // Without a parent or peer nothing can be measured, and the change flag stays set.
        chart = (JCChart)getParent();
        if (chart == null) {
            return;
        }
        if (chart.getPeer() == null) {
            return;
        }

        // Same lock as draw, so draw never reads grids that are half rebuilt.
        synchronized (getRegionLock()) {
            int i, j, k, base = 0, basej;
            int width, height;
            int columnsPresent = 0;
            boolean vertical = orientation == VERTICAL;

            cachedVertical = vertical;
            // One slot per data view; a view whose series array is null or empty leaves its slot
            // null.
            labelSizes = new Object[chart.data.size()];

            useFont = getFont();
            // Fallback font used when the region has none, so measuring and drawing still share
            // one font.
            if (useFont == null) {
                useFont = new Font("helvetica", Font.PLAIN, 12);
            }

            FontMetrics fm = null;
            try {
                // Any exception from the toolkit is swallowed and handled like missing metrics:
                // recalc stops with the change flag still set.
                fm = Toolkit.getDefaultToolkit().getFontMetrics(useFont);
            } catch (Exception e) {}
            if (fm == null) {
                return;
            }

            descent = fm.getDescent();
            symbolSize = fm.getAscent();

            // Snapshots are taken for every view, including those without series, so cachedView[j]
            // is never null after a full pass.
            int n = chart.data.size();
            cachedView = new CachedViewProps[n];

            for (j = 0; j < n; j++) {
                ChartDataView dv = (ChartDataView)chart.data.elementAt(j);
                ChartDataViewSeries[] series = dv.getSeries();
                cachedView[j] = new CachedViewProps();

                // Visibility is copied before measuring; draw and pick later rely on these copies
                // rather than live values.
                cacheViewProperties(cachedView[j], dv, series);

                // Runs before the pie branch reads dv.getTransientData().
                dv.calcTransientData();

                if (series == null) {
                    continue;
                }

                // Number of series per legend entry; with 6 series and 3 per data there are size =
                // 2 entries, and each entry is named by the first series of its group.
                int dp = dv.getNumSeriesPerData();

                int size = series.length / dp;
                if (size == 0) {
                    continue;
                }

                int chartType = dv.getChartType();

                // Running maximum of size + 2 over the views measured so far: one pair for the
                // title, size entry pairs and one spare pair for the pie Other slice. A view with
                // size 4 sets it to 6, and a later view with size 2 still gets 12 slots, so later
                // arrays are never shorter than earlier ones.
                columnsPresent = Math.max(columnsPresent, size + 2);
                Dimension label[] = new Dimension[2 * columnsPresent];
                labelSizes[j] = label;

                // The first pair holds the data view title, followed by
                // one symbol/label pair per legend entry.
                if (dv.getIsShowingInLegend()) {
                    // Next free slot in label. base stays 0 in this method, so slots are plain
                    // base2 indexes.
                    int base2 = 0;
                    realName = dv.getRealName();
                    name = dv.getName();

                    // Slot 0 is the title's symbol, which has no size.
                    label[base + base2] = new Dimension(0, 0);
                    base2++;
                    // A null or empty name gives the title no size at all, not even the padding.
                    if (name == null || name.length() == 0) {
                        name = "";
                        label[base + base2] = new Dimension(0, 0);
                    } else
                        if (realName == null) {
                            // Plain titles are one font line; a rich JCString title is measured
                            // with its own width and height.
                            label[base + base2] =
                                    new Dimension(fm.stringWidth(name) + smallGap,
                                                  fm.getHeight() + smallGap);
                        } else {
                            label[base + base2] =
                                    new Dimension(realName.getWidth(chart, useFont) + smallGap,
                                                  realName.getHeight(chart, useFont) + smallGap);
                        }
                    // From here on, non-pie entries are packed: each entry that is shown takes the
                    // next pair, so hidden groups leave no gap, and the unused trailing pairs are
                    // filled with zero sizes later.
                    base2++;

                    int basei;
                    if (chartType != JCChart.PIE) {
                        JCString realLabel = null;
                        String fillString = null;
                        for (i = 0; i < size; i++) {
                            // Index of the first series in group i; with dp = 2, group 1 starts at
                            // series 2.
                            basei = i * dp; // the current series

                            realLabel = series[basei].getRealLabel();
                            fillString = null;
                            width = height = 0;
                            // A plain label is measured for width only; height 0 then falls back
                            // to one font line below.
                            if (realLabel == null) {
                                fillString = series[basei].getLabel();
                                width = fm.stringWidth(fillString);
                            } else {
                                width = realLabel.getWidth(chart, useFont);
                                height = realLabel.getHeight(chart, useFont);
                            }
                            if (height == 0) {
                                height = fm.getHeight();
                            }

                            boolean active = true;
                            // The entry is shown only if every series in its group is showing; one
                            // hidden member drops the whole entry.
                            for (k = 0, basej = basei; k < dp; k++, basej++) {
                                if (!series[basej].isShowing) {
                                    active = false;
                                    break;
                                }
                            }
                            if (active) {
                                if (series[basei].isShowingInLegend) {
                                    Image img = null;

                                    // Only BAR charts use a fill image in place of the square
                                    // symbol.
                                    if (chartType == JCChart.BAR) {
                                        img = series[basei].getStyle().
                                                getFillStyle().getImage();
                                    }
                                    // When a BAR series has a fill image, the symbol slot
                                    // takes the image's size instead of the square symbol.
                                    if (img != null) {
                                        label[base + base2] =
                                                new Dimension(img.getWidth(null) + smallGap,
                                                              img.getHeight(null) + smallGap);
                                        base2++;
                                        label[base + base2] =
                                                new Dimension(width + smallGap,
                                                              height + smallGap);
                                        base2++;
                                    } else {
                                        label[base + base2] =
                                                new Dimension(symbolSize + smallGap,
                                                              symbolSize + smallGap);
                                        // The square symbol slot is symbolSize plus padding in
                                        // both directions.
                                        base2++;
                                        label[base + base2] =
                                                new Dimension(width + smallGap,
                                                              height + smallGap);
                                        base2++;
                                    }
                                }
                            } // end active
                        } // end for size
                    } else { // PIE chart
                        // Pie entries are not packed: the series at index s takes pair s + 1, and
                        // the Other slice takes pair series.length + 1. Each pair is filled at
                        // most once across all pies, because of the null checks.
                        String fillString = null;

                        // Holds the pies worked out by calcTransientData; when it is null the view
                        // lists only its title.
                        PieChartInfo pc = (PieChartInfo)dv.getTransientData();
                        if (pc != null) {
                            for (int pidx = 0; pidx < pc.num_pies; pidx++) {
                                PieData pd = pc.data[pidx];
                                for (i = 0; i < pd.num_slices_pie; i++) {
                                    // The Other slice may appear in several pies, but its label is
                                    // measured only the first time.
                                    if (i == pd.other_slice) {
                                        if (label[base +
                                                      2 * (series.length + 1)] == null) {
                                            JCString realFillString = dv.getPieChartFormat().
                                                    getRealOtherLabel();
                                            width = height = 0;
                                            if (realFillString == null) {
                                                fillString = dv.
                                                        getPieChartFormat().
                                                        getOtherLabel();
                                                width = fm.stringWidth(fillString);
                                            } else {
                                                width = realFillString.getWidth(chart, useFont);
                                                height = realFillString.getHeight(chart, useFont);
                                            }
                                            if (height == 0) {
                                                height = fm.getHeight();
                                            }
                                            // Jumps straight to the Other pair; with one series
                                            // per data, size equals series.length, so this is the
                                            // spare pair reserved by columnsPresent.
                                            base2 = 2 * (series.length + 1);
                                            label[base + base2] =
                                                    new Dimension(symbolSize + smallGap,
                                                                  symbolSize + smallGap);
                                            base2++;
                                            label[base + base2] =
                                                    new Dimension(width + smallGap,
                                                                  height + smallGap);
                                        }
                                    } else {
                                        // Maps the slice back to its series. Slices with a
                                        // negative index, and series that are hidden or not
                                        // listed, get no pair.
                                        int index = pd.percents[i].index;
                                        if (index >= 0 &&
                                            label[base + 2 * (index + 1)] ==
                                            null &&
                                            series[index].isShowing &&
                                            series[index].isShowingInLegend) {

                                            realName = series[index].getRealLabel();
                                            width = height = 0;

                                            if (realName == null) {
                                                fillString = series[index].getLabel();
                                                width = fm.stringWidth(fillString);
                                            } else {
                                                width = realName.getWidth(chart, useFont);
                                                height = realName.getHeight(chart, useFont);
                                            }
                                            if (height == 0) {
                                                height = fm.getHeight();
                                            }
                                            // The pair's position comes from the series index, not
                                            // from the order in which slices are met.
                                            base2 = 2 * (index + 1);
                                            label[base + base2] =
                                                    new Dimension(symbolSize + smallGap,
                                                                  symbolSize + smallGap);
                                            base2++;
                                            label[base + base2] =
                                                    new Dimension(width + smallGap,
                                                                  height + smallGap);
                                        }
                                    }
                                } // end for pd.num_slices_pie
                            } // end for number of pies
                        } // end if pc != null
                    } // end else chartType == PIE
                } else {
                    // A view left out of the legend keeps only an empty title pair; its other
                    // pairs stay null and are zeroed below.
                    label[base + 0] = new Dimension(0, 0);
                    label[base + 1] = new Dimension(0, 0);
                }
            } // end for ndata

            // Figure out the column widths and the row heights.
            rowHeights = new int[vertical ? columnsPresent + 1 : chart.data.size()];
            for (i = 0; i < rowHeights.length; i++) {
                rowHeights[i] = 0;
            }

            colWidths = new int[vertical ? chart.data.size() : columnsPresent + 1];
            for (i = 0; i < colWidths.length; i++) {
                colWidths[i] = 0;
            }

            symWidths = new int[vertical ? chart.data.size() : columnsPresent + 1];
            for (i = 0; i < symWidths.length; i++) {
                symWidths[i] = 0;
            }

            strWidths = new int[vertical ? chart.data.size() : columnsPresent + 1];
            for (i = 0; i < strWidths.length; i++) {
                strWidths[i] = 0;
            }

            // Every pair is visited, and null pairs become 0x0 first, so later grid reads and the
            // pie skip test in draw never see null.
            for (i = 0; i < labelSizes.length; i++) {
                Dimension[] lab = (Dimension[])labelSizes[i];
                if (lab == null) {
                    continue;
                }
                for (k = 0; k < lab.length; k += 2) {
                    if (lab[k] == null) {
                        lab[k] = new Dimension(0, 0);
                    }
                    if (lab[k + 1] == null) {
                        lab[k + 1] = new Dimension(0, 0);
                    }
                    // In vertical mode the title's width only widens its view column, entries set
                    // the view's widest symbol and label, and row k/2 takes the tallest pair at
                    // that slot across all views.
                    if (vertical) { // VERTICAL
                        if (k == 0) {
                            if (colWidths[i] < lab[k + 1].width) {
                                colWidths[i] = lab[k + 1].width;
                            }
                        } else {
                            if (symWidths[i] < lab[k].width) {
                                symWidths[i] = lab[k].width;
                            }
                            if (strWidths[i] < lab[k + 1].width) {
                                strWidths[i] = lab[k + 1].width;
                            }
                        }
                        if (rowHeights[k / 2] < lab[k].height) {
                            rowHeights[k / 2] = lab[k].height;
                        }
                        if (rowHeights[k / 2] < lab[k + 1].height) {
                            rowHeights[k / 2] = lab[k + 1].height;
                        }
                    } else { // HORIZONTAL
                        // In horizontal mode each view's row takes its tallest pair, and slot k/2
                        // gives column k/2 its widest symbol and label across views.
                        if (rowHeights[i] < lab[k].height) {
                            rowHeights[i] = lab[k].height;
                        }
                        if (rowHeights[i] < lab[k + 1].height) {
                            rowHeights[i] = lab[k + 1].height;
                        }
                        if (symWidths[k / 2] < lab[k].width) {
                            symWidths[k / 2] = lab[k].width;
                        }
                        if (strWidths[k / 2] < lab[k + 1].width) {
                            strWidths[k / 2] = lab[k + 1].width;
                        }
                    }
                }
            }

            // Add string and icon widths together
            if (vertical) {
                // A view column is as wide as its title or its widest symbol plus widest label,
                // whichever is larger; title 60 with symbol 10 and label 40 gives 60, and label 55
                // gives 65.
                for (i = 0; i < colWidths.length; i++) {
                    if (colWidths[i] < symWidths[i] + strWidths[i]) {
                        colWidths[i] = symWidths[i] + strWidths[i];
                    }
                }
            } else {
                // take the biggest title
                if (colWidths[0] < strWidths[0]) {
                    colWidths[0] = strWidths[0];
                }
                // Add string and icon widths together
                for (i = 1; i < colWidths.length; i++) {
                    if (colWidths[i] < symWidths[i] + strWidths[i]) {
                        colWidths[i] = symWidths[i] + strWidths[i];
                    }
                }
            }

            // Grid sizes are added only to a dimension the user has left at its default.
            if (this.width.isDefault) {
                ps.width += smallGap;
                for (i = 0; i < colWidths.length; i++) {
                    ps.width += colWidths[i];
                }
            }

            if (this.height.isDefault) {
                ps.height += smallGap;
                for (i = 0; i < rowHeights.length; i++) {
                    ps.height += rowHeights[i];
                }
            }

            // One betweenGap between neighbouring view blocks; three views laid out vertically add
            // 2 * 5 = 10 to the width.
            if (vertical) {
                if (this.width.isDefault) {
                    ps.width += (colWidths.length - 1) * betweenGap;
                }
            } else if (this.height.isDefault) {
                ps.height += (rowHeights.length - 1) * betweenGap;
            }

            // Flags a repaint now that the layout has changed.
            needsRepaint = true;
        } // end synchronized
        setChanged(false, 0);
    } // end recalc

    /**
     * Copies the visibility and type of a view and its series, so draw and pick use one consistent
     * state between recalcs. seriesProps is parallel to series by index, and both are null when
     * the view has no series.
     */
    void cacheViewProperties(CachedViewProps props,
                             ChartDataView dataView,
                             ChartDataViewSeries[] series) {
        props.view = dataView;
        props.isShowing = dataView.getIsShowing();
        props.isShowingInLegend = dataView.getIsShowingInLegend();
        props.chartType = dataView.getChartType();
        props.seriesPerData = dataView.getNumSeriesPerData();
        // A vertical x axis means the chart is drawn inverted, which turns the HILO and CANDLE
        // symbols sideways.
        props.inverted = dataView.xaxis.isVertical;

        if (series == null) {
            props.seriesList = null;
            props.seriesProps = null;
            return;
        }

        props.seriesList = series;
        props.seriesProps = new CachedSeriesProps[series.length];
        for (int i = 0; i < series.length; i++) {
            props.seriesProps[i] = new CachedSeriesProps();
            props.seriesProps[i].series = series[i];
            props.seriesProps[i].isShowing = series[i].getIsShowing();
            props.seriesProps[i].isShowingInLegend = series[i].
                    getIsShowingInLegend();
        }
    }

    /**
     * In every path the result is the superclass's change flag.
     */
    public boolean getChanged() {
        JCChart chart = (JCChart)getParent();
        if (chart == null) {
            return super.getChanged();
        }
        ChartDataView dataView;

        for (int i = 0; i < chart.data.size(); i++) {
            dataView = (ChartDataView)chart.data.elementAt(i);
        }

        return super.getChanged();
    }

    /**
     * Paints the legend from the grids and snapshots of the last recalc. It draws nothing when the
     * legend is hidden, when g is null, or when recalc has never completed.
     */
    public void draw(Graphics g) {
        String name;
        JCString realName;
        int i, j, k, l;

        if (!isShowing) {
            return;
        }

        if (g == null) {
            return;
        }

        JCChart chart = (JCChart)getParent();
        if (chart == null || cachedView == null) {
            return;
        }

        synchronized (getRegionLock()) {
            // The Graphics is copied, translated and clipped only when the first view with entries
            // is found, so a legend with nothing to list paints nothing, not even the superclass
            // drawing.
            boolean created = false;

            Rectangle r = getDrawingArea();
            boolean vertical = cachedVertical;
            int this_x, this_y, base;
            base = 0;
            // When vertical, this_x is the left edge of the current view column and this_y walks
            // down to the bottom of each row. When horizontal the roles swap: this_x is the bottom
            // of the current view row and this_y walks right along the left edges of the columns.
            this_x = this_y = base;
            this_x += smallGap;
            for (k = 0; k < cachedView.length; k++) {
                CachedViewProps props = cachedView[k];
                ChartDataView dv = props.view;

                ChartDataViewSeries[] series = props.seriesList;
                if (series == null) {
                    continue;
                }

                int dp = props.seriesPerData;
                int size = series.length / dp;
                if (size == 0) {
                    continue;
                }
                // Skipped views do not move this_x, so the following views take their place.
                if (!props.isShowingInLegend) {
                    continue;
                }

                if (!created) {
                    created = true;
                    g = g.create();
                    super.draw(g);
                    g.translate(r.x, r.y);
                    g.clipRect(0, 0, r.width + 1, r.height + 1);
                }

                // These cached values can't change during a draw
                boolean inverted = props.inverted;
                int chartType = props.chartType;
                boolean isShowingOpen = true;
                boolean isShowingClose = true;
                boolean isOpenCloseFullWidth = false;
                if (chartType == JCChart.HILO_OPEN_CLOSE) {
                    isShowingOpen = dv.getHLOCChartFormat().getIsShowingOpen();
                    isShowingClose = dv.getHLOCChartFormat().getIsShowingClose();
                    isOpenCloseFullWidth = dv.getHLOCChartFormat().getIsOpenCloseFullWidth();
                }
                boolean isComplex = false;
                if (chartType == JCChart.CANDLE) {
                    isComplex = dv.getCandleChartFormat().getIsComplex();
                }

                // Horizontal: moves down to the bottom of this view's row. Vertical: resets this_y
                // to the bottom of the title row.
                this_x += (vertical ? 0 : rowHeights[k]);
                this_y = (vertical ? rowHeights[0] + base + smallGap :
                          base + smallGap);

                // Text is drawn in the legend's foreground and cached font; this is set again
                // before each label.
                if (g.getColor() != getForeground()) {
                    g.setColor(getForeground());
                }
                if (g.getFont() != useFont) {
                    g.setFont(useFont);
                }

                int jj;

                realName = dv.getRealName();
                name = dv.getName();
                if (name == null) {
                    name = "";
                }
                if (realName == null) {
                    // The baseline sits in a row of height H by subtracting descent, smallGap and
                    // half the spare height (H - smallGap - symbolSize - descent); with H = 20,
                    // smallGap 2, ascent 12 and descent 3, the baseline is 5 + 1 = 6 pixels above
                    // the row bottom.
                    g.drawString(name,
                                 (vertical ? this_x : this_y),
                                 (vertical ?
                                  this_y - descent - smallGap -
                                  (rowHeights[0] - smallGap - symbolSize -
                                   descent) /
                                  2 :
                                  (this_x - descent - smallGap -
                                   (rowHeights[k] - smallGap - symbolSize -
                                    descent) /
                                   2)));
                } else {
                    // A rich title fills the top of the title row when vertical, and is centred in
                    // the view's row when horizontal.
                    int height = realName.getHeight(chart, useFont);
                    realName.draw(chart, g,
                                  new Rectangle((vertical ? this_x : this_y),
                                                (vertical ?
                                                 this_y - rowHeights[0] :
                                                 this_x - rowHeights[k] +
                                                 (rowHeights[k] - smallGap - height) /
                                                 2),
                                                realName.getWidth(chart, useFont),
                                                height), 0);
                }
                // basei is the pair and grid slot of the next entry; it starts after the title.
                // The loop makes one extra pass for the pie Other pair.
                int basei = 1; // offset by 1 for title
                Dimension[] labels = (Dimension[])labelSizes[k];
                for (i = 0; i < size + 1; i++) { // one extra for the pie "Other" label
                    l = i * dp;
                    // Pie pairs are indexed by series, so a 0x0 pair is an unlisted slice. Its
                    // slot is passed over without moving this_y, so it takes no space.
                    if (chartType == JCChart.PIE) {
                        // skip pie slices that have no legend entry
                        if (labels[basei * 2].width == 0 &&
                            labels[basei * 2].height == 0 &&
                            labels[basei * 2 + 1].width == 0 &&
                            labels[basei * 2 + 1].height == 0) {
                            basei++;
                            continue;
                        }
                    } else if (i < size) {
                        // Non-pie groups are skipped by the same rules recalc used for packing,
                        // without advancing basei, so each drawn entry lines up with its measured
                        // pair.
                        int hidden = 0;
                        for (j = 0, jj = l; j < dp; j++, jj++) {
                            if (!props.seriesProps[jj].
                                isShowing) {
                                hidden = 1;
                                break;
                            }
                        }
                        if (hidden != 0) {
                            continue;
                        }
                        if (!props.seriesProps[l].
                            isShowingInLegend) {
                            continue;
                        }
                    }

                    // Vertical: move to the bottom of row basei. Horizontal: move past the
                    // previous column, to the left edge of column basei.
                    this_y += (vertical ? rowHeights[basei] :
                               colWidths[basei - 1]);
                    // The cell in screen terms: this_x2 is its left edge and this_y2 its bottom
                    // edge.
                    int this_x2 = (vertical ? this_x : this_y);
                    int this_y2 = (vertical ? this_y : this_x);

                    int height = rowHeights[(vertical ? basei : k)];
                    int width = (vertical ? symWidths[k] : symWidths[basei]);
                    // span is the side of a square, at most the cell height, centred vertically in
                    // the cell, and mid_y is its bottom. A cell 20 high with a symbol column 14
                    // wide gives span 16 and mid_y 2 above the cell bottom.
                    int span = Math.min(width + smallGap, height);
                    int mid_y = this_y2 - (height - span) / 2;

                    JCString astring = null;
                    name = null;

                    if (i < size) {
                        Image img = null;
                        astring = series[l].getRealLabel();
                        int textHeight = 0;
                        if (astring == null) {
                            name = series[l].getLabel();
                        } else {
                            Dimension d = new Dimension();
                            // A rich label aligns symbols to its first line; plain labels fall
                            // back to one line of ascent, descent and gap.
                            astring.getLineSize(chart, useFont, 0, d);
                            textHeight = d.height;
                        }
                        if (textHeight == 0) {
                            textHeight = symbolSize + descent + smallGap;
                        }

                        int symWidth;
                        int i_y;
                        // The image is used only for BAR with a fill image; otherwise the
                        // square symbol is drawn.
                        if (chartType == JCChart.BAR &&
                            (img = series[l].getStyle().getFillStyle().
                                    getImage()) != null) {
                            symWidth = img.getWidth(null);
                            int imgHeight = img.getHeight(null);
                            // i_y is the distance from the cell bottom up to the top of the
                            // picture. A taller picture starts at the cell top. A shorter one is
                            // centred on the first text line, which sits at the cell top: with H
                            // 30, text 16, image 10 and gap 2, i_y = 2 + 10 + 12 + 3 = 27.
                            if (textHeight > imgHeight) {
                                // text is taller than the picture
                                i_y = smallGap + imgHeight +
                                        (height - textHeight - smallGap) +
                                        (textHeight - imgHeight) / 2;
                            } else {
                                // picture is at least as tall as the text
                                i_y = height;
                            }
                        } else {
                            symWidth = symbolSize;
                            // Same idea for the square symbol: when vertical it is centred on the
                            // first text line at the top of the cell, and when horizontal it is
                            // centred in the whole cell.
                            i_y = (vertical ? descent + smallGap + symbolSize +
                                   (height - textHeight - smallGap) +
                                   (textHeight - symbolSize - descent) /
                                   2 : descent + smallGap + symbolSize +
                                   (height - smallGap - symbolSize - descent) /
                                   2);
                        }
                        // Centres the symbol in the symbol column, less its padding.
                        int i_x = this_x2 + (width - smallGap - symWidth) / 2;

                        JCChartStyle cs = series[l].getStyle();
                        int rx, ry, rw, rh, x, x2, y, y2;
                        // Each chart type draws a small picture of its own marker inside the
                        // symbol area.
                        switch (chartType) {
                            case JCChart.PLOT:
                                if (vertical) {
                                    // PLOT draws a symbolSize-wide line through the middle of the
                                    // first text line; the marker is drawn over it after the
                                    // switch.
                                    cs.getLineStyle().
                                            draw(g,
                                                 i_x,
                                                 this_y2 - height +
                                                 (textHeight - descent) / 2,
                                                 i_x + symbolSize - 1,
                                                 this_y2 - height +
                                                 (textHeight - descent) / 2);
                                } else {
                                    cs.getLineStyle().
                                            draw(g,
                                                 i_x,
                                                 this_y2 - height +
                                                 (height - smallGap - descent) /
                                                 2,
                                                 i_x + symbolSize - 1,
                                                 this_y2 - height +
                                                 (height - smallGap - descent) /
                                                 2);
                                }
                                break;
                            // SCATTER_PLOT draws nothing here; its symbol is drawn after the
                            // switch.
                            case JCChart.SCATTER_PLOT:
                                break;
                            case JCChart.HILO:
                            case JCChart.HILO_OPEN_CLOSE:
                                // The high-low bar runs across the span, or along it when
                                // inverted, and stops 2 pixels short of each end.
                                if (inverted) {
                                    x = i_x;
                                    x2 = i_x + (symbolSize - 1);
                                    y = y2 = mid_y - span / 2 - 2;
                                } else {
                                    x = x2 = i_x + symbolSize / 2;
                                    y = mid_y - span + 2;
                                    y2 = mid_y - 2;
                                }
                                cs.getLineStyle().draw(g, x, y, x2, y2);

                                if (chartType != JCChart.HILO) {
                                    // The open tick is one third of the span above mid_y and
                                    // extends left of the bar. With isOpenCloseFullWidth it spans
                                    // almost the full symbol width.
                                    if (isShowingOpen) {
                                        if (inverted) {
                                            x = x2 = i_x + 2;
                                            y = mid_y - span + 2;
                                            y2 = isOpenCloseFullWidth ?
                                                 mid_y - 5 :
                                                 mid_y - span / 2 - 2;
                                        } else {
                                            x = i_x + 2;
                                            x2 = isOpenCloseFullWidth ?
                                                 i_x - 3 + symbolSize :
                                                 i_x + symbolSize / 2;
                                            y = y2 = mid_y - span / 3;
                                        }
                                        cs.getLineStyle().draw(g, x, y, x2, y2);
                                    }
                                    // The close tick is two thirds of the span above mid_y and
                                    // extends right of the bar; the inverted form turns both ticks
                                    // to vertical strokes.
                                    if (isShowingClose) {
                                        if (inverted) {
                                            x = x2 = i_x - 3 + symbolSize;
                                            y = isOpenCloseFullWidth ?
                                                mid_y - span + 2 :
                                                mid_y - span / 2 - 2;
                                            y2 = mid_y - 5;
                                        } else {
                                            x = isOpenCloseFullWidth ?
                                                i_x + 2 :
                                                i_x + symbolSize / 2;
                                            x2 = i_x - 3 + symbolSize;
                                            y = y2 = mid_y - span * 2 / 3;
                                        }
                                        cs.getLineStyle().draw(g, x, y, x2, y2);
                                    }
                                }
                                break;
                            case JCChart.CANDLE:
                                // Rounds symbolSize down to an even number, so the wick at size2 /
                                // 2 sits exactly in the middle.
                                int size2 = (symbolSize % 2 == 0 ?
                                             symbolSize : symbolSize - 1);
                                if (inverted) {
                                    x = i_x;
                                    x2 = i_x + 2;
                                    y = y2 = mid_y - span / 2 - 2;
                                } else {
                                    x = x2 = i_x + size2 / 2;
                                    y = mid_y - span + 2;
                                    y2 = mid_y - span * 2 / 3;
                                }
                                // Upper wick first, then the lower wick, with the body rectangle
                                // between them.
                                cs.getLineStyle().draw(g, x, y, x2, y2);
                                if (inverted) {
                                    x = i_x - 3 + size2;
                                    x2 = i_x + (size2 - 1);
                                    y = y2 = mid_y - span / 2 - 2;
                                } else {
                                    x = x2 = i_x + size2 / 2;
                                    y = mid_y - span / 3;
                                    y2 = mid_y - 2;
                                }
                                cs.getLineStyle().draw(g, x, y, x2, y2);
                                if (inverted) {
                                    rx = i_x + 3;
                                    ry = mid_y - span + 4;
                                    rw = size2 - 7;
                                    rh = span - 11;
                                } else {
                                    rx = i_x + 3;
                                    ry = mid_y - span * 2 / 3;
                                    rw = size2 - 6;
                                    rh = span / 3;
                                }
                                JCChartStyle outlineStyle = cs;
                                // Complex candles fill the body with the rising style and outline
                                // it with the candle outline style, both looked up by entry index
                                // i; otherwise only the series line style outlines it.
                                if (isComplex) {
                                    JCCandleChartFormat ccf = dv.
                                            getCandleChartFormat();
                                    JCChartStyle rising = ccf.getRisingCandleStyle(i);
                                    outlineStyle = ccf.getCandleOutlineStyle(i);
                                    rising.getFillStyle().
                                            fillRect(g, rx, ry,
                                                     rw, rh);
                                }
                                outlineStyle.getLineStyle().drawRect(g, rx, ry, rw, rh);
                                break;
                            case JCChart.BAR:
                                // Without an image, BAR falls through and draws the same filled
                                // box as AREA, STACKING_BAR and PIE.
                                if (img != null) {
                                    g.drawImage(img, i_x, this_y2 - i_y, null);
                                    break;
                                }
                                // no image: fall through to a filled box
                            case JCChart.AREA:
                            case JCChart.STACKING_BAR:
                            case JCChart.PIE:
                                // A symbolSize-1 square filled in the series fill style and
                                // outlined in the chart area's foreground.
                                cs.getFillStyle().
                                        fillOutlineRect(g,
                                                        i_x,
                                                        this_y2 - i_y,
                                                        symbolSize - 1,
                                                        symbolSize - 1,
                                                        chart.
                                                        chartArea.getForeground());
                                break;
                            default:
                                // Any other chart type draws a horizontal line across the middle
                                // of the cell.
                                cs.getLineStyle().
                                        draw(g,
                                             i_x,
                                             this_y2 - height / 2,
                                             this_x2 + symbolSize + 4,
                                             this_y2 - height / 2);
                                break;
                        }
                        // draw the symbol over the line
                        if (chartType == JCChart.PLOT ||
                            chartType == JCChart.SCATTER_PLOT) {
                            if (vertical) {
                                cs.getSymbolStyle().
                                        draw(g,
                                             i_x + symbolSize / 2,
                                             this_y2 - height +
                                             (textHeight - descent) / 2,
                                             symbolSize);
                            } else {
                                cs.getSymbolStyle().
                                        draw(g,
                                             i_x + symbolSize / 2,
                                             this_y2 - height + (height - smallGap -
                                                                 descent) /
                                             2,
                                             symbolSize);
                            }
                        }
                    } else if (i == size) {
                        // draw a legend for the "Other" PIE slice
                        switch (chartType) {
                            // The Other slice uses the format's other label and other style; the
                            // square is placed with the same formula as series squares.
                            case JCChart.PIE: {
                                astring = dv.getPieChartFormat().getRealOtherLabel();
                                int otherHeight = 0;
                                if (astring == null) {
                                    name = dv.getPieChartFormat().getOtherLabel();
                                } else {
                                    Dimension d = new Dimension();
                                    astring.getLineSize(chart, useFont, 0, d);
                                    otherHeight = d.height;
                                }
                                if (otherHeight == 0) {
                                    otherHeight = symbolSize + descent + smallGap;
                                }
                                int size1 = symbolSize;

                                if ((height - size1) / 2 < 0) {
                                    base = 0;
                                }
                                int y = (vertical ?
                                         descent + smallGap + size1 +
                                         (height - otherHeight - smallGap) +
                                         (otherHeight - size1 - descent) /
                                         2 : descent + smallGap + size1 +
                                         (height - smallGap - size1 - descent) /
                                         2);
                                dv.getPieChartFormat().getOtherStyle().getFillStyle().
                                        fillOutlineRect(g,
                                                        this_x2 +
                                                        (width -
                                                         smallGap - size1) / 2,
                                                        this_y2 - y,
                                                        size1 - 1, size1 - 1,
                                                        chart.chartArea.getForeground());
                                break;
                            }
                            default:
                                break;
                        }
                    } // end else

                    // Labels start just past the symbol column.
                    this_x2 = this_x2 + width;

                    if (g.getColor() != getForeground()) {
                        g.setColor(getForeground());
                    }
                    if (g.getFont() != useFont) {
                        g.setFont(useFont);
                    }
                    int height2;
                    // A rich label fills the top of the cell when vertical and is centred when
                    // horizontal; a plain label's baseline is one ascent below the cell top when
                    // vertical.
                    if (astring != null) {
                        height2 = astring.getHeight(chart, useFont);
                        astring.draw(chart, g,
                                     new Rectangle(this_x2,
                                                   (vertical ? this_y2 - height :
                                                    this_y2 - height +
                                                    (height - smallGap -
                                                     height2) /
                                                    2),
                                                   astring.getWidth(chart, useFont),
                                                   height2), 0);

                    } else if (name != null) {
                        g.drawString(name, this_x2,
                                     (vertical ? this_y2 - height + symbolSize :
                                      this_y2 - descent - smallGap -
                                      (height - smallGap - symbolSize - descent) /
                                      2));
                    }
                    // Advances only after an entry is drawn (or a pie gap is passed), keeping
                    // basei in step with the packed pairs.
                    basei++;
                } // end for size
                // Vertical: move right past this view's column and one betweenGap. Horizontal:
                // only the gap is added here, and the row height is added at the next view.
                this_x += ((vertical ? colWidths[k] : 0) + betweenGap);
            } // end for ndata

            if (created) {
                // Frees the copy made above; the caller's Graphics keeps its own translation and
                // clip.
                g.dispose();
            }
        } // end synchronized
        setChanged(false, 0);

    } // end draw

    /**
     * Runs recalc first and returns a copy, so callers cannot change ps.
     */
    public Dimension preferredSize() {
        recalc();
        return new Dimension(ps);
    }

    /**
     * Maps a point to the data view and series whose legend entry is there. The caller's Point is
     * shifted in place into drawing-area coordinates. Returns null outside the grid, and otherwise
     * a JCDataIndex whose obj is this legend.
     */
    JCDataIndex pick(Point where, ChartDataView dv) {
        Rectangle r = getDrawingArea();
        where.x -= r.x;
        where.y -= r.y;

        boolean vertical = (orientation == VERTICAL);
        int i, rowEnd, colEnd;
        int row = -1;
        rowEnd = colEnd = smallGap;
        // Cumulative bounds starting at smallGap, with betweenGap after each view's row or column
        // that draw lays out (an empty one has no size and no gap): the first row whose lower
        // edge lies below where.y is the hit row.
        for (i = 0; i < rowHeights.length; i++) {
            rowEnd += rowHeights[i] + (vertical || rowHeights[i] == 0 ? 0 : betweenGap);
            if (where.y < rowEnd) {
                row = i;
                break;
            }
        }

        int col = -1;
        colEnd = smallGap;
        for (i = 0; i < colWidths.length; i++) {
            // Columns use the same cumulative bounds; in vertical mode each non-empty view column
            // is followed by betweenGap.
            colEnd += colWidths[i] + (!vertical || colWidths[i] == 0 ? 0 : betweenGap);
            if (where.x < colEnd) {
                col = i;
                break;
            }
        }

        // Points left of or above smallGap also fall here, since every bound starts past it.
        if (row < 0 || col < 0) {
            return null;
        }

        JCDataIndex result = new JCDataIndex(-1, null, -1);
        result.obj = this;

        JCChart chart = (JCChart)getParent();
        // Without a parent chart the result names the legend only, with no view and seriesIndex
        // -1.
        if (chart == null) {
            return result;
        }

        // The view index is the hit column when vertical and the hit row when horizontal, matching
        // the grid built in recalc.
        ChartDataView pdv = (cachedView[(vertical ? col : row)]).view;
        // When the caller asks about one view and the hit lands on another, the result carries no
        // view.
        if (dv != null && pdv != dv) {
            return result;
        }

        result.dataView = pdv;
        // Outside a pie, entries are packed as draw lists them: entry n is the n-th group of
        // seriesPerData series that all show and whose first series is listed.
        CachedViewProps cv = cachedView[(vertical ? col : row)];
        // Slot 0 is the title, so a title hit gives -1 and leaves series unset. A pie slot maps
        // straight to its series, and the slot after the last series maps to series.length, the
        // Other slice.
        int seriesIndex = (vertical ? row : col) - 1;
        if (seriesIndex >= 0 && cv.chartType != JCChart.PIE && cv.seriesProps != null) {
            int n = seriesIndex;
            // If no listed group matches, seriesIndex stays at seriesProps.length and takes the
            // no-series branch below. For example, with one series per data and series 0 hidden,
            // entry 1 is series 2.
            seriesIndex = cv.seriesProps.length;
            for (i = 0; i + cv.seriesPerData <= cv.seriesProps.length; i += cv.seriesPerData) {
                boolean listed = cv.seriesProps[i].isShowingInLegend;
                for (int j = i; j < i + cv.seriesPerData; j++)
                    listed = listed && cv.seriesProps[j].isShowing;
                if (listed && n-- == 0) {
                    seriesIndex = i;
                    break;
                }
            }
        }
        if (vertical) {
            // A title-row hit returns the view with no series.
            if (row > 0) {
                if (seriesIndex < (cachedView[col]).seriesList.length) {
                    result.series = (cachedView[col]).seriesList[seriesIndex];
                    result.seriesIndex = seriesIndex;
                } else {
                    result.series = null;
                    // An index past the last series is the pie Other slice, or -1 for other chart
                    // types.
                    result.seriesIndex = (cachedView[col]).chartType == JCChart.PIE ?
                            JCPieChartFormat.OTHER_SLICE : -1;
                }
            }
        } else {
            if (col > 0) {
                if (seriesIndex < (cachedView[row]).seriesList.length) {
                    result.series = (cachedView[row]).seriesList[seriesIndex];
                    result.seriesIndex = seriesIndex;
                } else {
                    result.series = null;
                    result.seriesIndex = (cachedView[row]).chartType == JCChart.PIE ?
                            JCPieChartFormat.OTHER_SLICE : -1;
                }
            }
        }

        return result;
    }

    /**
     * Writes isShowing, anchor and orientation next to the values of a freshly constructed legend.
     * Anchor and orientation are written as names via the parallel string and value arrays.
     */
    public void saveParams(String prefix, JCChart c) {
        super.saveParams(prefix, c);

        JCLegend def = new JCLegend();
        c.writeParam(prefix + ".isShowing", def.isShowing, isShowing);
        c.writeParam(prefix + ".anchor",
                     JCUtilConverter.fromEnum(def.anchor,
                                              anchor_strings, anchor_values),
                     JCUtilConverter.fromEnum(anchor,
                                              anchor_strings, anchor_values));
        c.writeParam(prefix + ".orientation",
                     JCUtilConverter.fromEnum(def.orientation,
                                              orientation_strings,
                                              orientation_values),
                     JCUtilConverter.fromEnum(orientation,
                                              orientation_strings,
                                              orientation_values));
    }

    public void loadParams(String prefix, JCChart c) {
        // Names are turned back into constants with the current value as the last argument. Values
        // that match the current ones do not mark the region changed, because the setters return
        // early.
        setAnchor(JCComponent.getConverter().
                  toEnum(c.getParam(prefix + ".anchor"), "legend anchor",
                         anchor_strings, anchor_values, getAnchor()));
        setOrientation(JCComponent.getConverter().
                       toEnum(c.getParam(prefix + ".orientation"),
                              "legend orientation", orientation_strings,
                              orientation_values, getOrientation()));
        // The superclass params load after anchor and orientation.
        super.loadParams(prefix, c);
    }
}
