package app.core2;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void writableOpenTurnsForeignKeysOn() {
        DatabaseHelper helper =
                new DatabaseHelper(RuntimeEnvironment.getApplication(), "helper.db", null, 1);
        try (Cursor cursor = helper.getWritableDatabase().rawQuery("PRAGMA foreign_keys", null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
    }
}
