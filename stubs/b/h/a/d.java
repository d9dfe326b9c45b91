// Stand-in for the support library's Fragment (obfuscated b.h.a.d); hands on to android.app.Fragment.
package b.h.a;

import android.app.Fragment;

public class d extends Fragment {

    public d() {
        super();
    }
}
