/*
 * Checks ThemeUtils.wrapContext. With style 0 it returns the base context itself. With
 * R.style.OverlaidWidget it returns a c whose field a the test expects to be R.style.OverlayTheme.
 * Wrapping that result again with the same style returns it unchanged instead of adding another
 * layer.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.zenlabex.android.homenetworklink.R;

import h.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    @Test
    public void wrapsWithTheOverlayStyleOnce() {
        Context base = RuntimeEnvironment.getApplication();
        assertSame(base, ThemeUtils.wrapContext(base, null, 0, 0));
        Context wrapped = ThemeUtils.wrapContext(base, null, 0, R.style.OverlaidWidget);
        assertEquals(R.style.OverlayTheme, ((c) wrapped).a);
        assertSame(wrapped, ThemeUtils.wrapContext(wrapped, null, 0, R.style.OverlaidWidget));
    }
}
