package unnamed;

import java.util.concurrent.locks.LockSupport;

/**
 * Event loop that runs on a single thread and can unpark that thread from other threads.
 */
public abstract class ThreadEventLoop extends BaseEventLoop {
    /**
     * Thread that processes the events of this loop.
     */
    public abstract Thread getEventThread();

    public void scheduleResumeAfterDelay(long timeMillis, DelaySupport.ResumeTask task) {
        DelayExecutorHolder.INSTANCE.scheduleResumeAfterDelay(timeMillis, task);
    }

    /**
     * Does nothing on the event thread itself, which is running this code and so is not parked.
     * Otherwise a registered waker takes the place of LockSupport.unpark.
     */
    public final void unpark() {
        final Thread thread = getEventThread();
        if (Thread.currentThread() != thread) {
            final ThreadWaker waker = EventLoopRegistry.current();
            if (waker != null) {
                waker.wake(thread);
            } else {
                LockSupport.unpark(thread);
            }
        }
    }
}
