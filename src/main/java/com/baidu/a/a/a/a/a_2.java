/*
 * Lazily created singleton whose static a(Context) returns a string taken from a cached h.a_2
 * result. Once that result is set it is returned on every call. While it is null, a lookup runs at
 * most once an hour: it asks c first and falls back to d's lookup converted by c. If that still
 * yields nothing and g is null, it takes c.b(null).
 */
package com.baidu.a.a.a.a;

import android.content.Context;

import com.baidu.bbalbscesium.c_2;
import com.baidu.bbalbscesium.f_2;
import com.baidu.bbalbscesium.g_2;
import com.baidu.bbalbscesium.h;

/**
 * 单例，结果在内存中缓存，每小时重新获取一次
 */
public final class a_2 {
    /**
     * Volatile, so a thread that reads it sees a fully built instance.
     */
    private static volatile a_2 e;
    
    public static boolean a = true;

    private final Context b;

    private c_2 f;
    private h c;
    private g_2 d;

    private h.a_2 g;
    private h.a_2 h;
    private long i;
    
    private a_2(Context context) {
        // Keeps the application context so no Activity is held by the singleton.
        b = context.getApplicationContext();
        f = new c_2();
        
        com.baidu.bbalbscesium.f.a_2 preference = new com.baidu.bbalbscesium.f.a_2(b);
        c = new h(b, preference, f);
        d = new g_2(b, f);
    }

    public static a_2 b(Context context) {
        // Creation is serialised under a lock, so concurrent first calls build a single instance.
        synchronized(f_2.class) {
            if(e == null) {
                e = new a_2(context);
            }
            return e;
        }
    }
    
    public static String a(Context context) {
        synchronized(a_2.class) {
            a_2 cache = b(context);
            h.a_2 result = cache.a();
            return result.b();
        }
    }

    private h.a_2 a() {
        h.a_2 current = h;
        if(current != null) {
            return current;
        }
        long now = System.currentTimeMillis();
        // i starts at 0, so the first call always looks up; with a result of null, the next lookup
        // waits until more than 3600000 ms, one hour, have passed, and a clock set back by over an
        // hour also triggers one.
        if(Math.abs(now - i) > 3600000L){  
            h = b();
            i = now;
        }

        h.a_2 refreshed = h;
        if(refreshed != null) {
            return refreshed;
        }

        if(g == null) {
            h = c(null);
        }
        return h;
    }
    
    private h.a_2 b() {
        try {
            return a((String)null);
        } catch (Throwable t) {
            throw t;
        }
    }
    
    private h.a_2 a(String filter) {
        h.a_2 result = c.a();
        // d's lookup runs only when c yields no result.
        return result == null ? b(filter) : result;
    }

    private h.a_2 b(String filter) {
        f_2 cacheObj = d.a(filter);
        if (cacheObj != null) {
            return c.a(cacheObj);
        }
        return null;
    }
    
    private h.a_2 c(String url) {
        return c.b(url);
    }
}
