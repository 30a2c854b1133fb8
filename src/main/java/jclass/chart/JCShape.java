package jclass.chart;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * A symbol shape that a JCSymbolStyle draws in place of its built-in
 * shapes. The shape is sized with resize and drawn centred on a point in
 * the current color.
 */
public abstract class JCShape implements Serializable {

    /**
     * The width and height of the shape, in pixels.
     */
    protected int size = 6;

    /**
     * Only stores the size; draw reads it, and it is 6 pixels until resized.
     */
    public void resize(int size) {
	this.size = size;
    }

    /**
     * Draws the shape centred on (x, y).
     */
    public abstract void draw(Graphics g, int x, int y);
}
