// Stand-in for AndroidX Lifecycle's ProcessLifecycleOwner state: started (f) and resumed (g)
// counters, pause-sent (h) and stop-sent (i) flags, and its registry (k).
package androidx.lifecycle;

public final class E_2 {
    public int f;
    public int g;
    public boolean h = true;
    public boolean i = true;
    public final v_2 k = new v_2();
}
