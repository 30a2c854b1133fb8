package jclass.chart;

import java.io.OutputStream;

/**
 *	Objects that can save and load their param strings.
 */
interface HTMLDriver
{
	/**
	 * Output stream for saved param strings, read back by getSaveParamStream.
	 */
	void 		setSaveParamStream(OutputStream os);
	OutputStream 	getSaveParamStream();

	void 		saveParams(String path);
	void 		loadParams(String path);
}
