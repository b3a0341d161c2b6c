/*
 * Copies the window's decor view into a full-size bitmap through PixelCopy. The copy finishes
 * asynchronously, so save returns before anything is stored, and ImageSaveCallback receives the
 * outcome.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

/**
 * Saves what a window shows as a PNG in the gallery. The copy finishes in ImageSaveCallback, which
 * stores the outcome in saved and hands it to the result callback.
 */
public final class ImageSaver {
    public final Context context;
    public boolean saved;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public void save(Window window, String fileName, G2.k_2 resultCallback) {
        View view = window.getDecorView();
        // The bitmap takes the decor view's current size, so it must be called after layout. A
        // width or height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The Handler on the main looper makes the copy's completion run on the UI thread.
        PixelCopy.request(window, bitmap, new ImageSaveCallback(this, bitmap, fileName, resultCallback),
                new Handler(Looper.getMainLooper()));
    }
}
