// Stand-in for Firebase Messaging's WithinAppServiceConnection.BindRequest: the intent (a) sent
// to the service and the completion source (b) that finishes it.
package n2;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

public final class C_2 {
    public final Intent a;
    public final Completion b = new Completion();

    public C_2(Intent intent) {
        this.a = intent;
    }

    // Stand-in for Play Services' TaskCompletionSource: c is trySetResult.
    public static final class Completion extends CompletableFuture<Object> {
        public boolean c(Object result) {
            return complete(result);
        }
    }
}
