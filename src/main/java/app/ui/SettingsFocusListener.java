/*
 * When the settings button gains focus, it hides the menu's placeholder, shows the settings
 * container, restyles the top views and puts settingsContent into business_container. Losing focus
 * changes nothing.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrezo.client.R;

public final class SettingsFocusListener implements View.OnFocusChangeListener {
    public final LeftMenuFragment settingsFragment;

    public SettingsFocusListener(LeftMenuFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            settingsFragment.placeholderView.setVisibility(View.GONE);
            settingsFragment.settingsContainer.setVisibility(View.VISIBLE);
            // topButtonView and topFocusView are static fields of LeftMenuFragment, so this
            // restyles views shared by every instance.
            LeftMenuFragment.topButtonView.setBackgroundColor(settingsFragment.getContext().getColor(R.color.transparent));
            LeftMenuFragment.topFocusView.setBackgroundResource(R.drawable.setting_button_top_focus);
            FragmentManager fragmentManager = settingsFragment.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment business_container held, and commit is
            // asynchronous; each new focus gain starts another transaction.
            transaction.replace(R.id.business_container, settingsFragment.settingsContent);
            transaction.commit();
        }
    }

}
