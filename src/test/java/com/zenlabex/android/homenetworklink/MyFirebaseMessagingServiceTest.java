/*
 * Feeds data messages straight into MyFirebaseMessagingService.onMessageReceived and checks the
 * notifications, tap intents and scheduled jobs that result, and it follows one tap intent into
 * MainActivity. Plain messages carry an nmh JSON payload and are numbered from the stored
 * PUSH_MSG_ID. Messages marked appvisor_push take their id from c, and they may be dropped or
 * turned into jobs instead. The token tests check what onNewToken leaves in encrypted storage.
 */
package com.zenlabex.android.homenetworklink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import app.core.PrefKey;
import app.core.SecurePrefs;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import tasks.TaskState;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Installed first so that the keystore lookups made by the service and by SecurePrefs have
        // a provider.
        AndroidKeyStoreProvider.install();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = shadowOf(service.getSystemService(NotificationManager.class));
    }

    /**
     * Arguments alternate key, value, key, value; an odd count would read past the end of the
     * array.
     */
    private void receive(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * Recovers the Intent saved in the PendingIntent of the notification with this id. The
     * notification must exist.
     */
    private Intent tapIntent(int id) {
        return shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
    }

    private JobInfo job(int id) {
        return service.getSystemService(JobScheduler.class).getPendingJob(id);
    }

    /**
     * Runs pending main-looper work first, so a token write posted there has finished, then reads
     * DEVICE_TOKEN and returns an empty string when it is absent.
     */
    private String storedToken() {
        shadowOf(Looper.getMainLooper()).idle();
        return e0.b_2.a(service, SecurePrefs.keystoreAlias).getString("DEVICE_TOKEN", "");
    }

    @Test
    public void dataMessagePostsNextIdWithNdcId() {
        // A stored id of 4 gives notification 5 and stores 5. The ndc type copies the payload id
        // n7 into ndc_id and sets push_call to 1.
        SecurePrefs.putIntPref(service, PrefKey.PUSH_MSG_ID, 4);
        receive("title", "Router", "body", "New client", "nmh", "{\"type\":\"ndc\",\"id\":\"n7\"}");
        Notification n = notifications.getNotification(5);
        assertEquals("wireless_client_connected", n.getChannelId());
        assertEquals("Router", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("n7", tapIntent(5).getStringExtra("ndc_id"));
        assertEquals(1, tapIntent(5).getIntExtra("push_call", 0));
        assertEquals(5, SecurePrefs.getIntPref(service, PrefKey.PUSH_MSG_ID));

        // Starting MainActivity with the tap intent turns those extras into query parameters on
        // the page URL.
        org.robolectric.android.controller.ActivityController<MainActivity> opened =
                Robolectric.buildActivity(MainActivity.class, tapIntent(5)).setup();
        MainActivity main = opened.get();
        assertEquals(MainActivity.PAGE_URL + "?ndc_id=n7&push_call=1", shadowOf(main.webView).getLastLoadedUrl());
        // Delivering the same intent to the running activity calls pushCall on the page instead of
        // reloading it.
        opened.newIntent(tapIntent(5));
        assertEquals("pushCall(\"n7\", 1)", AppHost.lastJs(main));
    }

    @Test
    public void idWrapsAfterMaxAndOtherTypeGivesNoNdcId() {
        // A stored id of MAX_VALUE wraps to 0 instead of going negative. A type other than ndc
        // leaves ndc_id as an empty string, not missing.
        SecurePrefs.putIntPref(service, PrefKey.PUSH_MSG_ID, Integer.MAX_VALUE);
        receive("title", "t", "nmh", "{\"type\":\"other\",\"id\":\"n7\"}");
        assertEquals("", tapIntent(0).getStringExtra("ndc_id"));
        assertEquals(0, SecurePrefs.getIntPref(service, PrefKey.PUSH_MSG_ID));
    }

    @Test
    public void appvisorNotificationTakesIdFromCAndOpensTheApp() throws Exception {
        AppHost.start();
        // For appvisor messages the notification id is the value of c, here 42. The title and
        // message fill the notification, and c is passed on in the tap intent to MainActivity.
        receive("appvisor_push", "1", "title", "Sale", "message", "50% off", "c", "42");
        Notification n = notifications.getNotification(42);
        assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("50% off", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("42", tapIntent(42).getStringExtra("c"));
        assertEquals(MainActivity.class.getName(), tapIntent(42).getComponent().getClassName());

        // Without a title, both the notification and the tap intent's title extra fall back to the
        // app name.
        receive("appvisor_push", "1", "message", "no title", "c", "43");
        String appName = service.getString(R.string.app_name);
        assertEquals(appName, notifications.getNotification(43).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(appName, tapIntent(43).getStringExtra("title"));
    }

    @Test
    public void urlWithoutPushIdPostsNothing() {
        // A u key without a c value leads to no notification at all.
        receive("appvisor_push", "1", "title", "Sale", "u", "1");
        assertEquals(0, notifications.size());
    }

    @Test
    public void richPushSchedulesJobWithRenamedKeys() {
        // With content_flg set, no notification is posted. Instead job 1 carries the message: c is
        // renamed pushIDStr and every other key gets a params_ prefix.
        receive("appvisor_push", "1", "content_flg", "1", "c", "9", "w", "W");
        assertEquals("9", job(1).getExtras().getString("pushIDStr"));
        assertEquals("W", job(1).getExtras().getString("params_w"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void callbackJobWhenItsClassIsStoredBesideTheRichPushJob() {
        // When a callback job class is stored in the appvisor_push preferences and the message has
        // appvisor_bn, job 0 runs that class with the keys unchanged, alongside rich-push job 1.
        service.getSharedPreferences("appvisor_push", Context.MODE_PRIVATE).edit()
                .putString("callback_job_service", "app.core2.BaseJobService").commit();
        receive("appvisor_push", "1", "appvisor_bn", "1", "content_flg", "1", "x", "X");
        assertEquals("app.core2.BaseJobService", job(0).getService().getClassName());
        assertEquals("X", job(0).getExtras().getString("x"));
        assertEquals("X", job(1).getExtras().getString("params_x"));
    }

    @Test
    public void newTokenIsStoredAndStaysValid() {
        // Idling the main looper completes the token task before its result is read. The token is
        // stored by onNewToken, and a second request returns the same value.
        TaskState fresh = FirebaseMessaging.getInstance().getToken();
        shadowOf(Looper.getMainLooper()).idle();
        service.onNewToken((String) fresh.getResult());
        assertEquals(fresh.getResult(), storedToken());
        TaskState now = FirebaseMessaging.getInstance().getToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fresh.getResult(), now.getResult());
    }

    @Test
    public void failedTokenTaskLeavesStoredToken() {
        SecurePrefs.putEncryptedString(service, PrefKey.DEVICE_TOKEN, "kept");
        // With no active network the token task fails, and onNewToken leaves the earlier stored
        // token in place.
        shadowOf(service.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        service.onNewToken("t");
        assertEquals("kept", storedToken());
    }
}
