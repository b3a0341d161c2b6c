// Stand-in for Google datatransport's SynchronizationGuard: f (runCriticalSection) runs the work
// while holding the store's lock and returns its result.
package w0;

import sync.GuardedWork;

public interface h_2 {
    Object f(GuardedWork work);
}
