// Stand-in for AndroidX's font file mapping (TypefaceCompatUtil.mmap), merged into this name by the
// shrinker.
package N0;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class g {
    /**
     * Maps the font file behind the URI read-only; null when it cannot be opened.
     */
    public static MappedByteBuffer T(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // Passes no cancellation signal; the library's mmap takes one and forwards it to the
        // resolver.
        try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = input.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
