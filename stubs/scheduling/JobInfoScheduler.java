// Stand-in for datatransport's JobInfoScheduler: schedules an upload job per destination with
// Android's JobScheduler, backing off by attempt.
package scheduling;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import transport.Destination;

import java.nio.charset.StandardCharsets;
import java.util.zip.Adler32;

public final class JobInfoScheduler {
    public static final String EXTRA_BACKEND_NAME = "backendName";
    public static final String EXTRA_ATTEMPT_NUMBER = "attemptNumber";
    private static final long BASE_DELAY_MILLIS = 30_000L;

    private final Context context;
    private final ComponentName service;

    public JobInfoScheduler(Context context, ComponentName service) {
        this.context = context;
        this.service = service;
    }

    /** Unless forced, a job already pending for the destination at this attempt or later stays. */
    public void schedule(Destination destination, int attempt, boolean force) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        int jobId = jobId(destination);
        if (!force) {
            for (JobInfo job : jobScheduler.getAllPendingJobs()) {
                if (job.getId() == jobId && job.getExtras().getInt(EXTRA_ATTEMPT_NUMBER) >= attempt) {
                    return;
                }
            }
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_BACKEND_NAME, destination.name());
        extras.putInt(EXTRA_ATTEMPT_NUMBER, attempt);
        // The delay here is 30 seconds per attempt; the library takes it from SchedulerConfig,
        // which backs off exponentially.
        jobScheduler.schedule(new JobInfo.Builder(jobId, service)
                .setMinimumLatency(BASE_DELAY_MILLIS * attempt)
                .setExtras(extras)
                .build());
    }

    /**
     * Library job ids also hash the destination's priority and extras.
     */
    private int jobId(Destination destination) {
        Adler32 checksum = new Adler32();
        checksum.update(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        checksum.update(destination.name().getBytes(StandardCharsets.UTF_8));
        return (int) checksum.getValue();
    }
}
