/*
 * Focus listener that styles the host's first settings row. A focused row gets the focus drawable
 * and a white label; an unfocused row gets a transparent background and the normal button text
 * colour.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

/** Highlights a settings row while it has focus. */
public final class SettingFocusChangeListener implements View.OnFocusChangeListener {
    public final SettingsFragment host;

    public SettingFocusChangeListener(SettingsFragment host) { this.host = host; }

    /**
     * It always restyles row1 and label1, whichever view it is attached to.
     */
    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            host.row1.setBackgroundResource(R.drawable.settings_focus);
            host.label1.setTextColor(host.getContext().getColor(R.color.white));
        } else {
            host.row1.setBackgroundColor(host.getActivity().getColor(R.color.transparent));
            host.label1.setTextColor(host.getContext().getColor(R.color.settings_btn_text_color));
        }
    }
}
