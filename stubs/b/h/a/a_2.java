// Stand-in for the support library's back-stack transaction (obfuscated b.h.a.a); hands on to android.app.FragmentTransaction.
package b.h.a;

import android.app.FragmentTransaction;

public class a_2 extends q {

    public a_2(FragmentTransaction transaction) {
        super(transaction);
    }

    /** Puts the fragment in the container: op 1 adds it, op 2 replaces what is there. */
    public q a(int containerId, d fragment, String tag, int op) {
        if (op == 1) {
            transaction.add(containerId, fragment, tag);
        } else if (op == 2) {
            transaction.replace(containerId, fragment, tag);
        } else {
            throw new IllegalArgumentException("Unknown op " + op);
        }
        return this;
    }
}
