/*
 * Focus listener for the entertainment tab of the left menu. When the tab gains focus it hides the
 * first and technology containers, shows the entertainment container and gives only its own tab
 * button the focus drawable. It then replaces the entertainment container's content with the
 * host's entertainment fragment, while losing focus changes nothing.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.torrezo.client.R;

public final class ContainerFocusListener implements View.OnFocusChangeListener {
    public final LeftMenuFragment _host;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            _host.firstContainer.setVisibility(View.GONE);
            _host.technologyContainer.setVisibility(View.GONE);
            _host.entertainmentContainer.setVisibility(View.VISIBLE);
            LeftMenuFragment.firstTabButton.setBackgroundColor(_host.getContext().getColor(R.color.transparent));
            LeftMenuFragment.technologyTabButton.setBackgroundColor(_host.getContext().getColor(R.color.transparent));
            LeftMenuFragment.entertainmentTabButton.setBackgroundResource(R.drawable.setting_button_top_focus);
            // A new transaction is built and committed on every focus gain, and it needs the host
            // attached to an activity.
            FragmentManager fragmentManager = (_host.getActivity()).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.entertainment_container, _host.entertainmentFragment);
            transaction.commit();
        }
    }

    public ContainerFocusListener(LeftMenuFragment leftMenuFragment) {
        _host = leftMenuFragment;
    }

}
