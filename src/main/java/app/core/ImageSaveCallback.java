/*
 * Handles the result of a PixelCopy and, on success, stores the bitmap as a PNG in the shared
 * image collection through MediaStore. The entry is inserted with is_pending set, the bytes are
 * written through a file descriptor, and is_pending is then cleared. The outcome goes into
 * imageSaver.saved, and that same value is passed to resultCallback. Any exception during insert,
 * open, write or update is logged and counts as a failed save.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.PixelCopy;

import java.io.FileOutputStream;

import kotlin.io.CloseableKt;

public final class ImageSaveCallback implements PixelCopy.OnPixelCopyFinishedListener {
    /**
     * Provides the context whose ContentResolver does the write, and receives the saved flag read
     * back when the callback runs.
     */
    public final ImageSaver imageSaver;
    public final Bitmap bitmap;
    public final String fileName;
    public final G2.k_2 resultCallback;

    public ImageSaveCallback(ImageSaver imageSaver, Bitmap bitmap, String fileName, G2.k_2 resultCallback) {
        this.imageSaver = imageSaver;
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.resultCallback = resultCallback;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int i) {
        ImageSaver imageSaver = this.imageSaver;
        // Any result other than SUCCESS skips the write and only reports saved as false.
        if (i == PixelCopy.SUCCESS) {
            Bitmap bitmap = this.bitmap;
            String str = this.fileName;
            // z becomes true only after the final update returns, so a null insert URI or any
            // exception leaves it false.
            boolean z = false;
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", str);
                contentValues.put("mime_type", "image/png");
                contentValues.put("is_pending", Boolean.TRUE);
                // Targets the image collection on the primary external volume.
                Uri contentUri = MediaStore.Images.Media.getContentUri("external_primary");
                ContentResolver contentResolver = ((Context) imageSaver.context).getContentResolver();
                Uri insert = contentResolver.insert(contentUri, contentValues);
                if (insert != null) {
                    ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(insert, "w", null);
                    // close the stream and the descriptor when writing fails, keeping the original error
                    try {
                        // A null descriptor is not guarded here, so the resulting exception ends
                        // in the outer catch, which logs it.
                        FileOutputStream fileOutputStream = new FileOutputStream(openFileDescriptor != null ? openFileDescriptor.getFileDescriptor() : null);
                        try {
                            // Quality 100 is passed, but PNG is lossless, so the compressor
                            // ignores the quality value.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Throwable throwable) {
                            CloseableKt.closeFinally(fileOutputStream, throwable);
                            throw throwable;
                        }
                        fileOutputStream.close();
                    } catch (Throwable cause) {
                        CloseableKt.closeFinally(openFileDescriptor, cause);
                        throw cause;
                    }
                    CloseableKt.closeFinally(openFileDescriptor, null);
                    // Clearing the values makes the update change only is_pending rather than
                    // setting name and mime type again.
                    contentValues.clear();
                    contentValues.put("is_pending", Boolean.FALSE);
                    contentResolver.update(insert, contentValues, null, null);
                    z = true;
                }
            } catch (Exception e) {
                Log.e("HomeNetLink", "Exception: " + e);
            }
            imageSaver.saved = z;
        } else {
            imageSaver.saved = false;
        }
        // This runs on both branches, so the callback fires once for each copy result with the
        // value just stored.
        this.resultCallback.g(this.imageSaver.saved);
    }
}
