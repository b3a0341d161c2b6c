// Stand-in for datatransport's SynchronizationGuard.CriticalSection: work run under the store's guard.
package sync;

public interface GuardedWork {
    Object execute();
}
