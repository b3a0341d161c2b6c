// Stand-in for AndroidX Core's TypefaceCompat.createFromFontInfo (a), in its base form: copies the
// first font file that opens to a temporary file and builds the typeface from it in the requested
// style; null when none opens.
package A;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class h_2 {
    public static Typeface a(Context context, F.h_2[] fonts, int style) {
        // Fonts are tried in array order and the first that opens wins, ignoring weight, italics
        // and the result code e; the library's base form picks the single closest style match.
        for (F.h_2 font : fonts) {
            File copy = null;
            try (ParcelFileDescriptor descriptor =
                    context.getContentResolver().openFileDescriptor(font.a, "r", null)) {
                if (descriptor == null) {
                    continue;
                }
                copy = File.createTempFile(".font", null, context.getCacheDir());
                try (FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                    Files.copy(input, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                return Typeface.create(Typeface.createFromFile(copy), style);
            } catch (IOException e) {
                // tries the next font
            } finally {
                if (copy != null) {
                    copy.delete();
                }
            }
        }
        return null;
    }
}
