/*
 * On a right D-pad press, moves focus to firstButton and gives secondButton its unfocused
 * background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class ButtonKeyListener implements View.OnKeyListener {

    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;

    public ButtonKeyListener(AppCompatButton firstButton, AppCompatButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of DPAD_RIGHT is handled and consumed; its key-up and every other key
        // return false, so the view's default handling still runs for them.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            firstButton.requestFocus();
            secondButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }
}
