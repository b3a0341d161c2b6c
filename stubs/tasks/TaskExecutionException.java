// Stand-in for Play services' RuntimeExecutionException: a task's failure, unchecked.
package tasks;

public final class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
