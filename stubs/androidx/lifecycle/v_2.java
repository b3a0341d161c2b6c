// Stand-in for AndroidX Lifecycle's LifecycleRegistry: handleLifecycleEvent (d) hands each event
// to the observers added with a, in the order they were added.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class v_2 {
    private final List<Consumer<m_2>> observers = new ArrayList<>();

    public void a(Consumer<m_2> observer) {
        // Unlike LifecycleRegistry, a late observer gets no catch-up events.
        observers.add(observer);
    }

    public void d(m_2 event) {
        for (Consumer<m_2> observer : new ArrayList<>(observers)) {
            observer.accept(event);
        }
    }
}
