/*
 * Focus listener for settings row 13. While the row has focus it shows the focus drawable with
 * white label text; when focus leaves, it gets a transparent background and the normal settings
 * button text colour.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

public final class SettingFocusListener implements View.OnFocusChangeListener {
    public final SettingsFragment fragment;

    public SettingFocusListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            fragment.row13.setBackgroundResource(R.drawable.settings_focus);
            fragment.label13.setTextColor(fragment.getContext().getColor(R.color.white));
        } else {
            // Losing focus replaces the drawable with a plain transparent colour, so each of the
            // two states sets both the background and the text colour.
            fragment.row13.setBackgroundColor(fragment.getActivity().getColor(R.color.transparent));
            fragment.label13.setTextColor(fragment.getContext().getColor(R.color.settings_btn_text_color));
        }
    }
}
