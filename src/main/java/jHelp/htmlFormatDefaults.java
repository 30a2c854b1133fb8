package jHelp;

import java.awt.Color;

/**
 * Page colours used when the BODY tag does not give its own.
 */
interface htmlFormatDefaults
{
	/**
	 * These are the starting colours of every htmlFormatControl.
	 */
	Color DEFAULTBACKGROUND = Color.white;
	Color DEFAULTCOLOR      = Color.black;
	Color DEFAULTLINK       = Color.blue;
}
