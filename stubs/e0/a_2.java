// Stand-in for the Editor of Jetpack Security's EncryptedSharedPreferences: putString seals the
// value (see b_2) before it reaches the preferences file.
package e0;

import android.content.SharedPreferences;

import java.util.Set;

public final class a_2 implements SharedPreferences.Editor {
    private final b_2 prefs;
    private final SharedPreferences.Editor editor;

    a_2(b_2 prefs, SharedPreferences.Editor editor) {
        this.prefs = prefs;
        this.editor = editor;
    }

    @Override
    public SharedPreferences.Editor putString(String name, String value) {
        if (value == null) {
            editor.remove(name);
        } else {
            editor.putString(name, prefs.seal(name, value));
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String name) {
        editor.remove(name);
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        editor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }

    /**
     * putStringSet, putInt, putLong, putFloat and putBoolean throw in this stub, unlike
     * EncryptedSharedPreferences, whose editor encrypts and stores every preference type.
     */
    @Override
    public SharedPreferences.Editor putStringSet(String name, Set<String> values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putInt(String name, int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putLong(String name, long value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putFloat(String name, float value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putBoolean(String name, boolean value) {
        throw new UnsupportedOperationException();
    }
}
