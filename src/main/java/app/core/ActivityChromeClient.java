/*
 * Connects WebView page events to MainActivity. JavaScript alerts appear through the activity's
 * own alert instead of a WebView dialog. File-input requests open a system picker for openable
 * images, and the page's callback is stored on the activity so it can be answered later. Only one
 * pending callback is kept at a time.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenlabex.android.homenetworklink.MainActivity;

public final class ActivityChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ActivityChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        this.activity.showAlert(message);
        // cancel() settles the page's alert() call at once, so page script does not wait on a
        // dialog the WebView never showed.
        jsResult.cancel();
        return true;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        ValueCallback<Uri[]> previousCallback = this.activity.filePathCallback;
        // A request that is still pending is answered with null, meaning no file, before it is
        // replaced. This releases the earlier file input.
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }
        this.activity.filePathCallback = valueCallback;
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            // If the launch throws, the catch below clears the stored callback again.
            this.activity.fileChooserLauncher.launch(intent);
            return true;
        } catch (Exception e) {
            // Returning false tells the WebView that no chooser was shown, so the callback is not
            // kept for a later answer.
            this.activity.filePathCallback = null;
            return false;
        }
    }
}
