/*
 * Robolectric tests for the cache side. They check that CacheManager collects events and page-view
 * sessions and writes them through CacheStore as one Thrift Envelope, and that each upload policy
 * gives the right yes or no answer. They also check that CrashHandler chains to the earlier
 * default handler and that the event snapshot preferences file is written. Most steps go through
 * the flushed helper: it asks the manager to flush on the background executor, waits for that
 * executor to get past it, then decodes whatever CacheStore holds. The first test's steps build on
 * one another, since each cached envelope still holds what earlier steps added.
 */
package com.umeng.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.umeng.core.BackgroundExecutor;
import com.umeng.core.CacheStore;
import com.umeng.core.Config;
import com.umeng.core.model.Envelope;
import com.umeng.core.model.Event;
import com.umeng.core.model.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UmengCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Flushes the manager when one is given, then waits up to five seconds for a no-op queued
     * behind the flush on BackgroundExecutor, so the cache is read only after the executor has got
     * past it. Passing null just waits for work already queued, such as a flush the manager
     * started by itself.
     */
    private static Envelope flushed(CacheManager manager) throws Exception {
        if (manager != null) {
            manager.flushInBackground();
        }
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        byte[] bytes = CacheStore.readCache();
        // null means nothing has been written yet.
        if (bytes == null) {
            return null;
        }
        Envelope envelope = new Envelope();
        envelope.read(new TBinaryProtocol(new TMemoryInputTransport(bytes)));
        return envelope;
    }

    /**
     * Adds events from e<from> up to but not including e<to>, each with its index as the second
     * value; (0, 3) gives e0, e1, e2.
     */
    private static void addEvents(CacheManager manager, int from, int to) {
        for (int i = from; i < to; i++) {
            manager.addEvent(new Event("e" + i, i));
        }
    }

    @Test
    public void eventsAndSessionsAreCachedAsOneEnvelopePerAppKey() throws Exception {
        CacheManager manager = CacheManager.getInstance(context);
        manager.setAppKey("key-1");
        addEvents(manager, 0, 3);
        Session session = new Session("s1");
        session.addToPages("home");
        manager.addPageView(session);
        // Without the manifest's APPKEY nothing is written, and the data stays in memory.
        assertNull(flushed(manager));

        // Puts APPKEY into the app's manifest meta-data through Robolectric's package-manager
        // shadow, after which the same pending data does get written.
        Bundle metaData = new Bundle();
        metaData.putString("APPKEY", "key-1");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        Envelope envelope = flushed(manager);
        assertEquals(1, envelope.batches.size());
        assertEquals("key-1", envelope.batches.get(0).appKey);
        // Index 2 holding e2 shows that events keep their order within the batch.
        assertEquals("e2", envelope.batches.get(0).events.get(2).id);
        assertEquals(Arrays.asList("home"), envelope.sessions.get(0).pages);
        assertEquals(context.getPackageName(), envelope.appInfo.get("package"));
        assertEquals(Build.MODEL, envelope.deviceInfo.get("model"));
        assertTrue(envelope.miscInfo.containsKey("timezone"));

        addEvents(manager, 3, 6);
        // Six events and one session: the cached envelope keeps the earlier data and adds the
        // three new events, still in one batch for the single app key.
        envelope = flushed(manager);
        assertEquals(1, envelope.batches.size());
        assertEquals(6, envelope.batches.get(0).getEventsSize());
        assertEquals(1, envelope.getSessionsSize());

        // Ten items in memory wait; the eleventh flushes by itself.
        addEvents(manager, 6, 15);
        manager.addPageView(new Session("s2"));
        // Nine events and one session are now waiting, and the cache still shows only the six
        // events from before.
        assertEquals(6, flushed(null).batches.get(0).getEventsSize());
        // The eleventh item triggers the write: 6 + 9 = 15 events and 1 + 2 = 3 sessions.
        manager.addPageView(new Session("s3"));
        envelope = flushed(null);
        assertEquals(15, envelope.batches.get(0).getEventsSize());
        assertEquals(3, envelope.getSessionsSize());
    }

    @Test
    public void eachUploadPolicyAnswersByItsOwnRule() {
        // The base policy says yes whatever it is passed, while the forward policy returns its
        // argument.
        assertTrue(new UploadPolicy().shouldUpload(false));
        assertTrue(new ForwardUploadPolicy().shouldUpload(true));
        assertFalse(new ForwardUploadPolicy().shouldUpload(false));

        UploadState state = new UploadState();
        long now = System.currentTimeMillis();
        state.lastUploadTime = now - 5000;
        // With the 3000 setting, 5 s after the last upload is too soon and 11 s is late enough,
        // and the argument makes no difference either way.
        assertFalse(new IntervalUploadPolicy(state, 3000).shouldUpload(true));
        state.lastUploadTime = now - 11000;
        assertTrue(new IntervalUploadPolicy(state, 3000).shouldUpload(false));
        // For the daily policy, 11 s is too soon and 25 hours is enough.
        assertFalse(new DailyUploadPolicy(state).shouldUpload(true));
        state.lastUploadTime = now - 25 * 60 * 60 * 1000L;
        assertTrue(new DailyUploadPolicy(state).shouldUpload(false));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means no upload even when the argument is true, while a connected
        // Wi-Fi network gives yes even when it is false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(new NetworkUploadPolicy(context).shouldUpload(true));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(new NetworkUploadPolicy(context).shouldUpload(false));

        LogCache cache = new LogCache(context);
        // With limit 2, two cached events give no and a third gives yes.
        SizeUploadPolicy bySize = new SizeUploadPolicy(cache, 2);
        cache.addEvent(new Event("a", 1));
        cache.addEvent(new Event("b", 2));
        assertFalse(bySize.shouldUpload(true));
        cache.addEvent(new Event("c", 3));
        assertTrue(bySize.shouldUpload(false));
    }

    @Test
    public void crashesGoToTheLoggerThenThePreviousHandler() {
        final List<Object> seen = new ArrayList<Object>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add("previous " + e.getMessage()));
            CrashHandler handler = new CrashHandler();
            // Building the handler installs it as the default after it has taken over the earlier
            // one, which later calls still reach.
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            handler.setCrashLogger(seen::add);
            RuntimeException crash = new RuntimeException("boom");
            // The first crash goes to the logger as the throwable itself and is then handed to the
            // earlier handler, whose message ends up in seen.
            handler.uncaughtException(Thread.currentThread(), crash);
            // With details switched off the logger receives null, but the earlier handler is still
            // called.
            Config.crashDetailsEnabled = false;
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(Arrays.asList(crash, "previous boom", null, "previous boom"), seen);
        } finally {
            // Config.crashDetailsEnabled and the default handler are process-wide, so both are put
            // back even when an assertion fails.
            Config.crashDetailsEnabled = true;
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void theEventSnapshotStoreOpensUnderItsName() {
        // Enabling EventSnapshot opens the store under the name fetched on the next line.
        new EventSnapshot(context).setEnabled(true);
        SnapshotStore store = SnapshotStore.getInstance(context, "umeng_event_snapshot");
        store.editor.putString("event", "e1");
        // The edit is written through PrefsCommitTask. Reading the file by name through the
        // platform shows it landed in that file.
        new PrefsCommitTask(store).run();
        assertEquals("e1", context.getSharedPreferences("umeng_event_snapshot", Context.MODE_PRIVATE)
                .getString("event", null));
    }
}
