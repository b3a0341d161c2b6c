// Stand-in for Firebase Cloud Messaging's FirebaseMessaging and the push service behind it: one
// instance per application; getToken() hands out the app's registration token (a random one made
// on first use and kept in preferences), and fails with SERVICE_NOT_AVAILABLE without a network. Tasks complete on the main looper, as a reply from the service would.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

import sync.BackgroundSync;
import tasks.TaskState;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String TOKEN_KEY = "token";
    private static FirebaseMessaging instance;

    public final Context b;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FirebaseMessaging(Context context) {
        this.b = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context app = ActivityThread.currentApplication();
        if (app == null) {
            throw new IllegalStateException("No application is running");
        }
        if (instance == null || instance.b != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    // Runs the sync on the main looper after delaySeconds.
    public static void b(BackgroundSync sync, long delaySeconds) {
        // Posts to the main looper, where the library schedules the task on its own background
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(sync, delaySeconds * 1000L);
    }

    public TaskState getToken() {
        TaskState task = new TaskState();
        handler.post(() -> {
            if (!connected()) {
                task.setException(new IOException("SERVICE_NOT_AVAILABLE"));
                return;
            }
            String token = prefs().getString(TOKEN_KEY, null);
            if (token == null) {
                token = newToken();
                prefs().edit().putString(TOKEN_KEY, token).commit();
            }
            task.setResult(token);
        });
        return task;
    }

    private SharedPreferences prefs() {
        return b.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private boolean connected() {
        ConnectivityManager manager = b.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    // An instance id, then the service's part, as registration tokens look.
    private static String newToken() {
        SecureRandom random = new SecureRandom();
        byte[] id = new byte[8];
        byte[] body = new byte[100];
        random.nextBytes(id);
        random.nextBytes(body);
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString(id, flags).substring(0, 11) + ":APA91b" + Base64.encodeToString(body, flags);
    }
}
