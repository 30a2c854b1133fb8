package jclass.chart;

/**
 * HTMLHandlers are classes that expressly handle
 * loading and saving param strings.
 */
interface HTMLHandler
{	
	/**
	 * Saves all chart-specific params
	 * 
	 * @param name 	the name the params are saved under
	 * @param chart 	the chart to print params about
	 */
	void saveParams(String name, JCChart chart);

	/**
	 * Loads all chart-specific params
	 * 
	 * @param name 	the name the params are loaded from
	 * @param chart 	the chart to load params into
	 */
	void loadParams(String name, JCChart chart);

}
