// Stand-in for Play services' Task (with its TaskCompletionSource side): a result or an exception
// set once, read under the lock, and handed to the completion listeners.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public final class TaskState {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public Object result;
    private final List<CompletionListener> listeners = new ArrayList<>();

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new TaskExecutionException(exception);
            }
            return result;
        }
    }

    public TaskState addOnCompleteListener(CompletionListener listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Runs on the calling thread; Play's Task.addOnCompleteListener without an executor calls
        // it on the main thread.
        listener.onComplete(this);
        return this;
    }

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(Object value, Exception e) {
        List<CompletionListener> waiting;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Listeners run on the thread that completes the task here, not on the main thread.
        for (CompletionListener listener : waiting) {
            listener.onComplete(this);
        }
    }
}
