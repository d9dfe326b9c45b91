// Stand-in for the QR scanner library's scan fragment (obfuscated c.f.a.h.a): shows the layout given as "layout_id"; it doesn't scan (a camera is a device), a test calls m.a(null, code) as a decode would.
package c.f.a.h;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class a_2 extends Fragment {

    public b_2 m;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt("layout_id");
        if (layoutId == 0) {
            return null;
        }
        return inflater.inflate(layoutId, container, false);
    }
}
