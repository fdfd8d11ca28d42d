/*
 * Key listener that, on a D-pad right press, moves focus to the smart-grouping category layout and
 * clears the live-group button's highlight. Key releases and all other keys return false, so
 * normal key handling continues.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.CategoriesFragment;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class RightKeyFocusListener3 implements View.OnKeyListener {

    public RightKeyFocusListener3() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        CategoriesFragment.smartGroupingCatLayout.requestFocus();
        SettingActivity.liveGroupButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        return true;
    }
}
