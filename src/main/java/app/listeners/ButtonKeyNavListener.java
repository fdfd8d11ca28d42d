/*
 * Redirects right-arrow presses on the view it is attached to, and returns true only for that
 * key-down so other keys keep their default focus handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

// DPAD right (22) moves focus to the first button and unfocuses the second
public final class ButtonKeyNavListener implements View.OnKeyListener {

    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;

    public ButtonKeyNavListener(AppCompatButton firstButton, AppCompatButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The right-arrow key-up is not consumed and falls through to false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            firstButton.requestFocus();
            secondButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }
}
