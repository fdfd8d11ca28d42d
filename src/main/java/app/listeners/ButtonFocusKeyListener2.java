/*
 * Key listener that, on a D-pad right press, moves focus to the first button and resets the second
 * button to its unfocused look.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class ButtonFocusKeyListener2 implements View.OnKeyListener {
    public final AppCompatButton first;
    public final AppCompatButton second;

    public ButtonFocusKeyListener2(AppCompatButton first, AppCompatButton second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of the right key is consumed. Other keys, and the matching key-up,
        // return false so normal handling still runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
                event.getAction() == KeyEvent.ACTION_DOWN) {

            first.requestFocus();
            second.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }

        return false;
    }
}
