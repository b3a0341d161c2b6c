// Stand-in for AndroidX Core's ContextCompat.getSystemService: the service of the given class.
package y;

import android.content.Context;

public final class b_2 {
    /**
     * This calls the class-based lookup directly, while AndroidX falls back to a lookup by service
     * name on releases before API 23.
     */
    public static <T> T b(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
