// Stand-in for Firebase messaging's WithinAppServiceConnection.BindRequest: its result completes
// when the bound service has handled the intent.
package helpers;

import java.util.concurrent.CompletableFuture;

public final class CompletionHolder {
    public final CompletableFuture<Void> result = new CompletableFuture<>();
}
