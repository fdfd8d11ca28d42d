/*
 * Consumes only the press of D-pad down: it moves focus to DefaultsGeneralFragment's language
 * button and switches generalDefaultsButton to its unfocused background. Other keys and the key
 * release return false, so default handling runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.DefaultsGeneralFragment;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingKeyDownListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        DefaultsGeneralFragment.selectedLanguageButton.requestFocus();
        SettingActivity.generalDefaultsButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
        return true;
    }
}
