/*
 * Restyles the second row of a SettingsFragment as focus changes. On gaining focus the row gets
 * the settings_focus drawable and its label turns white. On losing focus the row goes transparent
 * and the label goes back to the settings button text colour.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrezo.client.R;

public final class SettingsFocusChangeListener implements View.OnFocusChangeListener {
    public final SettingsFragment owner;

    public SettingsFocusChangeListener(SettingsFragment utilitiesFragment) {
        this.owner = utilitiesFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView textView;
        Context context;
        int colorRes;
        if (hasFocus) {
            this.owner.row2.setBackgroundResource(R.drawable.settings_focus);
            textView = this.owner.label2;
            context = this.owner.getContext();
            colorRes = R.color.white;
        } else {
            this.owner.row2.setBackgroundColor(this.owner.getActivity().getColor(R.color.transparent));
            textView = this.owner.label2;
            context = this.owner.getContext();
            colorRes = R.color.settings_btn_text_color;
        }
        // The branches only choose the text view, context and colour resource; the colour is
        // resolved and applied once here for either case.
        textView.setTextColor(context.getColor(colorRes));
    }
}
