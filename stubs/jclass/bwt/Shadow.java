// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the borders. Types: 0 None, 1 Etched_In, 2 Etched_Out, 3 In, 4 Out, 5 Plain,
 * 6 Frame_In, 7 Frame_Out. hi is the light colour, lo the dark one; either may be null.
 */
public class Shadow
{
	public static void draw(Graphics g, int type, int thickness, int x, int y, int w, int h,
			Color hi, Color lo)
	{
		if (g == null || thickness <= 0 || w <= 0 || h <= 0 || type <= 0)
			return;
		if (hi == null)
			hi = Color.white;
		if (lo == null)
			lo = Color.darkGray;
		Color old = g.getColor();
		int half = thickness / 2, third = Math.max(1, thickness / 3);
		switch (type) {
		case 1:		// groove: sunken outside, raised inside
			bevel(g, x, y, w, h, thickness - half, lo, hi);
			bevel(g, x + thickness - half, y + thickness - half, w - 2 * (thickness - half),
				h - 2 * (thickness - half), half, hi, lo);
			break;
		case 2:		// ridge
			bevel(g, x, y, w, h, thickness - half, hi, lo);
			bevel(g, x + thickness - half, y + thickness - half, w - 2 * (thickness - half),
				h - 2 * (thickness - half), half, lo, hi);
			break;
		case 3:
			bevel(g, x, y, w, h, thickness, lo, hi);
			break;
		case 4:
			bevel(g, x, y, w, h, thickness, hi, lo);
			break;
		case 5:
			bevel(g, x, y, w, h, thickness, lo, lo);
			break;
		case 6:		// raised frame around a sunken inner edge
		case 7:
			boolean in = (type == 6);
			bevel(g, x, y, w, h, third, in ? hi : lo, in ? lo : hi);
			int d = thickness - third;
			bevel(g, x + d, y + d, w - 2 * d, h - 2 * d, third, in ? lo : hi, in ? hi : lo);
			break;
		default:
			break;
		}
		g.setColor(old);
	}

	/** n nested rectangles, top and left edges in tl, bottom and right edges in br. */
	static void bevel(Graphics g, int x, int y, int w, int h, int n, Color tl, Color br)
	{
		for (int i = 0; i < n && w - 2 * i > 0 && h - 2 * i > 0; i++) {
			int x1 = x + i, y1 = y + i, x2 = x + w - 1 - i, y2 = y + h - 1 - i;
			g.setColor(tl);
			g.drawLine(x1, y1, x2, y1);
			g.drawLine(x1, y1, x1, y2);
			g.setColor(br);
			g.drawLine(x1, y2, x2, y2);
			g.drawLine(x2, y1, x2, y2);
		}
	}
}
