// Stand-in for the push SDK's setup call that the app makes at its start: it keeps the class that
// a tapped notification opens and the app's name in the "appvisor_push" preferences, where
// MyFirebaseMessagingService reads them.
package pushutil;

import android.content.Context;

public final class PushSetup {
    public static void start(Context context, Class<?> callbackClass, String appName) {
        context.getSharedPreferences("appvisor_push", Context.MODE_PRIVATE).edit()
                .putString("callback_class", callbackClass.getName())
                .putString("app_name", appName)
                .apply();
    }
}
