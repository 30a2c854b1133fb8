package raldevel.component;

import java.util.Vector;

/* This class implements threads that do the main work. A thread processor
 * has a timer and a list of runnable tasks. These have their
 * run methods called sequentially. Each object is responsible for
 * looking to ensure idleness.
 */

public class ThreadProcessor extends Thread {

    /* the list of tasks that have the run method called. */

    protected Vector list_;

    /** the task which runs once asynchronously. **/
    
    protected Runnable adhocTask_ = null;

    /** the default thread that will handle processing of edits. **/

    protected static ThreadProcessor default_;

    /* sleeptime_ timeout to sleep between vector traversals. 
     * busy_ flag set to indicate that we are traversing tasks.
     * debug_ flag used to check program correctness.
     * worker_ thread doing work.
     */

    protected int      sleeptime_;
    protected boolean  busy_;
    private static final boolean debug_ = false;
    protected ThreadProcessor worker_; 

    static void initThreadProcessor() {
        // The default worker sleeps up to 12000 ms between passes and is a daemon, so it does not
        // keep the JVM alive.
        default_ = new ThreadProcessor(12000);
        default_.start();
    }
    
    /**
     ** create a new thread processor with default timeout.
     **/

    public ThreadProcessor() {
        this(1000);
    }

    /**
     ** create a new thread processor with given timeout.
     **/

    public ThreadProcessor(int sleeptime) {
        sleeptime_ = sleeptime;
        busy_ = false;
        adhocTask_ = null;
	list_ = new Vector(10);
        this.setDaemon(true);
    }

    /**
     ** access the default worker thread. This routine provides
     ** synchronized access to the field.
     **/

    public static synchronized ThreadProcessor defaultWorker() {
        return default_;
    }

    /**
     ** set the default worker thread. This routine provides
     ** synchronized access to the field.
     **/

    public static synchronized void defaultWorker(ThreadProcessor worker) {
        default_ = worker;
    }

    /**
     ** add a new task to the list.
     ** This routine is synchronized
     **/

    public synchronized void add(Runnable task) {
        list_.addElement(task);

        if (task instanceof Threadable) {
            ((Threadable)task).schedule(this);
        }

        // Wakes run() so the new task is handled without waiting out the sleep time.
        notify();
    }

    /**
     ** remove a task from the list.
     ** This routine is synchronized
     **/

    public synchronized void remove(Runnable task) {
        list_.removeElement(task);

        if (task instanceof Threadable) {
            ((Threadable)task).unschedule();
        }
    }

    /**
     ** execute a task once as a thread 
     **/

    public void execute(Runnable task) {
        // The single ad hoc slot is used only when the worker is idle and the slot is empty;
        // otherwise the task gets its own thread.
        synchronized(this) {
            if (!busy_ && adhocTask_ == null) {
                adhocTask_ = task;

                if (task instanceof Threadable) { 
                    ((Threadable)task).schedule(this); 
                }

                this.notify();
                return;
            }
        }

        /* if thread processor is busy, just make thread dedicated to this
         * entity such that it dies when it's done.
         */

        Thread thread = new Thread(task);

        if (task instanceof Threadable) {
            ((Threadable)task).schedule(thread);
        }

        thread.start();
    }

    /**
     ** finish a task in the vector.
     **/

    public void finish(Runnable task) {
        // Interrupts the pass that may be running the task, and removes it; the thread itself
        // keeps running the other tasks.
        this.interrupt();

        synchronized(this) {
            list_.removeElement(task);

            if (adhocTask_ == task) {
                adhocTask_ = null;
            }
        }
    }

    /**
     ** do the business of traversing task list, and sleeping for the timeout.
     **/

    public void run() {
  	    while (true) {
                Runnable task = null;

    	        Vector tasks = list_;
                synchronized(this) {
                    busy_ = true;
                    task = adhocTask_;
                    // Working on a clone lets tasks be added or removed while the list is being
                    // run.
                    tasks = (Vector)list_.clone();
                }

                /* call adhoc task first; then, others in order of registration */
                if (task != null) {
                    // Runs the local copy, since finish may clear the field meanwhile.
                    task.run();
                }

        	    for (int i = 0; i < tasks.size(); i ++) { 
            		task = (Runnable)tasks.elementAt(i); 

        		    task.run(); 
                }

  		        synchronized(this) {
  		            try {
                            busy_ = false;
                            // The ad hoc slot is cleared before waiting, so each ad hoc task runs
                            // at most one pass.
                            adhocTask_ = null;
    		    	        this.wait(sleeptime_); 
                        } catch (InterruptedException e) { }
  		        }
  	        }
    }
}
