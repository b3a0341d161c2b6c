// Stand-in for a database function of datatransport's SQLiteEventStore; kind 7 loads the
// destinations that have pending events (loadActiveContexts).
package queries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import transport.Destination;

import java.util.ArrayList;
import java.util.List;

public final class StoreFunction {
    private final int kind;

    public StoreFunction(int kind) {
        this.kind = kind;
    }

    public Object apply(SQLiteDatabase database) {
        if (kind != 7) {
            throw new IllegalStateException("Unknown store function kind " + kind);
        }
        List<Destination> destinations = new ArrayList<>();
        // Only the name is read here; SQLiteEventStore.loadActiveContexts also reads each
        // context's priority and extras.
        try (Cursor cursor = database.rawQuery("SELECT DISTINCT transport_name FROM events ORDER BY transport_name", new String[0])) {
            while (cursor.moveToNext()) {
                destinations.add(new Destination(cursor.getString(0)));
            }
        }
        return destinations;
    }
}
