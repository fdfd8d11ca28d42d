/*
 * Paints the fragment's row4 and label4 as focused or unfocused whenever the listened view's focus
 * changes, no matter which view raised the event.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

/**
 * Highlights a settings row when it gains/loses focus.
 */
public final class FirstItemFocusListener implements View.OnFocusChangeListener {

    public final SettingsFragment fragment;

    public FirstItemFocusListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focused state uses the settings_focus drawable with white text; unfocused state uses
            // a transparent background with settings_btn_text_color text.
            fragment.row4.setBackgroundResource(R.drawable.settings_focus);
            fragment.label4.setTextColor(fragment.getContext().getColor(R.color.white));
        } else {
            fragment.row4.setBackgroundColor(fragment.getActivity().getColor(R.color.transparent));
            fragment.label4.setTextColor(fragment.getContext().getColor(R.color.settings_btn_text_color));
        }
    }
}
