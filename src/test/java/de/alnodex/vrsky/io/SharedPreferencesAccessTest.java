/*
 * Round-trips one value of each supported type through the SharedPreferencesAccess singleton, then
 * checks the key layout it writes and the defaults it gives for missing keys and for an unknown
 * type code.
 */
package de.alnodex.vrsky.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import de.alnodex.vrsky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesAccessTest {
    @Test
    public void storesEachTypeUnderThePrefixedKeyAndGivesDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesAccess access = SharedPreferencesAccess.getInstance(context);

        access.put("b", true, SharedPreferencesAccess.BOOLEAN);
        access.put("i", 7, SharedPreferencesAccess.INT);
        access.put("l", 8L, SharedPreferencesAccess.LONG);
        access.put("f", 1.5f, SharedPreferencesAccess.FLOAT);
        access.put("s", "text", SharedPreferencesAccess.STRING);

        assertEquals(true, access.get("b", SharedPreferencesAccess.BOOLEAN));
        assertEquals(7, access.get("i", SharedPreferencesAccess.INT));
        assertEquals(8L, access.get("l", SharedPreferencesAccess.LONG));
        assertEquals(1.5f, access.get("f", SharedPreferencesAccess.FLOAT));
        assertEquals("text", access.get("s", SharedPreferencesAccess.STRING));
        String file = context.getString(R.string.shared_preferences_key);
        assertEquals("text", context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(file + ".s", null));

        // A missing key yields the type's default: false, 0L, or the STRING_NAN constant for
        // strings.
        assertEquals(false, access.get("none", SharedPreferencesAccess.BOOLEAN));
        assertEquals(0L, access.get("none", SharedPreferencesAccess.LONG));
        assertEquals(SharedPreferencesAccess.STRING_NAN, access.get("none", SharedPreferencesAccess.STRING));
        // A type code that matches none of the constants gives null, even for a key that holds a
        // value.
        assertNull(access.get("s", 99));
    }
}
