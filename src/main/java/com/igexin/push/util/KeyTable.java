/*
 * Builds string keys by joining a shared prefix to dash-separated group and item numbers, kept in
 * two nested holders. Each nested class reads prefix only once, when that class is first
 * initialized. So prefix must be assigned before any key in ActionKeys or EventKeys is used.
 * Changing prefix later leaves keys that were already built unchanged.
 */
package com.igexin.push.util;

/**
 * 由前缀与分组编号拼接而成的 key 常量表。
 */
public final class KeyTable {

    /** key 前缀 */
    public static String prefix = "";

    /**
     * Every key here is built on group1, including the ones named for groups 2 to 22. With prefix
     * "p", group1 is "p1-", group1Item2 is "p1-1-2" and group17Item3 is "p1-17-3".
     */
    public static final class ActionKeys {
        /**
         * These fields are static but not final, and they are initialized in declaration order, so
         * group1 is set before the keys that read it. Reassigning group1 afterwards does not
         * rebuild the keys derived from it.
         */
        public static String group1 = prefix + "1-";
        public static String group1Item1 = group1 + "1-1";
        public static String group1Item2 = group1 + "1-2";
        public static String group1Item3 = group1 + "1-3";
        public static String group1Item4 = group1 + "1-4";
        public static String group2Item1 = group1 + "2-1";
        public static String group2Item2 = group1 + "2-2";
        public static String group2Item3 = group1 + "2-3";
        public static String group2Item4 = group1 + "2-4";
        public static String group3Item1 = group1 + "3-1";
        public static String group4Item1 = group1 + "4-1";
        public static String group5Item1 = group1 + "5-1";
        public static String group6Item1 = group1 + "6-1";
        public static String group6Item2 = group1 + "6-2";
        public static String group6Item3 = group1 + "6-3";
        public static String group6Item4 = group1 + "6-4";
        public static String group7Item1 = group1 + "7-1";
        public static String group8Item1 = group1 + "8-1";
        public static String group9Item1 = group1 + "9-1";
        public static String group10Item1 = group1 + "10-1";
        public static String group11Item1 = group1 + "11-1";
        public static String group12Item1 = group1 + "12-1";
        public static String group13Item1 = group1 + "13-1";
        public static String group14Item1 = group1 + "14-1";
        public static String group15Item1 = group1 + "15-1";
        public static String group16Item1 = group1 + "16-1";
        public static String group16Item2 = group1 + "16-2";
        public static String group17Item1 = group1 + "17-1";
        public static String group17Item2 = group1 + "17-2";
        public static String group17Item3 = group1 + "17-3";
        public static String group17Item4 = group1 + "17-4";
        public static String group18Item1 = group1 + "18-1";
        public static String group18Item2 = group1 + "18-2";
        public static String group18Item3 = group1 + "18-3";
        public static String group18Item4 = group1 + "18-4";
        public static String group19Item1 = group1 + "19-1";
        public static String group20Item1 = group1 + "20-1";
        public static String group21Item1 = group1 + "21-1";
        public static String group21Item2 = group1 + "21-2";
        public static String group21Item3 = group1 + "21-3";
        public static String group21Item4 = group1 + "21-4";
        public static String group22Item1 = group1 + "22-1";
    }

    /**
     * These keys sit under root, which adds "2-" to the prefix. With prefix "p", first is "p2-1-1"
     * and third is "p2-3-1".
     */
    public static final class EventKeys {
        public static String root = prefix + "2-";

        public static String first = root + "1-1";
        public static String second = root + "2-1";
        public static String third = root + "3-1";
    }
}
