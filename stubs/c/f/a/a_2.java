// Stand-in for the QR scanner library's settings class (obfuscated c.f.a.a): the screen width.
package c.f.a;

public class a_2 {

    public static int a;
}
