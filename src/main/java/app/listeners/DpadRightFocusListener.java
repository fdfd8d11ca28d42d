/*
 * On a D-pad right press, moves focus to the first button and gives the second button its
 * unfocused background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class DpadRightFocusListener implements View.OnKeyListener {

    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;

    public DpadRightFocusListener(AppCompatButton firstButton, AppCompatButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final boolean onKey(View view, int code, KeyEvent event) {
        // Only the ACTION_DOWN of a right press is consumed, and returning true stops the default
        // focus search. Every other key and action returns false and gets normal handling.
        if (code == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            firstButton.requestFocus();
            secondButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }

}
