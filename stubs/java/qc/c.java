/* Stand-in for the URWAY SDK (see qc.b). qc.c: whether a transaction is under way. */
package qc;

public final class c {
    public static boolean b;

    private c() {
    }
}
