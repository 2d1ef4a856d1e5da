/*
 * Walks through wiring both libraries in one app. A UtHost gets a dispatch listener that checks
 * each payload, a CrashHandler over that host becomes the default handler, and a registered
 * connectivity receiver feeds a TrafficMonitor. Two events are committed, then the dispatcher is
 * flushed and Shutdown.perform runs. Afterwards the CacheManager gets an app key, two events and a
 * page view, and flushes on the background executor. The cached Envelope is then decoded and its
 * event count printed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.umeng.cache.CacheManager;
import com.umeng.core.BackgroundExecutor;
import com.umeng.core.CacheStore;
import com.umeng.core.model.Envelope;
import com.umeng.core.model.Event;
import com.umeng.core.model.Session;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.zip.CRC32;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norrivia.ut.Shutdown;
import org.norrivia.ut.android.network.NetworkChangeReceiver;
import org.norrivia.ut.android.traffic.TrafficMonitor;
import org.norrivia.ut.core.UtHost;
import org.norrivia.ut.crash.CrashHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What an app does with both libraries, on Robolectric's stand-in phone. Run by the README. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        UtHost host = new UtHost(app, false, payload -> {
            byte[] bytes = (byte[]) payload;
            CRC32 crc = new CRC32();
            // The first four bytes hold the checksum, so the CRC covers the rest; for a 100-byte
            // payload that is 96 bytes.
            crc.update(bytes, 4, bytes.length - 4);
            // getInt reads big-endian, and the CRC's low 32 bits are compared as a signed int, so
            // values above Integer.MAX_VALUE still match.
            boolean checked = ByteBuffer.wrap(bytes).getInt() == (int) crc.getValue();
            System.out.println("payload: " + bytes.length + " bytes, checksum " + (checked ? "ok" : "wrong"));
        });
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(host));
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        receiver.addListener(new TrafficMonitor());
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        host.getTracker().commitEvent("Page_Home", 2001, "button", "buy", null, "price=10");
        host.getTracker().commitEvent("Page_Home", 2001, "button", "share", null, null);
        // CrashHandlerTest uses these same two calls to get queued events delivered to the
        // listener.
        host.getDispatcher().flush();
        Shutdown.perform();

        Bundle metaData = new Bundle();
        // Without the APPKEY meta-data the cache writes nothing, as UmengCacheTest's first flush
        // shows, and readCache would give null below.
        metaData.putString("APPKEY", "example-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        CacheManager cache = CacheManager.getInstance(app);
        cache.setAppKey("example-key");
        cache.addEvent(new Event("open", System.currentTimeMillis()));
        cache.addEvent(new Event("buy", System.currentTimeMillis()));
        Session session = new Session("session-1");
        session.addToPages("Home");
        cache.addPageView(session);
        cache.flushInBackground();
        // A task queued after the flush runs only once the executor reaches it, so awaiting it
        // waits out the flush.
        CountDownLatch flushed = new CountDownLatch(1);
        BackgroundExecutor.execute(flushed::countDown);
        flushed.await();

        Envelope stored = new Envelope();
        stored.read(new TBinaryProtocol(new TMemoryInputTransport(CacheStore.readCache())));
        System.out.println("cached events: " + stored.batches.get(0).getEventsSize());
    }
}
