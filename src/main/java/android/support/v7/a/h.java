/*
 * Holds three fixed int constants in a final class with no methods.
 */
package android.support.v7.a;

public final class h {
    public static final int a = 2131230724;
    public static final int b = 2131230723;
    public static final int c = 2131230722;
}
