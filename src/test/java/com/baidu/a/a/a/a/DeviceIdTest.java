/*
 * Checks that a_2.a gives a non-null id for the application context, and the same id on a second
 * call.
 */
package com.baidu.a.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void idIsCreatedOnceAndThenKept() {
        Context context = RuntimeEnvironment.getApplication();
        String id = a_2.a(context);
        assertNotNull(id);
        assertEquals(id, a_2.a(context));
    }
}
