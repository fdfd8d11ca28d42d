/*
 * Handles D-pad keys on a theme control in SettingActivity. Down moves focus into the theme grid
 * of ThemeOptionsFragment, and Left moves it to the theme style button.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.ThemeOptionsFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingKeyListener2 implements View.OnKeyListener {
    public final SettingActivity settingActivity;

    public SettingKeyListener2(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down action is handled. The matching key-up and all other keys return false
        // for default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            ThemeOptionsFragment networkFragment = settingActivity.networkStateHolder;
            // With no fragment or no grid, Down is still consumed and the background reset still
            // runs, so focus stays where it was.
            if (networkFragment != null) {
                try {
                    if (networkFragment.themesGridView != null) {
                        networkFragment.themesGridView.requestFocus();
                        networkFragment.themesGridView.setSelection(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SettingActivity.backgroundButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity.themeStyleButton.requestFocus();
            return true;
        }
        return false;
    }
}
