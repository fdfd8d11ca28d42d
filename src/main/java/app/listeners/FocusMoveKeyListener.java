/*
 * Handles D-pad right presses on the view it is attached to by moving focus to firstButton and
 * giving secondButton the unfocused background drawable.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class FocusMoveKeyListener implements View.OnKeyListener {
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;

    public FocusMoveKeyListener(AppCompatButton btnSearch, AppCompatButton btnRefresh) {
        this.firstButton = btnSearch;
        this.secondButton = btnRefresh;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            firstButton.requestFocus();
            secondButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            // Only the key-down is consumed; the matching key-up and every other key return false
            // and get default handling.
            return true;
        }
        return false;
    }
}
