/*
 * Focus listener for one settings row: on gaining focus it highlights the row and turns its label
 * white, and on losing focus it restores a transparent background and the normal settings text
 * colour.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrezo.client.R;

public final class SettingsFocusListener2 implements View.OnFocusChangeListener {
    public final SettingsFragment owner;

    public SettingsFocusListener2(SettingsFragment utilitiesFragment) {
        this.owner = utilitiesFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SettingsFragment utilitiesFragment = this.owner;
            utilitiesFragment.row12.setBackgroundResource(R.drawable.settings_focus);
            SettingsFragment utilitiesFragment2 = this.owner;
            TextView textView = utilitiesFragment2.label12;
            textView.setTextColor(utilitiesFragment2.getContext().getColor(R.color.white));
            // The early return keeps the unfocused styling below from overriding the focused one.
            return;
        }
        // Both getActivity and getContext are used, so the fragment must be attached whenever
        // focus changes.
        this.owner.row12.setBackgroundColor(this.owner.getActivity().getColor(R.color.transparent));
        SettingsFragment utilitiesFragment3 = this.owner;
        int textColor = utilitiesFragment3.getContext().getColor(R.color.settings_btn_text_color);
        utilitiesFragment3.label12.setTextColor(textColor);
    }
}
