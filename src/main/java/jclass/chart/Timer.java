package jclass.chart;

import java.io.Serializable;
import java.util.Vector;

/**
 * A one-shot timer: setTime(ms) (re)arms it, and when the delay has passed
 * without another setTime, its listeners are told on a background thread.
 */
class Timer implements Runnable, Serializable
{
	int delay;
	/**
	 * -1 means not armed; run then waits with no timeout.
	 */
	long due = -1;
	Vector listeners = new Vector();
	/**
	 * Not serialized; after deserialization the next setTime starts a new thread.
	 */
	transient Thread thread;

	Timer(int delay) {
		this.delay = delay;
	}

	void addTimerListener(TimerListener l) {
		listeners.addElement(l);
	}

	/** Arms the timer to run out ms milliseconds from now. */
	synchronized void setTime(int ms) {
		delay = ms;
		due = System.currentTimeMillis() + ms;
		if (thread == null) {
			thread = new Thread(this, "Timer");
			// A daemon thread does not keep the program running.
			thread.setDaemon(true);
			thread.start();
		}
		notifyAll();
	}

	public void run() {
		while (true) {
			synchronized (this) {
				long wait = due - System.currentTimeMillis();
				// wait(0) waits until notified; after every wake the remaining time is worked out
				// again.
				if (due < 0 || wait > 0) {
					try {
						wait(due < 0 ? 0 : wait);
					} catch (InterruptedException e) {
						thread = null;
						return;
					}
					continue;
				}
				// Disarmed before the listeners run, outside the lock, so a listener may call
				// setTime to arm it again.
				due = -1;
			}
			for (int i = 0; i < listeners.size(); i++)
				((TimerListener)listeners.elementAt(i)).timerExpired(this);
		}
	}
}
