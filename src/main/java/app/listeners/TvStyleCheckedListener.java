/*
 * Checked-change handler for the classic TV style option. When it is checked, it unchecks the
 * default movies radio and the normal and formal checkboxes, then stores the classic style string
 * through SettingsStore. Unchecking stores nothing.
 */
package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class TvStyleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public TvStyleCheckedListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.defaultsMoviesRadio.setChecked(false);
            this.activity.mNormalCheckbox.setChecked(false);
            this.activity.mFormalCheckbox.setChecked(false);
            Context context = this.activity;
            SettingsStore.setTvStyle(context, context.getString(R.string.tv_style_classic));
        }
    }
}
