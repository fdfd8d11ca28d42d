/*
 * Focus listener for one settings row. On focus it gives row8 the settings_focus background and
 * white label text. On losing focus it restores a transparent background and the settings button
 * text color.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

public final class FocusColorListener2 implements View.OnFocusChangeListener {
    public final SettingsFragment owner;

    public FocusColorListener2(SettingsFragment utilitiesFragment) {
        this.owner = utilitiesFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.owner.row8.setBackgroundResource(R.drawable.settings_focus);
            this.owner.label8.setTextColor(this.owner.getContext().getColor(R.color.white));
            // Returning here keeps the unfocused styling below from running.
            return;
        }
        SettingsFragment utilitiesFragment = this.owner;
        utilitiesFragment.row8.setBackgroundColor(utilitiesFragment.getActivity().getColor(R.color.transparent));
        this.owner.label8.setTextColor(this.owner.getContext().getColor(R.color.settings_btn_text_color));
    }
}
