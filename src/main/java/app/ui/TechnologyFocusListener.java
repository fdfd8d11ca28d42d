/*
 * Focus listener for the technology tab of the left menu. On gaining focus it hides the
 * entertainment and last containers, shows the technology container and clears the neighbouring
 * tab buttons to transparent. It then highlights its own tab and replaces the technology
 * container's content with the host's technology fragment, while losing focus does nothing.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.torrezo.client.R;

public final class TechnologyFocusListener implements View.OnFocusChangeListener {
    public final LeftMenuFragment _host;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            _host.entertainmentContainer.setVisibility(View.GONE);
            _host.lastContainer.setVisibility(View.GONE);
            _host.technologyContainer.setVisibility(View.VISIBLE);
            LeftMenuFragment.entertainmentTabButton.setBackgroundColor(_host.getContext().getColor(R.color.transparent));
            LeftMenuFragment.lastTabButton.setBackgroundColor(_host.getContext().getColor(R.color.transparent));
            LeftMenuFragment.technologyTabButton.setBackgroundResource(R.drawable.setting_button_top_focus);
            // The transaction is built and committed on every focus gain and needs the host
            // attached to an activity.
            FragmentManager fragmentManager = (_host.getActivity()).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.technology_container, _host.technologyFragment);
            transaction.commit();
        }
    }

    public TechnologyFocusListener(LeftMenuFragment leftMenuFragment) {
        _host = leftMenuFragment;
    }

}
