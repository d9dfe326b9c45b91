/*
 * Menu tab that inflates its layout and attaches a listener to each of four menu rows. All four
 * listeners call the static startRequestPay, which delegates to openRequestPay, so every row leads
 * to the same flag check and, when it passes, to the same payment-request screen.
 */
package app.home.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;
import com.eldevan.location.screen.RequestPayActivity;

import java.util.Objects;

public class MenuTabFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.screen_home_tab5, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Listeners go on here because getView returns null before onCreateView has returned;
        // requireNonNull fails fast if no view was created.
        View view = Objects.requireNonNull(getView());
        view.findViewById(R.id.layout_menu_1).setOnClickListener(new HomeMenu1Listener(this));
        view.findViewById(R.id.layout_menu_2).setOnClickListener(new HomeMenu2Listener(this));
        view.findViewById(R.id.layout_menu_3).setOnClickListener(new HomeMenu3Listener(this));
        view.findViewById(R.id.layout_menu_4).setOnClickListener(new HomeMenu4Listener(this));
    }

    public final void openRequestPay() {
        // The screen opens only while EKApplication.initialized is false; once the flag is true a
        // tap does nothing and shows nothing.
        if (!EKApplication.initialized) {
            startActivity(new Intent(getActivity(), RequestPayActivity.class));
        }
    }

    public static void startRequestPay(MenuTabFragment fragment) {
        fragment.openRequestPay();
    }
}
