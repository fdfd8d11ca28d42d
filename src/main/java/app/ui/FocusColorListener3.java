package app.ui;

import android.view.View;

import com.torrezo.client.R;

/** Highlights the eleventh row of the utilities page while its switch has the focus. */
public final class FocusColorListener3 implements View.OnFocusChangeListener {
    public final SettingsFragment owner;

    public FocusColorListener3(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.owner.row11.setBackgroundResource(R.drawable.settings_focus);
            this.owner.label11.setTextColor(this.owner.getContext().getColor(R.color.white));
            return;
        }
        this.owner.row11.setBackgroundColor(this.owner.getActivity().getColor(R.color.transparent));
        this.owner.label11.setTextColor(this.owner.getContext().getColor(R.color.settings_btn_text_color));
    }
}
