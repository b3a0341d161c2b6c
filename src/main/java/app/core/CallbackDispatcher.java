/*
 * Gathers several unrelated callbacks into one class: each interface method casts the stored
 * target to the type it expects, and in onComplete and execute the kind number picks the branch.
 * onComplete stores a push token, or completes or cancels a pending operation. execute runs
 * event-store maintenance inside SQLite transactions. sendRequest posts a gzip-compressed JSON
 * batch and maps the reply to a BackendResponse. onResult hands a returned URI to the activity's
 * pending filePathCallback, and then turns a finished task's Bundle into a string or an
 * IOException. Kind and target are fixed at construction, so each kind must be paired with a
 * target of the matching type or the cast throws ClassCastException.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;

import activityresult.ResultCallback;
import activityresult.ResultData;

import androidx.fragment.app.T_2;

import backend.BackendRequest;
import backend.BackendResponse;
import backend.HttpBackend;

import cancel.CancelListener;

import com.zenlabex.android.homenetworklink.MainActivity;
import com.zenlabex.android.homenetworklink.MyFirebaseMessagingService;

import components.Factory;

import diagnostics.TransportLog;

import encoding.EncodeException;

import events.DropReason;
import events.DropReport;
import events.DropReportBuilder;

import helpers.CompletionHolder;
import helpers.RowMapper;
import helpers.WifiReceiver;

import json.JsonEncoderSettings;
import json.JsonWriterContext;

import logging.Logger;

import lookup.Dependencies;

import messaging.RpcClient;

import payload.BatchedRequest;
import payload.ResponseParser;

import preconditions.Checks;

import queries.StoreFunction;

import scheduling.MetricsUploader;
import scheduling.WorkRescheduler;

import serialization.DataEncoder;

import storage.DroppedEventLoader;
import storage.EventCleaner;
import storage.EventStore;

import sync.GuardedWork;

import tasks.CompletionListener;
import tasks.TaskContinuation;
import tasks.TaskExecutionException;
import tasks.TaskState;

import transport.Destination;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackDispatcher implements ResultCallback, CompletionListener, Factory, CancelListener, TaskContinuation, GuardedWork {

    /**
     * Selects the branch in onComplete and execute; the other methods ignore it.
     */
    public final int kind;
    /**
     * Cast to a different type in each method, so one instance only works for the entry points
     * that match the type it was built with.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 1 saves the result only when the task succeeded with a non-null result. Kinds 7 and 8
     * delegate to the target. Every other kind, including unlisted ones, falls to the
     * ScheduledFuture branch.
     */
    @Override

    public void onComplete(TaskState task) {
        Object receiver = target;
        switch (kind) {
            case 1:
                MyFirebaseMessagingService service = (MyFirebaseMessagingService) receiver;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(task, "task");
                if (task.isSuccessful()) {
                    Object result = task.getResult();
                    if (result != null) {
                        // The result is cast to String before being stored encrypted under the
                        // device-token key.
                        SecurePrefs.putEncryptedString(service, PrefKey.DEVICE_TOKEN, (String) result);
                    }
                }
                return;
            case 7:
                WifiReceiver.handleIntent((Intent) receiver);
                return;
            case 8:
                ((CompletionHolder) receiver).result.complete(null);
                return;
            // cancel(false) does not interrupt a run already in progress; it only stops runs that
            // have not started.
            default:
                ((ScheduledFuture) receiver).cancel(false);
                return;
        }
    }

    /**
     * Each branch that writes the database commits only if setTransactionSuccessful is reached; an
     * exception skips that call, so endTransaction rolls the work back.
     */
    @Override
    public Object execute() {
        Object receiver = target;
        switch (kind) {
            case 10: {
                // The loader is cast straight to EventStore, so a loader of any other type throws
                // here.
                EventStore store = (EventStore) ((DroppedEventLoader) receiver);
                // getClass() on a null store throws NullPointerException before any database work
                // begins.
                store.getClass();
                // The builder is reset to empty fields and a blank label before RowMapper, given
                // the store, the map and this builder, reads the rows into a report.
                DropReportBuilder metrics = new DropReportBuilder();
                metrics.current = null;
                metrics.entries = new ArrayList();
                metrics.pending = null;
                metrics.label = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                DropReport report;
                try {
                    String[] strArr = new String[0];
                    report = (DropReport) EventStore.mapCursor(
                            database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", strArr),
                            new RowMapper(store, hashMap, metrics, 4));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // report is always assigned here, because a failing query leaves the method
                // through the finally block before this return.
                return report;
            }
            case 11: {
                EventStore store = (EventStore) ((EventCleaner) receiver);
                // Cutoff is now minus retention; for example, now 1,000,000 ms and retention
                // 600,000 ms give 400,000, so only rows with timestamp_ms below 400,000 are
                // counted and deleted.
                long time = store.clock.getTime() - store.config.retentionMillis;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int iDelete;
                try {
                    // The same single argument binds both the count query and the delete, so both
                    // use the identical cutoff.
                    String[] strArr2 = {String.valueOf(time)};
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr2);
                    try {
                        while (cursor.moveToNext()) {
                            // Each transport's expired count is recorded as dropped for being too
                            // old before those rows are removed, inside the same transaction.
                            store.recordDropped(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        // The cursor is closed even if recording fails, before the delete runs.
                        cursor.close();
                    }
                    // The number of deleted rows becomes the method's result, boxed as an Integer.
                    iDelete = database.delete("events", "timestamp_ms < ?", strArr2);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return iDelete;
            }
            case 12: {
                EventStore store = (EventStore) ((MetricsUploader) receiver).store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the dropped counts and stamping the upload time commit together, so
                    // a failure keeps both the counts and the previous timestamp.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            // Any kind other than 10, 11 and 12 passes each destination from the store query to
            // the scheduler with 1 and false, one call per destination.
            default: {
                WorkRescheduler rescheduler = (WorkRescheduler) receiver;
                EventStore store = (EventStore) rescheduler.store;
                Iterable<Destination> destinations = (Iterable<Destination>) store.query(new StoreFunction(7));
                for (Destination backendResponse : destinations) {
                    rescheduler.scheduler.schedule(backendResponse, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Posts one request body and returns a BackendResponse holding the status code, a redirect URL
     * for 301, 302 or 307, and a wait time that is non-zero only after a parsed 200.
     */
    public BackendResponse sendRequest(BackendRequest request) throws IOException {
        HttpBackend cctTransportBackend = (HttpBackend) this.target;
        String tag = "TRuntime.".concat("CctTransportBackend");
        // Logging happens only when the tag is enabled at INFO.
        boolean loggable = Log.isLoggable(tag, Log.INFO);
        URL url = (URL) request.url;
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url));
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(cctTransportBackend.readTimeoutMillis);
        conn.setDoOutput(true);
        // Redirects are not followed automatically, so 301, 302 and 307 come back to the caller
        // together with their Location.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        // The gzip Content-Encoding matches the GZIPOutputStream the body is written through.
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) request.apiKey;
        // The API key header is sent only when the request carries a key.
        if (str != null) {
            conn.setRequestProperty("X-Goog-Api-Key", str);
        }
        // try-with-resources closes the gzip stream before the raw stream, which writes the gzip
        // trailer; the writer itself is flushed but never closed.
        try (OutputStream outputStream = conn.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            DataEncoder dataEncoder = cctTransportBackend.encoder;
            BatchedRequest batchedRequest = (BatchedRequest) request.payload;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            JsonEncoderSettings settings = (JsonEncoderSettings) dataEncoder.settings;
            // The context is built from the encoder's JSON settings, including whether null fields
            // are skipped.
            JsonWriterContext context = new JsonWriterContext(writer, settings.objectEncoders, settings.valueEncoders, settings.defaultEncoder, settings.skipNulls);
            context.encode(batchedRequest);
            context.finish();
            // Flushing pushes the buffered characters into the gzip stream; without it, the tail
            // of the JSON would be missing when the streams close.
            context.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new BackendResponse(500, null, 0L);
        } catch (EncodeException | IOException e) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new BackendResponse(400, null, 0L);
        }
        // getResponseCode can still throw an IOException, which propagates out of this method.
        final int responseCode = conn.getResponseCode();
        Integer statusCode = responseCode;
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", statusCode));
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", conn.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", conn.getHeaderField("Content-Encoding"));
        // For example, 307 returns the Location as a URL, 200 returns the parsed wait time, and
        // 404 returns 404 with wait 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode == 200) {
                try (InputStream inputStream = conn.getInputStream();
                     InputStream inputStream2 = "gzip".equals(conn.getHeaderField("Content-Encoding"))
                             ? new GZIPInputStream(inputStream)
                             : inputStream) {
                    // Only the wait time is kept from the parsed response.
                    final long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(inputStream2))).waitMillis;
                    return new BackendResponse(responseCode, null, waitMillis);
                }
            }
            return new BackendResponse(responseCode, null, 0L);
        }
        return new BackendResponse(responseCode, new URL(conn.getHeaderField("Location")), 0L);
    }

    @Override
    public void onCancel() {
        T_2 owner = (T_2) target;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.a();
    }

    /**
     * Passes at most one URI to the activity's pending callback and then clears it.
     */
    @Override
    public void onResult(Object obj) {
        ResultData result = (ResultData) obj;
        MainActivity activity = (MainActivity) this.target;
        Intrinsics.checkNotNullParameter(result, "result");
        try {
            // uriArr stays null unless the result is OK and carries a data string.
            Uri[] uriArr = null;
            // A cancelled chooser, or one with no data string, passes
            // null to the callback.
            if (result.resultCode == Activity.RESULT_OK) {
                Intent intent = result.data;
                String string = intent != null ? intent.getDataString() : null;
                if (string != null) {
                    Uri uri = Uri.parse(string);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                    uriArr = new Uri[]{uri};
                }
            }
            ValueCallback valueCallback = activity.filePathCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(uriArr);
            }
            // Cleared after use so that each stored callback receives at most one value; a later
            // result finds null and skips the call.
            activity.filePathCallback = null;
        } catch (Exception e) {
            Logger.logError("Exception: " + e);
        }
    }

    /**
     * Ignores the dependencies and returns the stored target, so every call yields the same
     * instance.
     */
    @Override
    public Object create(Dependencies backendResponse) {
        return this.target;
    }

    /**
     * Reads the finished task under its lock: an IOException is rethrown as is and any other
     * exception is wrapped. The Bundle is then mapped by priority: registration_id, then
     * unregistered, then error.
     */
    @Override
    public Object then(TaskState task) throws IOException {
        RpcClient client = (RpcClient) this.target;
        client.getClass();
        Object taskResult;
        synchronized (task.lock) {
            // Calling this before the task has completed fails this check.
            Checks.ensure("Task is not yet complete", task.complete);
            if (task.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            // isInstance is false for a null exception, so a task without an exception falls
            // through.
            if (IOException.class.isInstance(task.exception)) {
                throw IOException.class.cast(task.exception);
            }
            Exception exc = task.exception;
            if (exc != null) {
                throw new TaskExecutionException(exc);
            }
            taskResult = task.result;
        }
        Bundle bundle = (Bundle) taskResult;
        // A missing Bundle is treated like an unavailable service.
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        if (string != null) {
            return string;
        }
        String string2 = bundle.getString("unregistered");
        if (string2 != null) {
            return string2;
        }
        String string3 = bundle.getString("error");
        // For example, a Bundle holding only error "RST" throws INSTANCE_ID_RESET, while error "X"
        // throws an IOException with the message X.
        if ("RST".equals(string3)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (string3 != null) {
            throw new IOException(string3);
        }
        // A Bundle with none of the three keys is logged with a stack trace and reported as
        // SERVICE_NOT_AVAILABLE.
        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
