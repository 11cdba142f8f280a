/* Stand-in for the URWAY SDK (see qc.b). qc.a: the request being built: amount (j), merchant key (n), its hash (f). */
package qc;

public final class a {
    public String j;
    public String n;
    public final f f = new f();
}
