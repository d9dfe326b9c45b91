// Stand-in for the support library's FragmentTransaction (obfuscated b.h.a.q); hands on to android.app.FragmentTransaction.
package b.h.a;

import android.app.FragmentTransaction;

public class q {

    public final FragmentTransaction transaction;

    public q(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Hides the fragment. */
    public q a(d fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** Shows the fragment. */
    public q b(d fragment) {
        transaction.show(fragment);
        return this;
    }

    /** Adds the fragment to the container view. */
    public q a(int containerId, d fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int a() {
        return transaction.commit();
    }
}
