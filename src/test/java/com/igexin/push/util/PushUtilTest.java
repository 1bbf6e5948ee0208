/*
 * Checks two things under Robolectric: the KeyTable constants are their numbers joined by hyphens,
 * and PackageInfoResolver.getPackageInfo throws NameNotFoundException for the app's own package
 * name.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {
    @Test
    public void keysJoinPrefixGroupAndItem() {
        assertEquals("1-2-1", KeyTable.ActionKeys.group2Item1);
        assertEquals("1-22-1", KeyTable.ActionKeys.group22Item1);
        assertEquals("2-3-1", KeyTable.EventKeys.third);
    }

    @Test(expected = PackageManager.NameNotFoundException.class)
    public void packageInfoThatCannotBeQueriedIsNotFound() throws Exception {
        PackageInfoResolver.getPackageInfo("cn.sollelor.location");
    }
}
