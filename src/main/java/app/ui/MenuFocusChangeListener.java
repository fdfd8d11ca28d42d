package app.ui;

import android.view.View;

import com.torrezo.client.R;

public final class MenuFocusChangeListener implements View.OnFocusChangeListener {

    public final LeftMenuFragment owner;

    public MenuFocusChangeListener(LeftMenuFragment owner) { this.owner = owner; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus alone, with no click, shows the settings layout and moves the highlight
        // from the previous button to settings. Losing focus changes nothing.
        if (hasFocus) {
            owner.mainLayout.setVisibility(View.GONE);
            owner.settingsLayout.setVisibility(View.VISIBLE);
            LeftMenuFragment.previousMenuButton.setBackgroundColor(owner.m().getColor(R.color.transparent));
            LeftMenuFragment.settingsMenuButton.setBackgroundResource(R.drawable.setting_button_top_focus);
            androidx.fragment.app.z_2 fragmentManager = owner.j().B();
            androidx.fragment.app.a_2 fragment = new androidx.fragment.app.a_2(fragmentManager);
            fragment.e(R.id.home_container, owner.settingsFragment);
            fragment.g();
        }
    }
}
