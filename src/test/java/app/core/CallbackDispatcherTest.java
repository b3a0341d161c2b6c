/*
 * Tests CallbackDispatcher and DispatchTask against a real EventStore whose clock is the now
 * array, so each test moves time by assigning now[0]. An in-process HttpServer on a free local
 * port serves two paths. /ok records the gunzipped request body plus the API key header and
 * answers with gzip JSON. /moved answers with a redirect. The then tests wrap a result or an
 * exception in a TaskState and check how then maps reply bundles to a token or to an IOException
 * message.
 */
package app.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import events.DropReason;
import events.DropReport;
import messaging.RpcClient;
import payload.BatchedRequest;
import scheduling.JobInfoScheduler;
import scheduling.MetricsUploader;
import scheduling.WorkRescheduler;
import storage.EventStore;
import tasks.TaskState;

import backend.BackendRequest;
import backend.BackendResponse;
import backend.HttpBackend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    /**
     * An array rather than a long, so the clock lambda in setUp reads the current value after a
     * test changes it.
     */
    private final long[] now = {1_000_000L};
    private final Context context = RuntimeEnvironment.getApplication();
    private EventStore store;
    private HttpServer server;
    private String body;

    @Before
    public void setUp() throws IOException {
        // With now at 1_000_000 and 600_000 as the first Config value, the purge test expects
        // every event older than 400_000 to expire.
        store = new EventStore(context, null, () -> now[0], new EventStore.Config(600_000L, 1 << 20));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> {
            // The request body and the key header are joined into one string, so a single
            // assertion checks both.
            body = new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), UTF_8)
                    + ex.getRequestHeaders().getFirst("X-Goog-Api-Key");
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            // A length of 0 makes HttpServer send a chunked body, which the gzip stream then
            // writes and closes.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
                // The wait is sent as a JSON string, and the test expects it read back as the long
                // 3000.
                out.write("{\"nextRequestWaitMillis\":\"3000\"}".getBytes(UTF_8));
            }
        });
        server.createContext("/moved", ex -> {
            ex.getResponseHeaders().set("Location", "http://127.0.0.1/next");
            // A length of -1 means no body, so only the status and Location reach the client.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void addEvent(String transport, long timestampMs) {
        // Rows are inserted with SQL directly, so timestamps can be set freely rather than taken
        // from the clock.
        store.getDatabase().execSQL("INSERT INTO events (transport_name, timestamp_ms) VALUES (?, ?)",
                new Object[]{transport, timestampMs});
    }

    /**
     * Returns the first column of the first row as a long, for COUNT and single-value queries.
     */
    private long number(String sql, String... args) {
        try (Cursor cursor = store.getDatabase().rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void execute10ReportsDropsPerSourceSinceLastUpload() {
        store.recordDropped(3, DropReason.MESSAGE_TOO_OLD, "a");
        store.recordDropped(1, DropReason.MESSAGE_TOO_OLD, "b");
        now[0] = 1_500_000L;
        // The clock moves before execute, so the expected window runs from the clock's value at
        // setUp to its value at the call.
        DropReport report = (DropReport) new CallbackDispatcher(10, store).execute();
        Map<String, Map<DropReason, Long>> bySource = new TreeMap<>();
        // A TreeMap makes the comparison independent of the order in which sources come back.
        report.sources.forEach(source -> bySource.put(source.logSource(), source.dropped()));
        assertEquals(Map.of("a", Map.of(DropReason.MESSAGE_TOO_OLD, 3L), "b", Map.of(DropReason.MESSAGE_TOO_OLD, 1L)), bySource);
        assertEquals(new DropReport.Window(1_000_000L, 1_500_000L), report.window);
    }

    @Test
    public void execute11PurgesOnlyExpiredEventsAndCountsThemPerTransport() {
        addEvent("t1", 100);
        addEvent("t1", 399_999);
        addEvent("t2", 400_000);
        addEvent("t2", 900_000);
        // The cutoff is 1_000_000 - 600_000 = 400_000: the t1 events at 100 and 399_999 expire,
        // while t2's at 400_000 and 900_000 stay. So the purge count is 2.
        assertEquals(2, new CallbackDispatcher(11, store).execute());
        // Both expired t1 events land in one row for reason "1", and t2 gets no row because none
        // of its events expired.
        assertEquals(2, number("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?", "t1", "1"));
        assertEquals(1, number("SELECT COUNT(*) FROM log_event_dropped"));
        assertEquals(2, number("SELECT COUNT(*) FROM events WHERE transport_name = ?", "t2"));
    }

    @Test
    public void execute12ClearsCountersAndStampsUploadTime() {
        store.recordDropped(4, DropReason.MESSAGE_TOO_OLD, "a");
        now[0] = 2_000_000L;
        new CallbackDispatcher(12, new MetricsUploader(store)).execute();
        assertEquals(0, number("SELECT COUNT(*) FROM log_event_dropped"));
        assertEquals(2_000_000L, number("SELECT last_metrics_upload_ms FROM global_log_event_state"));
    }

    @Test
    public void dispatchTask13ReschedulesEachDestinationUnderTheStoreGuard() {
        addEvent("t1", 5);
        addEvent("t1", 6);
        addEvent("t2", 7);
        JobInfoScheduler scheduler = new JobInfoScheduler(context, new ComponentName(context, "upload.Service"));
        // Three events over two transports are expected to give one pending job per distinct
        // transport, not one per event.
        new DispatchTask(13, new WorkRescheduler(store, scheduler)).run();
        TreeSet<String> names = new TreeSet<>();
        for (JobInfo job : context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            names.add(job.getExtras().getString(JobInfoScheduler.EXTRA_BACKEND_NAME));
        }
        assertEquals(new TreeSet<>(List.of("t1", "t2")), names);
    }

    private BackendResponse send(String path) throws IOException {
        // The server was bound to port 0, so the real port is read back from its address.
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
        BatchedRequest batch = new BatchedRequest(List.of(new BatchedRequest.LogEvent("src", 5, new byte[]{1, 2})));
        return new CallbackDispatcher(0, new HttpBackend(40_000)).sendRequest(new BackendRequest(url, "key", batch));
    }

    @Test
    public void sendRequestPostsGzipJsonAndReadsWaitFrom200() throws IOException {
        BackendResponse response = send("/ok");
        assertEquals(200, response.status);
        assertEquals(3000L, response.waitMillis);
        // The event's bytes 1 and 2 appear base64-encoded as AQI=, and the trailing key is the
        // header value the /ok handler appended.
        assertEquals("{\"logRequest\":[{\"logSource\":\"src\",\"eventTimeMs\":5,\"sourceExtension\":\"AQI=\"}]}key", body);
    }

    @Test
    public void sendRequestReturnsRedirectLocation() throws IOException {
        BackendResponse response = send("/moved");
        assertEquals(302, response.status);
        assertEquals("http://127.0.0.1/next", response.redirectUrl.toString());
    }

    @Test
    public void sendRequestReturns500WhenNothingListens() throws IOException {
        // With the server stopped the connection is refused, and sendRequest is expected to report
        // status 500 rather than throw.
        server.stop(0);
        assertEquals(500, send("/ok").status);
    }

    private Object then(Object result) throws IOException {
        TaskState task = new TaskState();
        if (result instanceof Exception) {
            task.setException((Exception) result);
        } else {
            task.setResult(result);
        }
        // An exception result goes in through setException and anything else through setResult, so
        // then sees a failed or a successful task.
        return new CallbackDispatcher(0, new RpcClient()).then(task);
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private String thenError(Object result) {
        return assertThrows(IOException.class, () -> then(result)).getMessage();
    }

    @Test
    public void thenReturnsRegistrationIdBeforeOtherKeysThenUnregistered() throws IOException {
        Bundle reply = bundle("registration_id", "tok");
        reply.putString("error", "X");
        // The reply holds both registration_id and error, and the token wins, so registration_id
        // is checked before the error key.
        assertEquals("tok", then(reply));
        assertEquals("gone", then(bundle("unregistered", "gone")));
    }

    @Test
    public void thenTurnsErrorsIntoIOExceptions() {
        // RST is expected to become INSTANCE_ID_RESET, while another error string such as TOO_MANY
        // passes through as the message.
        assertEquals("INSTANCE_ID_RESET", thenError(bundle("error", "RST")));
        assertEquals("TOO_MANY", thenError(bundle("error", "TOO_MANY")));
        // A bundle with none of the known keys, and a null result, both give
        // SERVICE_NOT_AVAILABLE.
        assertEquals("SERVICE_NOT_AVAILABLE", thenError(bundle("other", "x")));
        assertEquals("SERVICE_NOT_AVAILABLE", thenError(null));
    }

    @Test
    public void thenRethrowsTaskIOException() {
        IOException failure = new IOException("io");
        // assertSame shows the task's own IOException is rethrown, not wrapped in a new one.
        assertSame(failure, assertThrows(IOException.class, () -> then(failure)));
    }
}
