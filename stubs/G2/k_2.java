// Stand-in for the Kotlin continuation that receives the image-save result, merged into this
// name by the shrinker.
package G2;

public interface k_2 {
    void g(boolean saved);
}
