package jclass.chart;

/**
 * Told when a Timer runs out.
 */
interface TimerListener
{
	/**
	 * Called on the Timer's own thread, not the AWT event thread.
	 */
	void timerExpired(Timer timer);
}
