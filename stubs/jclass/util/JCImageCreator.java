// Stand-in for the outside library jclass.util (not available): written from its callers in jclass.chart.
package jclass.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Builds an image from rows of characters, one character a pixel, each character standing for
 * the colour set for it; characters without a colour are transparent. The image is made in
 * memory, so the component need not be shown.
 */
public class JCImageCreator
{
	int width, height;
	Color[] colors = new Color[256];
	String[] rows = new String[0];

	public JCImageCreator(Component comp, int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public void setColor(char c, Color color)
	{
		colors[c & 0xff] = color;
	}

	public void setPixels(String[] rows)
	{
		this.rows = rows;
	}

	public Image create()
	{
		BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height),
			BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height && y < rows.length; y++)
			for (int x = 0; x < width && x < rows[y].length(); x++) {
				Color c = colors[rows[y].charAt(x) & 0xff];
				if (c != null)
					img.setRGB(x, y, c.getRGB());
			}
		return img;
	}
}
