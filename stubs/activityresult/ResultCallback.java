// Stand-in for AndroidX's ActivityResultCallback.
package activityresult;

public interface ResultCallback {
    void onResult(Object result);
}
