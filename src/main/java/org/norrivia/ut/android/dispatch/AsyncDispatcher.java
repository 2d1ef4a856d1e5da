/*
 * Hands objects from any caller thread to a DispatchListener on one background daemon thread.
 * enqueue starts the DispatchThread on first use, then offers the object to the shared queue under
 * queueLock and notifies the thread. The thread reads queue, dispatchEnabled, current, listener
 * and stopLatch directly as package fields. Dispatch starts disabled, so resume must be called
 * before queued items are delivered. destroy asks the thread to stop and waits on stopLatch while
 * the thread delivers what is left.
 */
package org.norrivia.ut.android.dispatch;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AsyncDispatcher {

    /**
     * Created by initThread on first enqueue and replaced by restartThread; both assign it only
     * while holding threadLock.
     */
    private DispatchThread dispatchThread = null; // 分发线程

    /**
     * Raw queue of pending items; the head stays in it while being dispatched and is removed only
     * after the listener returns.
     */
    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

    /**
     * Monitor the dispatch thread waits on; the thread's recheck and wait happen under this lock,
     * as do enqueue's offer and notify.
     */
    Object queueLock = new Object();

    /**
     * Serializes creation and replacement of dispatchThread.
     */
    private Object threadLock = new Object();

    // 回调监听
    DispatchListener listener = null;

    /**
     * While false, the dispatch thread waits instead of delivering.
     */
    boolean dispatchEnabled = true;

    /**
     * Item currently inside listener.dispatch, or null; written by the dispatch thread and read by
     * restart.
     */
    Object current = null;

    /**
     * Created by destroy just before the stop request; the thread counts it down on exit, which
     * ends destroy's wait.
     */
    CountDownLatch stopLatch = null;

    /**
     * Set only by destroy; once true, enqueue drops new items.
     */
    private boolean stopping = false;

    /**
     * Volatile so other threads see destroy's effect; resume, enqueue, wakeDispatcher and restart
     * do nothing once it is set.
     */
    private volatile boolean destroyed = false;

    public AsyncDispatcher(DispatchListener dispatchListener) {
        listener = dispatchListener;
        // Starts disabled: items can be queued and the thread started, but nothing is delivered
        // until resume.
        dispatchEnabled = false;
    }

    public final void resume() {
        if (destroyed) {
            return;
        }
        dispatchEnabled = true;
        // Notifies so a thread already waiting on queueLock rechecks the flag; before the first
        // enqueue there is no thread and this does nothing.
        wakeDispatcher();
    }

    public final void enqueue(Object obj) {

        if (destroyed) {
            return;
        }

        if (stopping) {
            return;
        }

        // ConcurrentLinkedQueue rejects null with an exception, so null items are dropped before
        // reaching it.
        if (listener == null) {
            return;
        }

        if (obj == null) {
            return;
        }

        // Starts the thread on first use; later calls find it set and return.
        initThread();

        // Offer and notify under queueLock so they cannot fall between the thread's empty check
        // and its wait.
        synchronized (queueLock) {
            queue.offer(obj);

            // 通知分发线程
            queueLock.notify();
        }
    }

    public final int getPendingCount() {
        // Counts items not yet removed, including the one being dispatched;
        // ConcurrentLinkedQueue.size walks the whole queue.
        return queue != null ? queue.size() : 0;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    public final void wakeDispatcher() {
        if (!destroyed && dispatchThread != null) {
            synchronized (queueLock) {
                queueLock.notify();
            }
        }
    }

    /**
     * Removing current before starting a new thread keeps the new thread from delivering that same
     * head item again.
     */
    public final void restart() {

        if (destroyed) {
            return;
        }

        // remove takes out one equal element; with A and B queued and A in flight, only B is left
        // for the new thread.
        if (current != null) {
            if (queue.contains(current)) {
                queue.remove(current);
            }
        }

        restartThread();
    }

    /**
     * The daemon flag lets the process exit without waiting for this thread.
     */
    private void initThread() {
        synchronized (threadLock) {

            try {

                if (dispatchThread == null) {
                    dispatchThread = new DispatchThread(this);
                    dispatchThread.setName("ObjectDispatchThread");
                    dispatchThread.setDaemon(true);
                    dispatchThread.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates and starts a new thread every time, replacing the reference whether or not one was
     * running.
     */
    private void restartThread() {
        synchronized (threadLock) {
            try {
                dispatchThread = null;
                dispatchThread = new DispatchThread(this);
                dispatchThread.setName("ObjectDispatchThread");
                dispatchThread.setDaemon(true);
                dispatchThread.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The wait runs only when the calling thread's name differs from the dispatch thread's, so the
     * dispatch thread does not wait on itself.
     */
    public final void destroy() {

        if (destroyed) {
            return;
        }

        destroyed = true;
        stopping = true;

        Thread thread = Thread.currentThread();

        if (dispatchThread != null) {
            if (thread != null && !thread.getName().equals(dispatchThread.getName())) {
                synchronized (queueLock) {
                    // The latch exists before requestStop and the notify, so the woken thread
                    // finds it when it exits.
                    stopLatch = new CountDownLatch(1);
                    dispatchThread.requestStop();
                    queueLock.notify();
                }

                try {
                    // Returns after 3000 ms even if a long dispatch is still running; an interrupt
                    // ends the wait early and is only printed.
                    stopLatch.await(3000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
