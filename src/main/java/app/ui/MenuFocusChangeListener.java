/*
 * When the settings menu button gains focus, swaps the left menu from the main layout to the
 * settings layout, clears the previous button's highlight, highlights the settings button and
 * replaces the home container with the owner's settingsFragment. Losing focus does nothing, so no
 * highlight is restored here.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class MenuFocusChangeListener implements View.OnFocusChangeListener {

    public final LeftMenuFragment owner;

    public MenuFocusChangeListener(LeftMenuFragment owner) { this.owner = owner; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.mainLayout.setVisibility(View.GONE);
            owner.settingsLayout.setVisibility(View.VISIBLE);
            LeftMenuFragment.previousMenuButton.setBackgroundColor(owner.getContext().getColor(R.color.transparent));
            LeftMenuFragment.settingsMenuButton.setBackgroundResource(R.drawable.setting_button_top_focus);
            FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
            FragmentTransaction fragment = fragmentManager.beginTransaction();
            fragment.replace(R.id.home_container, owner.settingsFragment);
            fragment.commit();
        }
    }
}
