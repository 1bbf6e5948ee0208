package android.support.v4.media;

public final class b_2 {

    /** a followed by b. */
    public static String h(String a, String b) {
        return a + b;
    }
}
