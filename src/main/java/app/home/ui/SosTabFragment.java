/*
 * SOS tab that inflates its layout and attaches listeners to the SOS button and the contacts row.
 * Both listeners call the static startRequestPay, so either tap runs openRequestPay, which opens
 * the payment-request screen only while EKApplication.initialized is false.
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

public class SosTabFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.screen_home_tab4, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Listeners are attached here rather than in onCreateView because getView returns null
        // until that method has returned.
        View view = Objects.requireNonNull(getView());
        view.findViewById(R.id.tv_sos).setOnClickListener(new SosClickListener(this));
        view.findViewById(R.id.layout_contacts).setOnClickListener(new ContactsClickListener(this));
    }

    public final void openRequestPay() {
        if (!EKApplication.initialized) {
            startActivity(new Intent(getActivity(), RequestPayActivity.class));
        }
    }

    public static void startRequestPay(SosTabFragment fragment) {
        fragment.openRequestPay();
    }
}
