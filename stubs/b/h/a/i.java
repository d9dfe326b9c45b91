// Stand-in for the support library's FragmentManager (obfuscated b.h.a.i); hands on to android.app.FragmentManager.
package b.h.a;

import android.app.FragmentManager;

public class i {

    public final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public q a() {
        return new a_2(manager.beginTransaction());
    }
}
