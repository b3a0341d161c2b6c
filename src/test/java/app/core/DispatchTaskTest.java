/*
 * Runs DispatchTask with a number and a target object, directly on the test thread, against
 * targets from the app and its libraries. Each test sets fields on the target, runs the task once,
 * then asserts on fields or on the callbacks collected into results. The font tests serve a small
 * font file through a content provider registered under the authority fonts. They check which of
 * the two callbacks the result code selects.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.lifecycle.E_2;
import androidx.lifecycle.m_2;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();

    /** A font provider with one emoji font whose result code the test sets. */
    public static class FontProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test can only
         * pass it values through static state.
         */
        static int resultCode;
        static File font;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // A single row with id 1 and the result code the test chose; the provider ignores the
            // query arguments.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "result_code"});
            cursor.addRow(new Object[] {1, resultCode});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri opens the same temp file, read-only.
            return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void loadEmojiFont(int resultCode) throws Exception {
        // An OpenType file whose 'meta' table holds 4 bytes of 'Emji' metadata.
        ByteBuffer font = ByteBuffer.allocate(60).putInt(0x10000).putInt(0x10000).putInt(0)
                .putInt(0x6D657461).putInt(0).putInt(28).putInt(32)
                .putInt(1).putInt(0).putInt(0).putInt(1)
                .putInt(0x456D6A69).putInt(28).putInt(4).putInt(0xCAFE);
        // The font field and result code are set before setupContentProvider, so the provider sees
        // them on its first query.
        FontProvider.font = File.createTempFile("emoji", ".ttf");
        Files.write(FontProvider.font.toPath(), font.array());
        FontProvider.resultCode = resultCode;
        // The authority matches the second argument given to the loader below.
        Robolectric.setupContentProvider(FontProvider.class, "fonts");
        androidx.emoji2.text.o_2 loader =
                new androidx.emoji2.text.o_2(context, "fonts", "emoji", new e2.e_2());
        loader.h = new L0.a_2() {
            // N records the first int of repo.b and M records the error's message, so results
            // shows which of the two the run called.
            @Override public void N(n2.s_2 repo) { results.add(repo.b.getInt(0)); }
            @Override public void M(Throwable error) { results.add(error.getMessage()); }
        };
        // run is called directly, so everything it does finishes before the assertions.
        new DispatchTask(5, loader).run();
        assertNull(loader.h);
    }

    @Test
    public void emojiFontMetadataGoesToTheCallback() throws Exception {
        loadEmojiFont(0);
        // The expected value is the int written last into the font buffer.
        assertEquals(List.of(0xCAFE), results);
    }

    @Test
    public void nonZeroFontResultGoesToTheErrorCallback() throws Exception {
        loadEmojiFont(1);
        // The message carries the nonzero result code, here 1.
        assertEquals(List.of("fetchFonts result is not OK. (1)"), results);
    }

    @Test
    public void processLifecycleStopsOnlyAfterPause() {
        E_2 owner = new E_2();
        owner.h = false;
        owner.g = 1;
        owner.k.a(results::add);
        // With g at 1 the run is expected to record nothing.
        new DispatchTask(7, owner).run();
        assertEquals(List.of(), results);
        owner.g = 0;
        // After g is set to 0, the same run is expected to record ON_PAUSE and then ON_STOP and to
        // leave i true.
        new DispatchTask(7, owner).run();
        assertEquals(List.of(m_2.ON_PAUSE, m_2.ON_STOP), results);
        assertTrue(owner.i);
    }

    @Test
    public void queueIsStoredWithASeparatorAfterEachEntry() {
        SharedPreferences preferences = context.getSharedPreferences("queue", 0);
        F.c queue = new F.c(preferences, "topics", ",");
        queue.j.add("a");
        queue.j.add("b");
        new DispatchTask(10, queue).run();
        // Every entry is followed by the separator, so two entries give a trailing comma rather
        // than a comma only between them.
        assertEquals("a,b,", preferences.getString("topics", null));
    }

    @Test
    public void sideSheetTakesItsTargetStateOrSettlesOn() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        behavior.h = 2;
        g1.d_2 tracker = new g1.d_2(behavior);
        tracker.b = 3;
        tracker.c = true;
        // With behavior.i unset, the run is expected to clear c and copy b's value 3 into
        // behavior.h.
        new DispatchTask(14, tracker).run();
        assertFalse(tracker.c);
        assertEquals(3, behavior.h);

        behavior.j = new View(context);
        behavior.i = new Q.e_2(behavior.j);
        behavior.i.b.startScroll(0, 0, 100, 0, 1000);
        behavior.i.c = true;
        behavior.h = 2;
        tracker.c = true;
        // After startScroll on i.b with i.c set, the run is expected to leave c true and h at 2.
        new DispatchTask(14, tracker).run();
        assertTrue(tracker.c);
        assertEquals(2, behavior.h);
    }

    @Test
    public void dropdownArrowFollowsThePopup() {
        y1.j_2 delegate = new y1.j_2(new AutoCompleteTextView(context), new View(context));
        delegate.l = true;
        delegate.m = true;
        // One run is expected to clear both l and m.
        new DispatchTask(16, delegate).run();
        assertFalse(delegate.l);
        assertFalse(delegate.m);
    }
}
