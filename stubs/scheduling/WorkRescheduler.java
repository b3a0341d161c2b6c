// Stand-in for datatransport's WorkInitializer: on start, every destination with pending events is
// scheduled for upload again.
package scheduling;

import storage.EventStore;

public final class WorkRescheduler {
    public final EventStore store;
    public final JobInfoScheduler scheduler;

    public WorkRescheduler(EventStore store, JobInfoScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
