/*
 * Focus listener for the sixth settings row: on focus the row gets the focused background and a
 * white label; on losing focus it gets a transparent background and the normal button text color,
 * both read from resources.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

public final class FocusTextColorListener implements View.OnFocusChangeListener {

    public final SettingsFragment owner;

    public FocusTextColorListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.row6.setBackgroundResource(R.drawable.settings_focus);
            owner.label6.setTextColor(owner.getContext().getColor(R.color.white));
        } else {
            owner.row6.setBackgroundColor(owner.getActivity().getColor(R.color.transparent));
            owner.label6.setTextColor(owner.getContext().getColor(R.color.settings_btn_text_color));
        }
    }
}
