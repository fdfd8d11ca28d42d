package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

/**
 * Right and up presses are consumed and ignored, so focus cannot leave that way. Left jumps to the
 * languages tab and hides startupListLayout (8 is GONE). Key-up events pass through.
 */
public final class PreferencesKeyListener implements View.OnKeyListener {
    public final PreferencesFragment owner;
    public PreferencesKeyListener(PreferencesFragment preferencesFragment) {
        this.owner = preferencesFragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == 22 && event.getAction() == 0) {
            return true;
        }
        if (keyCode == 19 && event.getAction() == 0) {
            return true;
        }
        if (keyCode != 21 || event.getAction() != 0) {
            return false;
        }
        SettingXIIActivity.languagesTabButton.requestFocus();
        this.owner.startupListLayout.setVisibility(8);
        return true;
    }
}
