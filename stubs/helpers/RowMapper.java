// Stand-in for a cursor function of datatransport's SQLiteEventStore; kind 4 maps the
// log_event_dropped rows into a DropReport (loadClientMetrics).
package helpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import events.DropReason;
import events.DropReport;
import events.DropReportBuilder;

import storage.EventStore;

import java.util.EnumMap;
import java.util.Map;

public final class RowMapper {
    private final EventStore store;
    private final Map<String, Map<DropReason, Long>> bySource;
    private final DropReportBuilder builder;
    private final int kind;

    @SuppressWarnings("unchecked")
    public RowMapper(EventStore store, Map bySource, DropReportBuilder builder, int kind) {
        this.store = store;
        this.bySource = bySource;
        this.builder = builder;
        this.kind = kind;
    }

    public Object apply(Cursor cursor) {
        if (kind != 4) {
            throw new IllegalStateException("Unknown row mapper kind " + kind);
        }
        while (cursor.moveToNext()) {
            DropReason reason = DropReason.forNumber(cursor.getInt(1));
            // Rows that share a source and a reason are summed into one count here, while
            // SQLiteEventStore keeps one dropped entry per row.
            bySource.computeIfAbsent(cursor.getString(0), k -> new EnumMap<>(DropReason.class))
                    .merge(reason, cursor.getLong(2), Long::sum);
        }
        for (Map.Entry<String, Map<DropReason, Long>> entry : bySource.entrySet()) {
            builder.entries.add(new DropReport.Source(entry.getKey(), entry.getValue()));
        }
        SQLiteDatabase database = store.getDatabase();
        long lastUpload = longQuery(database, "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1");
        builder.current = new DropReport.Window(lastUpload, store.clock.getTime());
        long used = longQuery(database, "PRAGMA page_count") * longQuery(database, "PRAGMA page_size");
        builder.pending = new DropReport.Storage(used, store.config.maxStorageBytes);
        builder.label = store.packageName;
        return builder.build();
    }

    private static long longQuery(SQLiteDatabase database, String sql) {
        try (Cursor cursor = database.rawQuery(sql, new String[0])) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }
}
