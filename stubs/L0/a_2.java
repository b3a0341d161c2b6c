// Stand-in for AndroidX emoji2's metadata loader callback (onLoaded is N, onFailed is M).
package L0;

public abstract class a_2 {
    public abstract void N(n2.s_2 metadataRepo);

    public abstract void M(Throwable error);
}
