/*
 * Stand-in for the URWAY payment SDK (obfuscated as qc.* in the app), which is not served here and
 * is a billing service: only the members the app calls. qc.b: the merchant's settings.
 */
package qc;

public final class b {
    /** The merchant key. */
    public static String a;
    /** The terminal id. */
    public static String b;
    /** The terminal password. */
    public static String c;
    /** The URL requests go to. */
    public static String d;
    /** Whether the settings were given. */
    public static boolean e;

    private b() {
    }
}
