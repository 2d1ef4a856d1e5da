/*
 * Checks AsyncDispatcher's queue. A new dispatcher holds items until resume(), then hands them to
 * its listener one by one in enqueue order. destroy() delivers whatever is queued before it
 * returns and ignores items enqueued afterwards.
 */
package org.norrivia.ut.android.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AsyncDispatcherTest {

    private final List<Object> received = new CopyOnWriteArrayList<Object>();

    @Test
    public void pausedItemsGoOutInOrderOnceResumed() throws Exception {
        final CountDownLatch done = new CountDownLatch(4);
        AsyncDispatcher dispatcher = new AsyncDispatcher(new DispatchListener() {
            public void dispatch(Object object) {
                received.add(object);
                done.countDown();
            }
        });
        dispatcher.enqueue("a");
        // The null is neither counted nor delivered, so five enqueues leave four pending.
        dispatcher.enqueue(null);
        dispatcher.enqueue("b");
        dispatcher.enqueue("c");
        // An equal item queued twice goes out twice.
        dispatcher.enqueue("a");
        // The pause shows that nothing goes out on its own while the dispatcher has not been
        // resumed.
        Thread.sleep(200);
        assertTrue(received.isEmpty());
        assertEquals(4, dispatcher.getPendingCount());

        dispatcher.resume();
        // The latch counts the four deliveries, so the order check runs only after all of them
        // have arrived.
        assertTrue(done.await(3, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a", "b", "c", "a"), received);
        dispatcher.destroy();
    }

    @Test
    public void destroyDrainsThenRefuses() {
        AsyncDispatcher dispatcher = new AsyncDispatcher(new DispatchListener() {
            public void dispatch(Object object) {
                received.add(object);
            }
        });
        dispatcher.enqueue("a");
        dispatcher.enqueue("b");
        dispatcher.destroy();
        // The items arrive without resume() and are already in the list when destroy() returns.
        assertEquals(Arrays.asList("a", "b"), received);

        dispatcher.enqueue("c");
        assertTrue(dispatcher.isDestroyed());
        assertEquals(0, dispatcher.getPendingCount());
    }
}
