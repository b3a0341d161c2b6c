// Stand-in for datatransport's SQLiteEventStore: pending events, dropped-event counters and the last
// metrics upload time, kept in a SQLite database of its own.
package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import events.DropReason;

import helpers.RowMapper;

import queries.StoreFunction;

import sync.GuardedWork;

public final class EventStore implements DroppedEventLoader, EventCleaner, w0.h_2 {
    public interface Clock {
        long getTime();
    }

    /**
     * Only retention and size here; the library's EventStoreConfig also sets load batch size,
     * critical-section timeout and per-row blob size.
     */
    public static final class Config {
        public final long retentionMillis;
        public final long maxStorageBytes;

        public Config(long retentionMillis, long maxStorageBytes) {
            this.retentionMillis = retentionMillis;
            this.maxStorageBytes = maxStorageBytes;
        }
    }

    public final Clock clock;
    public final Config config;
    public final String packageName;
    private final SQLiteOpenHelper helper;

    /** A null name keeps the database in memory. */
    public EventStore(Context context, String name, Clock clock, Config config) {
        this.clock = clock;
        this.config = config;
        this.packageName = context.getPackageName();
        this.helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Events name their destination directly; SQLiteEventStore's events reference a
                // transport_contexts row, keep payloads and metadata in tables of their own, and
                // its schema migrates across versions.
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, transport_name TEXT NOT NULL,"
                        + " timestamp_ms INTEGER NOT NULL, payload BLOB)");
                db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                        + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
                db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
                db.execSQL("INSERT INTO global_log_event_state (last_metrics_upload_ms) VALUES (?)",
                        new Object[]{EventStore.this.clock.getTime()});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Adds count to the dropped-event counter of the log source and reason. */
    public void recordDropped(long count, DropReason reason, String logSource) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            SQLiteStatement update = database.compileStatement("UPDATE log_event_dropped"
                    + " SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?");
            update.bindLong(1, count);
            update.bindString(2, logSource);
            update.bindLong(3, reason.number);
            if (update.executeUpdateDelete() == 0) {
                database.execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count)"
                        + " VALUES (?, ?, ?)", new Object[]{logSource, reason.number, count});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Runs the guarded work in one transaction (SynchronizationGuard.runCriticalSection). */
    @Override
    public Object f(GuardedWork work) {
        SQLiteDatabase database = getDatabase();
        // Begins at once; SQLiteEventStore retries a locked database until its timeout and then
        // throws SynchronizationException.
        database.beginTransaction();
        try {
            Object result = work.execute();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** Runs the function in one transaction. */
    public Object query(StoreFunction function) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** Maps the cursor's rows and closes it. */
    public static Object mapCursor(Cursor cursor, RowMapper mapper) {
        try {
            return mapper.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
