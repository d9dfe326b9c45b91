// Stand-in for the support library's FragmentActivity (obfuscated b.h.a.e); hands on to android.app.Activity.
package b.h.a;

import android.app.Activity;

public class e extends Activity {

    /** The support fragment manager: a wrapper over the platform one. */
    public i c() {
        return new i(getFragmentManager());
    }
}
