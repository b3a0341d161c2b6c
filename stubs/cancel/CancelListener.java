// Stand-in for AndroidX core's CancellationSignal.OnCancelListener.
package cancel;

public interface CancelListener {
    void onCancel();
}
