/*
 * Walks a ConnectivityReceiver built with 2 and a BackgroundSync through three broadcasts. While
 * offline it keeps its owner and posts nothing. Once connected it clears owner, unregisters itself
 * and posts work to the main looper. After that, a further broadcast posts nothing.
 */
package app.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.FirebaseMessaging;

import sync.BackgroundSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {
    @Test
    public void kind2WaitsOfflineThenStartsSyncOnceConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        // A null active network info is how the shadow reports that no network is up.
        network.setActiveNetworkInfo(null);
        BackgroundSync sync = new BackgroundSync(FirebaseMessaging.getInstance(), 30);
        ConnectivityReceiver receiver = new ConnectivityReceiver(2, sync);
        receiver.registerReceiver();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The looper is drained after registering, so the later isIdle checks reflect only what
        // onReceive posts.
        shadowOf(getMainLooper()).idle();

        receiver.onReceive(app, change);
        assertSame(sync, receiver.owner);
        assertTrue(shadowOf(getMainLooper()).isIdle());

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registration is confirmed before the connected broadcast, so the assertFalse after it
        // shows that onReceive itself unregistered the receiver.
        assertTrue(shadowOf(app).hasReceiverForIntent(change));
        receiver.onReceive(app, change);
        assertNull(receiver.owner);
        assertFalse(shadowOf(app).hasReceiverForIntent(change));
        assertFalse(shadowOf(getMainLooper()).isIdle());
        shadowOf(getMainLooper()).idle();

        // With owner already null, a repeated broadcast is expected to leave the looper idle.
        receiver.onReceive(app, change);
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }
}
