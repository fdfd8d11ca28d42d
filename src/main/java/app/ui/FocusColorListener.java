/*
 * Swaps the look of the fragment's row7 and label7 as focus changes: the focus drawable and white
 * text while focused, and a transparent background with the normal settings text color otherwise.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

public final class FocusColorListener implements View.OnFocusChangeListener {

    public final SettingsFragment fragment;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.row7.setBackgroundResource(R.drawable.settings_focus);
            fragment.label7.setTextColor(fragment.getContext().getColor(R.color.white));
        } else {
            fragment.row7.setBackgroundColor(fragment.getActivity().getColor(R.color.transparent));
            fragment.label7.setTextColor(fragment.getContext().getColor(R.color.settings_btn_text_color));
        }
    }

    public FocusColorListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
