/*
 * Controls navigation in the activity's WebView. When a page finishes, it calls the page's
 * setOSMode(1) script. For each in-app link it decides whether the usage timer should run, makes
 * sure the send timer is started, and may redirect to a start URL resolved by the activity. http
 * and https links are handed to another app instead.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlabex.android.homenetworklink.MainActivity;

import java.util.Timer;

public final class ActivityWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public ActivityWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        WebView view = this.activity.webView;
        // Runs on the activity's main view, not on the webView argument, and ignores the result
        // because the callback is null.
        view.evaluateJavascript("setOSMode( 1 )", null);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String string = webResourceRequest.getUrl().toString();
        // Returning true stops the WebView from loading any web link itself, so such links open in
        // an external viewer.
        if (string.startsWith("http:") || string.startsWith("https:")) {
            Context context = webView.getContext();
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
            return true;
        }
        MainActivity activity = this.activity;
        // A tracking page starts the usage timer if none is running. A non-tracking page cancels a
        // running timer and resets usageTime to 0, so each tracking visit counts from zero.
        boolean isTracking = activity.isTrackingPage(string);
        if (isTracking && activity.usageTimer == null) {
            activity.startUsageTimer();
        } else if (!activity.isTrackingPage(string) && activity.usageTimer != null) {
            Timer timer = activity.usageTimer;
            if (timer != null) {
                timer.cancel();
            }
            activity.usageTimer = null;
            activity.usageTime = 0L;
        }
        // The send timer is started on the first in-app navigation and is not stopped here.
        if (activity.sendTimer == null) {
            activity.startSendTimer();
        }
        String startUrl = this.activity.resolveStartUrl(string);
        // An empty result means no redirect. Returning false then lets the WebView load the
        // original URL itself.
        if (!"".equals(startUrl)) {
            WebView view = this.activity.webView;
            view.loadUrl(startUrl);
            return true;
        }
        return false;
    }
}
