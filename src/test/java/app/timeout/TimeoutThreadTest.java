/*
 * Covers TimeoutThread's three endings: the timeout passing, an interrupt, and its latch counted
 * down first. The tests never call start, so they rely on the constructor starting the thread, and
 * the counting listener shows whether it fired once or not at all.
 */
package app.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimeoutThreadTest {
    private final AtomicInteger calls = new AtomicInteger();
    // held strongly: the thread keeps its listener only weakly
    private final TimeoutListener listener = calls::incrementAndGet;

    @Test
    public void firesWhenTheTimeoutPasses() throws Exception {
        TimeoutThread thread = new TimeoutThread(listener, 10);
        // join(5000) bounds the wait, so a thread that never ends fails the count check instead of
        // hanging the test.
        thread.join(5000);
        assertEquals(1, calls.get());
        assertTrue(thread.timedOut);
    }

    @Test
    public void firesWhenInterrupted() throws Exception {
        TimeoutThread thread = new TimeoutThread(listener, 60000);
        // The interrupt comes during a 60 s wait, and the listener is still expected to fire once.
        thread.interrupt();
        thread.join(5000);
        assertEquals(1, calls.get());
    }

    @Test
    public void countDownBeforeTheTimeoutFiresNothing() throws Exception {
        TimeoutThread thread = new TimeoutThread(listener, 60000);
        thread.latch.countDown();
        thread.join(5000);
        // The thread must end early, long before its 60 s timeout, without ever calling the
        // listener.
        assertFalse(thread.isAlive());
        assertEquals(0, calls.get());
    }
}
