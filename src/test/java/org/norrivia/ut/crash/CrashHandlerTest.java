/*
 * Checks CrashHandler against a real UtHost whose dispatch listener splits each payload into
 * records with Payloads and collects them in events. install() first puts a recording handler in
 * place so the CrashHandler built next has it to hand crashes on to, then makes the CrashHandler
 * the default. The original default is put back after each test. thrownIn builds a one-frame
 * throwable, so a test can choose between a frame in app code on the current thread and a frame in
 * an org.norrivia.ut class on a daemon thread.
 */
package org.norrivia.ut.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norrivia.ut.CrashInfo;
import org.norrivia.ut.CrashListener;
import org.norrivia.ut.Payloads;
import org.norrivia.ut.ReportProvider;
import org.norrivia.ut.Shutdown;
import org.norrivia.ut.android.dispatch.DispatchListener;
import org.norrivia.ut.core.UtHost;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * A concurrent list lets the listener append while the test thread reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final List<Throwable> forwarded = new ArrayList<Throwable>();
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    private final UtHost host = new UtHost(RuntimeEnvironment.getApplication(), false,
            new DispatchListener() {
                public void dispatch(Object payload) {
                    events.addAll(Payloads.records((byte[]) payload));
                }
            });
    private CrashHandler handler;

    private CrashHandler install() {
        // Set before the CrashHandler is built, because the tests expect this handler to receive
        // the crashes passed on.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                forwarded.add(e);
            }
        });
        handler = new CrashHandler(host);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }

    private static Throwable thrownIn(String className) {
        Throwable e = new IllegalStateException("bad state");
        e.setStackTrace(new StackTraceElement[] {
                new StackTraceElement(className, "run", "Source.java", 12) });
        return e;
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void anAppCrashIsCommittedFlushedAndHandedOn() {
        Throwable e = thrownIn("com.example.app.Main");
        install().uncaughtException(Thread.currentThread(), e);

        assertEquals(1, events.size());
        // Fields are joined by "||", and the -1 limit keeps trailing empty fields so that index 4
        // can be checked as empty.
        String[] event = events.get(0).split("\\|\\|", -1);
        assertEquals("CrashHandler", event[0]);
        assertEquals("1", event[1]);
        assertEquals(32, event[2].length());
        assertEquals("java.lang.IllegalStateException", event[3]);
        assertEquals("", event[4]);
        // The stack-trace field starts with a marker, then the throwable's toString, then "++".
        assertTrue(event[5].startsWith("StackTrace=====>java.lang.IllegalStateException: bad state++"));
        assertEquals(1, forwarded.size());
        // The very same throwable object reaches the earlier handler.
        assertSame(e, forwarded.get(0));
    }

    @Test
    public void theProvidersReportReplacesTheBuiltOne() {
        install().setReportProvider(new ReportProvider() {
            public CrashInfo getReport() {
                // The provider's four values appear as key, reason, extra, detail, so the
                // constructor's third and fourth arguments trade places in the event.
                return new CrashInfo("key", "reason", "detail", "extra");
            }
        });
        handler.uncaughtException(Thread.currentThread(), thrownIn("com.example.app.Main"));
        assertEquals("CrashHandler||1||key||reason||extra||detail", events.get(0));
    }

    @Test
    public void anSdkCrashOnADaemonThreadGoesToTheListenerOnly() {
        final List<Thread> told = new ArrayList<Thread>();
        install().setListener(new CrashListener() {
            public void onCrash(Thread thread) {
                told.add(thread);
            }
        });
        Thread daemon = new Thread();
        daemon.setDaemon(true);
        // A daemon thread with its top frame inside org.norrivia.ut.core: the listener hears of it
        // and the earlier handler does not.
        handler.uncaughtException(daemon, thrownIn("org.norrivia.ut.core.Dispatcher"));

        assertEquals(1, told.size());
        assertTrue(forwarded.isEmpty());
        host.getDispatcher().flush();
        Shutdown.perform();
        // This event is not dispatched at once. It shows up only after the flush and shutdown,
        // under Page_CrashHandler with code 6001.
        assertTrue(events.get(0).startsWith("Page_CrashHandler||6001||"));
    }

    @Test
    public void recordedCrashesAreCountedByStackAndCommittedOnFlush() {
        CrashHandler handler = new CrashHandler(host);
        Throwable e = thrownIn("com.example.app.Main");
        // Two recordings of the same stack and one of a different stack.
        handler.recordCrash(e);
        handler.recordCrash(e);
        handler.recordCrash(thrownIn("org.norrivia.ut.cache.RecordCache"));
        // flushCrashes returns the number of distinct stacks it committed, 2 here, and clears
        // them, so a second call returns 0.
        assertEquals(2, handler.flushCrashes());
        assertEquals(0, handler.flushCrashes());

        host.getDispatcher().flush();
        Shutdown.perform();
        assertEquals(2, events.size());
        String joined = String.join("\n", events);
        assertTrue(joined.contains("Page_UTUninit||2||"));
        // The repeated stack is reported with a count of 2 after its exception class.
        assertTrue(joined.contains("||java.lang.IllegalStateException||2||StackTrace=====>"));
        assertTrue(joined.contains("CrashHandler||6002||"));
    }
}
