// Stand-in for Firebase Messaging's SharedPreferencesQueue: a queue (j) of entries stored under
// key g of the preferences i, each entry followed by separator h.
package F;

import android.content.SharedPreferences;

import java.util.ArrayDeque;
import java.util.regex.Pattern;

public final class c {
    public final String g;
    public final String h;
    public final SharedPreferences i;
    public final ArrayDeque<String> j = new ArrayDeque<>();

    /**
     * Starts with the entries already stored under the key.
     */
    public c(SharedPreferences preferences, String key, String separator) {
        this.i = preferences;
        this.g = key;
        this.h = separator;
        // A stored value with no separator becomes one entry here; the library's queue drops it.
        String stored = preferences.getString(key, "");
        for (String entry : stored.split(Pattern.quote(separator), -1)) {
            if (!entry.isEmpty()) {
                j.add(entry);
            }
        }
    }
}
