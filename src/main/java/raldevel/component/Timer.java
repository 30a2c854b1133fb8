package raldevel.component;

import java.util.Vector;

class Timer extends Thread {
	private static Vector listeners = new Vector(10);
	/**
	 * Started from the static initializer, so loading this class starts one polling thread shared
	 * by every registered ScrollBar; a daemon, so it does not keep the JVM alive.
	 */
	private static Timer timer = new Timer();
	private static int delayMillis = 180;
	static {
		timer.setDaemon(true);
		timer.start();
	}

	public static void delete(ScrollBar bar) {
		listeners.removeElement(bar);
	}

	public static void add(ScrollBar bar) {
		// Duplicates are ignored so a bar gets at most one alarm per tick.
		if (listeners.indexOf(bar) >= 0)
			return;
		listeners.addElement(bar);
	}

	public void run() {
		ScrollBar bar;
		while (true) {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
			}
			// Exceptions thrown by one bar's alarm are swallowed so the rest of the list still
			// gets its tick.
			synchronized (listeners) {
				for (int i = 0; i < listeners.size(); i++) {
					try {
						bar = (ScrollBar) listeners.elementAt(i);
						if (bar != null)
							bar.alarm();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public static void delay(int millis) {
		// Negative values are ignored; zero makes the loop poll without pausing.
		if (millis >= 0)
			Timer.delayMillis = millis;
	}

	public static int delay() {
		return Timer.delayMillis;
	}
}
