/*
 * Key listener for D-pad moves out of the left settings menu. Down restyles the shared setting
 * layout as unfocused and sets the selected menu index to 1. Left hands focus to the static news
 * button.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class FocusKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down action is matched, so the release of the same key does nothing here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            LeftMenuFragment.settingLayout.setBackgroundResource(R.drawable.left_setting_unfocus);
            LeftMenuFragment.selectedMenuIndex = 1;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.newsButton.requestFocus();
            return false;
        }
        // Returning false in every case leaves the key event unconsumed, so default handling still
        // follows these side effects.
        return false;
    }
}
