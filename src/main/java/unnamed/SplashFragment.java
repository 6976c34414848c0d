/*
 * A splash screen that, as soon as its view is created, swaps itself out of fragment_container for
 * a new MainFragment and asks the host activity to update its screen. onResume repeats that
 * update. With no activity attached, the swap is skipped.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import callername.harmonium.R;
import callername.harmonium.activity.HarmoniumActivity;

public class SplashFragment extends BaseFragment {
    View splashView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        splashView = inflater.inflate(R.layout.fragment_splash, container, false);
        // The swap is committed from inside onCreateView, so the splash layout is replaced as soon
        // as the transaction runs.
        showMainFragment();
        return splashView;
    }

    public void showMainFragment() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MainFragment()).commit();
            ((HarmoniumActivity) getActivity()).updateScreen();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((HarmoniumActivity) getActivity()).updateScreen();
    }
}
