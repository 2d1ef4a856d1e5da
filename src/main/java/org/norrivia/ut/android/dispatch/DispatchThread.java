/*
 * Runs the delivery loop for one AsyncDispatcher, reading its package fields directly. While
 * dispatch is disabled or the queue is empty, it waits on queueLock. When woken and enabled, it
 * delivers items head first until the queue is empty. After requestStop it delivers whatever
 * remains, even if dispatch is disabled, then counts down stopLatch so destroy can return.
 */
package org.norrivia.ut.android.dispatch;

final class DispatchThread extends Thread {

    /**
     * Volatile so a requestStop from another thread is seen by the loop without a lock.
     */
    private volatile boolean stopping = false;

    private AsyncDispatcher dispatcher;

    DispatchThread(AsyncDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void requestStop() {
        stopping = true;
    }

    @Override
    public final void run() {

        while (true) {

            if (stopping) {
                break;
            }

            // Checked once without the lock so ready work skips locking, then again under
            // queueLock because an offer or notify may have happened in between.
            if (!stopping
                    && (!dispatcher.dispatchEnabled || dispatcher.queue.isEmpty())) {

                synchronized (dispatcher.queueLock) {

                    if (!stopping
                            && (!dispatcher.dispatchEnabled || dispatcher.queue
                                    .isEmpty())) {

                        // An interrupt just ends the wait; the loop then rechecks every condition.
                        try {

                            // 未开启分发或没有数据时,则等待
                            dispatcher.queueLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A wake-up while still disabled, such as a stop request, returns to the top to check
            // stopping.
            if (!dispatcher.dispatchEnabled) {
                continue;
            }

            if (!dispatcher.queue.isEmpty()) {

                // This loop does not look at stopping, so a stop request takes effect only once
                // the queue is empty.
                while (!dispatcher.queue.isEmpty()) {
                    Object object = dispatcher.queue.peek();

                    if (object != null) {
                        // The item stays queued while in flight, and current marks it, so that
                        // restart() can see it; removing the head leaves an equal later copy queued.
                        dispatcher.current = object;
                        dispatcher.listener.dispatch(object);
                        dispatcher.current = null;
                        dispatcher.queue.remove(object);
                    }
                }
            }
        }

        // 若还有数据，则对数据进行操作操作
        if (!dispatcher.queue.isEmpty()) {

            // Drains whether or not dispatch is enabled, so items queued before destroy still
            // reach the listener.
            while (!dispatcher.queue.isEmpty()) {
                Object object = dispatcher.queue.peek();

                if (object != null) {
                    dispatcher.current = object;
                    dispatcher.listener.dispatch(object);
                    dispatcher.current = null;
                    dispatcher.queue.remove(object);
                }
            }
        }

        // 退出线程
        if (dispatcher.stopLatch != null) {
            // Releases the await in destroy.
            dispatcher.stopLatch.countDown();
        }

    }
}
