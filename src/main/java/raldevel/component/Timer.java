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

	public static void delete(ScrollBar obj) {
		listeners.removeElement(obj);
	}

	public static void add(ScrollBar obj) {
		// Duplicates are ignored so a bar gets at most one alarm per tick.
		if (listeners.indexOf(obj) >= 0)
			return;
		listeners.addElement(obj);
	}

	public void run() {
		ScrollBar obj;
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
						obj = (ScrollBar) listeners.elementAt(i);
						if (obj != null)
							obj.alarm();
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
