/*
 * Checks GroupIdHolder's b method, which compares a span of a string against the holder's first
 * argument and may change c on a t_2. It also checks the JSON that buildGroupJson builds with and
 * without an id.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.emoji2.text.t_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupIdHolderTest {
    @Test
    public void spanEqualToTheGroupIdKeepsTwoFlagBitsAndSetsFour() {
        GroupIdHolder holder = new GroupIdHolder("ab", 2);
        t_2 rasterizer = new t_2();
        rasterizer.c = 11;
        // The span from 1 to 3 of xcd is cd, which differs from ab, so b returns true and leaves c
        // at 11.
        assertTrue(holder.b("xcd", 1, 3, rasterizer));
        assertEquals(11, rasterizer.c);
        assertFalse(holder.b("xab", 1, 3, rasterizer));
        // The span ab matches. The expected 7 fits keeping the low two bits of 11 (binary 1011,
        // giving 3) and setting 4.
        assertEquals(7, rasterizer.c);
    }

    @Test
    public void groupJsonHasAnEmptyDateAndNoIdWhenUnset() throws Exception {
        assertEquals("{\"group_id\":\"g1\",\"last_date_time\":\"\"}",
                new GroupIdHolder("g1", 0).buildGroupJson());
        // With no id the group_id key is left out, while last_date_time is still present as an
        // empty string.
        assertEquals("{\"last_date_time\":\"\"}", new GroupIdHolder().buildGroupJson());
    }
}
