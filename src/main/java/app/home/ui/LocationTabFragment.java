/*
 * Location tab that inflates its layout, then gives four tappable areas their own listener object,
 * each holding this fragment. Taps lead to one of two screens: an edit screen opened with a label
 * under the "name" extra, or an add screen opened with no extras. The static start methods let
 * those listeners reach the instance methods through the fragment reference.
 */
package app.home.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevan.location.client.R;
import com.eldevan.location.screen.AddLocationActivity;
import com.eldevan.location.screen.EditLocationActivity;

import java.util.Objects;

public class LocationTabFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.screen_home_tab2, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getView stays null until onCreateView has returned a view, so listeners are attached
        // here; requireNonNull throws at once if no view exists rather than failing later inside
        // findViewById.
        View view = Objects.requireNonNull(getView());
        view.findViewById(R.id.layout_home).setOnClickListener(new HomeTabClickListener(this));
        view.findViewById(R.id.layout_work).setOnClickListener(new WorkTabClickListener(this));
        view.findViewById(R.id.layout_school).setOnClickListener(new SchoolTabClickListener(this));
        view.findViewById(R.id.tv_add).setOnClickListener(new AddPlaceClickListener(this));
    }

    public final void openEditLocation(String label) {
        Intent intent = new Intent(getActivity(), EditLocationActivity.class);
        // This is the only extra set, so the edit screen gets the label under the key "name" and
        // nothing else.
        intent.putExtra("name", label);
        startActivity(intent);
    }

    public final void openAddLocation() {
        startActivity(new Intent(getActivity(), AddLocationActivity.class));
    }

    public static void startAddLocation(LocationTabFragment fragment) {
        fragment.openAddLocation();
    }

    public static void startEditLocation(LocationTabFragment fragment, String label) {
        fragment.openEditLocation(label);
    }
}
