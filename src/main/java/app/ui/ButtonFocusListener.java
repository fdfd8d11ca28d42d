/*
 * Focus listener for one settings row of the owning fragment, touching only row10 and label10.
 * Gaining focus gives the row the focus drawable and white label text. Losing focus makes the row
 * transparent and restores the normal button text colour.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrezo.client.R;

public final class ButtonFocusListener implements View.OnFocusChangeListener {
    public final SettingsFragment _owner;


    public ButtonFocusListener(SettingsFragment utilitiesFragment) {
        _owner = utilitiesFragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        TextView label;
        Context context;
        if (hasFocus) {
            _owner.row10.setBackgroundResource(R.drawable.settings_focus);
            label = _owner.label10;
            context = _owner.getContext();
            label.setTextColor(context.getColor(R.color.white));
        } else {
            // The background colour is read through getActivity, so the fragment must still be
            // attached when focus leaves.
            _owner.row10.setBackgroundColor(_owner.getActivity().getColor(R.color.transparent));
            label = _owner.label10;
            context = _owner.getContext();
            label.setTextColor(context.getColor(R.color.settings_btn_text_color));
        }
    }
}
