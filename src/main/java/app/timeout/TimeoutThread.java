/*
 * Calls a listener's onTimeout at most once, from its own thread, unless latch is counted down
 * within timeoutMillis; an interrupt during the wait also triggers the call. The listener is held
 * weakly, so if it has been collected, nothing is called and timedOut stays false.
 */
package app.timeout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// TimeoutListener をリスナオブジェクトに実装すると
// タイムアウトイベント受け取るスレッドオブジェクト
public final class TimeoutThread extends Thread {
	public final WeakReference targetRef;

	public final long timeoutMillis;

	public final CountDownLatch latch;

	public boolean timedOut;

	public TimeoutThread(TimeoutListener listener, long timeout) {
		targetRef = new WeakReference(listener);
		timeoutMillis = timeout;
		latch = new CountDownLatch(1);
		timedOut = false;
		// start comes last so the new thread sees every field already assigned.
		start();
	}

	@Override
	public final void run() {
		WeakReference reference = targetRef;
		try {
			if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
				TimeoutListener listener = (TimeoutListener) reference.get();
				if (listener != null) {
					listener.onTimeout();
					timedOut = true;
				}
			}
		} catch (InterruptedException e) {
			TimeoutListener listener2 = (TimeoutListener) reference.get();
			if (listener2 != null) {
				listener2.onTimeout();
				timedOut = true;
			}
		}
	}
}
