/*
 * Buffers the incoming image's pixels as default RGB and, once the image is complete, sends them
 * rotated to the next consumer in a single call. setDimensions allocates the shared buffer that
 * both setPixels forms fill, so it must come before any pixels arrive.
 */
package jclass.chart;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;

/**
 * Rotates an image by 90 (counter-clockwise, so text reads upwards), 180 or
 * 270 degrees (ChartText.DEG_90, DEG_180, DEG_270). The pixels are collected
 * and handed on, rotated, when the image is complete.
 */
class RotateFilter extends ImageFilter
{
	int rotation;
	int width, height;
	int[] pixels;

	RotateFilter(int rotation) {
		this.rotation = rotation;
	}

	public void setDimensions(int w, int h) {
		width = w;
		height = h;
		pixels = new int[w * h];
		// A half turn keeps the size; a quarter turn swaps width and height.
		if (rotation == ChartText.DEG_180)
			consumer.setDimensions(w, h);
		else
			consumer.setDimensions(h, w);
	}

	public void setColorModel(ColorModel model) {
		// Pixels are converted with getRGB as they are stored, so the consumer always gets the
		// default RGB model.
		consumer.setColorModel(ColorModel.getRGBdefault());
	}

	public void setHints(int hints) {
		consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
				| ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] p, int off, int scan) {
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				pixels[(y + j) * width + x + i] = model.getRGB(p[off + j * scan + i] & 0xff);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] p, int off, int scan) {
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				pixels[(y + j) * width + x + i] = model.getRGB(p[off + j * scan + i]);
	}

	public void imageComplete(int status) {
		// Failed or aborted images pass through with no pixels sent.
		if (status == ImageConsumer.IMAGEERROR || status == ImageConsumer.IMAGEABORTED || pixels == null) {
			consumer.imageComplete(status);
			return;
		}
		boolean swap = rotation != ChartText.DEG_180;
		int nw = swap ? height : width;
		int nh = swap ? width : height;
		int[] out = new int[nw * nh];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int nx, ny;
				if (rotation == ChartText.DEG_90) {
					// Counter-clockwise: in a 3-by-2 image, source (2,0) maps to nx 0, ny 0, so
					// the top-right corner becomes the top-left.
					nx = y;
					ny = width - 1 - x;
				} else if (rotation == ChartText.DEG_180) {
					nx = width - 1 - x;
					ny = height - 1 - y;
				} else {
					// Any value other than DEG_90 or DEG_180 is rotated as 270.
					nx = height - 1 - y;
					ny = x;
				}
				out[ny * nw + nx] = pixels[y * width + x];
			}
		consumer.setPixels(0, 0, nw, nh, ColorModel.getRGBdefault(), out, 0, nw);
		consumer.imageComplete(status);
	}
}
