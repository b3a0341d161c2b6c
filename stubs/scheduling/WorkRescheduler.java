// Stand-in for datatransport's WorkInitializer: on start, every destination with pending events is
// scheduled for upload again.
package scheduling;

import storage.EventStore;

/**
 * The same class as v0.k_2 under its other name: the store is also the guard that DispatchTask
 * kind 13 runs the rescheduling under.
 */
public final class WorkRescheduler extends v0.k_2 {
    public final EventStore store;
    public final JobInfoScheduler scheduler;

    public WorkRescheduler(EventStore store, JobInfoScheduler scheduler) {
        super(store);
        this.store = store;
        this.scheduler = scheduler;
    }
}
