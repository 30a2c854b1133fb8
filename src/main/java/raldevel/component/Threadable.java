package raldevel.component;

/*
 * A job that runs in a thread processor or in its own thread,
 * and that can be stopped.
 */

public abstract class Threadable implements Runnable {

    /** the thread in which this job is running **/

    protected Thread t_;

    public abstract void run();

    public void schedule(Thread t) {
	    synchronized(this) {
	        t_ = t;
	    }
    }

    public void unschedule() {
	    synchronized(this) {
    	    t_ = null;
	    }
    }

    /**
     * t_ is taken and cleared under the lock so only one caller acts on it; a processor-run job is
     * removed through finish, and a dedicated thread is stopped directly.
     */
    public void stop() {
	    Thread thread;

	    synchronized(this) {
                thread = t_;
                t_ = null;
	    }

        if (thread instanceof ThreadProcessor) {
            ((ThreadProcessor)thread).finish(this);
        } else if (thread != null) {
            thread.stop();
        }
    }
}
