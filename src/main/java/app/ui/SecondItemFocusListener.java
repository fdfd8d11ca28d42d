/*
 * Paints the fragment's row3 and label3 as focused or unfocused whenever the listened view's focus
 * changes, no matter which view raised the event.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

public final class SecondItemFocusListener implements View.OnFocusChangeListener {

    public final SettingsFragment fragment;

    public SecondItemFocusListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focused state uses the settings_focus drawable with white text; unfocused state uses
            // a transparent background with settings_btn_text_color text.
            fragment.row3.setBackgroundResource(R.drawable.settings_focus);
            fragment.label3.setTextColor(fragment.getContext().getColor(R.color.white));
        } else {
            fragment.row3.setBackgroundColor(fragment.getActivity().getColor(R.color.transparent));
            fragment.label3.setTextColor(fragment.getContext().getColor(R.color.settings_btn_text_color));
        }
    }
}
