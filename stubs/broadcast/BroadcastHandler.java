// Stand-in for the library object (AppCompat's auto night-mode manager) that a registered
// broadcast is forwarded to by ConnectivityReceiver kind 1.
package broadcast;

public interface BroadcastHandler {
    void handleBroadcast();
}
