/*
 * Resolves a PackageInfo by calling platform classes through reflection, with class and method
 * names decoded from Base64 each time they are used. getPackageInfo first gets a uid from
 * fetchUid, then hands it with the package name to queryPackageInfo. queryPackageInfo fetches and
 * caches a service object on first use and then invokes its query method. Any failure along the
 * way is swallowed and reaches callers only as a NameNotFoundException.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.lang.reflect.Method;

/**
 * 通过反射调用系统接口获取 PackageInfo。
 */
public final class PackageInfoResolver {

    /**
     * Holds the object returned by the reflected static getter. It stays null until a getter call
     * succeeds, so a failed attempt is retried on the next query.
     */
    private static Object service;

    /**
     * Integer.MIN_VALUE means the uid has not been resolved yet, and only a successful reflective
     * call replaces it.
     */
    private static int cachedUid = Integer.MIN_VALUE;
    private static int fetchUid() {
        if (cachedUid != Integer.MIN_VALUE) {
            return cachedUid;
        }
        Context context = GtcProvider.context();
        if (context != null) {
            try {
                // 以当前进程 uid 反射调用静态方法，结果缓存
                Class<?> reflectedClass = Class.forName(new String(Base64.decode("", Base64.DEFAULT)));
                Method reflectedMethod = reflectedClass.getDeclaredMethod(new String(Base64.decode("", Base64.DEFAULT)), int.class);
                reflectedMethod.setAccessible(true);
                cachedUid = (Integer) reflectedMethod.invoke(reflectedClass, Process.myUid());
                return cachedUid;
            } catch (Throwable e) {
                e.getMessage();
            }
        }
        // This value is returned when there is no context or the reflection fails. Because 0 is
        // not cached, the next call tries again.
        return 0;
    }

    /**
     * 获取应用的 PackageInfo。
     *
     * @param packageName 目标包名
     * @return PackageInfo 对象
     * @throws PackageManager.NameNotFoundException 未能获取到 PackageInfo 时抛出
     */
    public static PackageInfo getPackageInfo(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = queryPackageInfo(packageName, fetchUid());
        if (packageInfo == null) {
            throw new PackageManager.NameNotFoundException(packageName + " not found");
        }
        return packageInfo;
    }

    private static PackageInfo queryPackageInfo(String packageName, int uid) {
        PackageInfo packageInfo = null;
        try {
            // 首次调用时反射获取系统服务对象并缓存
            if (service == null) {
                Class<?> providerClass = Class.forName(new String(Base64.decode("", Base64.DEFAULT)));
                Method providerGetter = providerClass.getMethod(new String(Base64.decode("", Base64.DEFAULT)));
                service = providerGetter.invoke(null);
            }

            String queryMethodName = new String(Base64.decode("", Base64.DEFAULT));
            Class<?> serviceClass = service.getClass();

            Method queryMethod = serviceClass.getMethod(queryMethodName, new Class[] {String.class, int.class, int.class});
            // Calls the method that takes (String, int, int), passing the package name, 0 and the
            // uid. If the call returns null or throws, packageInfo stays null.
            packageInfo = (PackageInfo) queryMethod.invoke(service, packageName, 0, uid);
        } catch (Throwable e) {
            e.getMessage();
        }

        return packageInfo;
    }
}
