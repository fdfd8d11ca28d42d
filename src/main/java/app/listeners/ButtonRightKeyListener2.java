/*
 * Key listener that, on a D-pad right press, moves focus to the first button and resets the second
 * button's background to its unfocused drawable.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class ButtonRightKeyListener2 implements View.OnKeyListener {
    public final AppCompatButton classhead_firstButton;
    public final AppCompatButton classhead_secondButton;
    
    public ButtonRightKeyListener2(AppCompatButton classhead_firstButton, AppCompatButton classhead_secondButton) {
        this.classhead_firstButton = classhead_firstButton;
        this.classhead_secondButton = classhead_secondButton;
    }
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only ACTION_DOWN of the right key is consumed, so the matching key-up and every other
        // key return false and reach other handlers.
        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // request focus on first button and update second button background
            classhead_firstButton.requestFocus();
            classhead_secondButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }

        return false;
    }
}
