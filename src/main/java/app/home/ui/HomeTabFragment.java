/*
 * Home tab that inflates screen_home_tab1 and attaches click listeners, each built with this
 * fragment, to its child, parent and friends layouts. Static onXClicked helpers give those
 * listeners a way to reach the matching open method. Each of the three open methods acts only
 * while EKApplication.initialized is false, and then starts RequestPayActivity. Once the flag is
 * true, a tap on any of them does nothing.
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

public class HomeTabFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getView returns the view made in onCreateView, which runs before onActivityCreated;
        // requireNonNull fails at once if there is no view.
        View view = Objects.requireNonNull(getView());
        view.findViewById(R.id.layout_child).setOnClickListener(new ChildClickListener(this));
        view.findViewById(R.id.layout_parent).setOnClickListener(new ParentClickListener(this));
        view.findViewById(R.id.layout_friends).setOnClickListener(new FriendsClickListener(this));
    }

    /**
     * Static bridges let the listener classes call the instance methods; each one only delegates.
     */
    public static void onChildClicked(HomeTabFragment homeTabFragment) {
        homeTabFragment.openChildPage();
    }

    public static void onParentClicked(HomeTabFragment homeTabFragment) {
        homeTabFragment.openParentPage();
    }

    public static void onFriendsClicked(HomeTabFragment homeTabFragment) {
        homeTabFragment.openFriendsPage();
    }

    /**
     * The child, friends and parent methods have identical bodies, so a change to the gate has to
     * be made in all three.
     */
    public final void openChildPage() {
        if (!EKApplication.initialized) {
            startActivity(new Intent(getActivity(), RequestPayActivity.class));
        }
    }

    public final void openFriendsPage() {
        if (!EKApplication.initialized) {
            startActivity(new Intent(getActivity(), RequestPayActivity.class));
        }
    }

    public final void openParentPage() {
        if (!EKApplication.initialized) {
            startActivity(new Intent(getActivity(), RequestPayActivity.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.screen_home_tab1, viewGroup, false);
    }
}
