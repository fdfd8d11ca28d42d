/*
 * Highlights row5 of a SettingsFragment on focus gain, giving the row the settings_focus drawable
 * and turning label5 white. On focus loss it makes the row transparent and sets the label back to
 * settings_btn_text_color.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

public final class UtilitiesFocusListener implements View.OnFocusChangeListener {
        public final SettingsFragment fragment;

        public UtilitiesFocusListener(SettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                fragment.row5.setBackgroundResource(R.drawable.settings_focus);
                fragment.label5.setTextColor(fragment.getContext().getColor(R.color.white));
            } else {
                fragment.row5.setBackgroundColor(fragment.getActivity().getColor(R.color.transparent));
                fragment.label5.setTextColor(fragment.getContext().getColor(R.color.settings_btn_text_color));
            }
        }
    }
