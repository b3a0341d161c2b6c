// Stand-in for AndroidX Activity's ReportFullyDrawnExecutor: holds the runnable (j) that its
// frame callback runs once.
package androidx.activity;

public final class k_2 {
    public Runnable j;
}
