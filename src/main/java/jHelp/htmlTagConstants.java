package jHelp;

/**
 * Constants shared by the tag classes. The bullet kinds are pushed on htmlFormatControl.bulletType
 * and compared with peek() when a list item is drawn.
 */
interface htmlTagConstants
{
	/**
	 * The bullet kinds are pushed as these instances.
	 */
	Integer ROUND  = new Integer(1);
	Integer NUMBER = new Integer(2);
}
