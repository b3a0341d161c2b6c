/*
 * Abstract JobService base adding no members; subclasses supply the job callbacks.
 */
package app.core2;

import android.app.job.JobService;

public abstract class BaseJobService extends JobService {}
