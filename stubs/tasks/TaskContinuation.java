// Stand-in for Play services' Continuation: turns a finished task into a value.
package tasks;

public interface TaskContinuation {
    Object then(TaskState task) throws Exception;
}
