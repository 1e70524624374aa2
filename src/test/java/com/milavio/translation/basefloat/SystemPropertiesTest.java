/*
 * Checks that SystemProperties.get returns a property's value, here the SDK level that Build
 * reports. For a missing key it returns the given fallback, or an empty string when none is given.
 */
package com.milavio.translation.basefloat;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesTest {

    @Test
    public void returnsTheValueOrTheFallback() {
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        assertEquals(sdk, SystemProperties.get("ro.build.version.sdk"));
        assertEquals(sdk, SystemProperties.get("ro.build.version.sdk", "none"));
        assertEquals("", SystemProperties.get("no.such.key"));
        assertEquals("none", SystemProperties.get("no.such.key", "none"));
    }
}
