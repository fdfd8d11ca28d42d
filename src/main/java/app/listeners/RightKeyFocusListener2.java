/*
 * Key handler that, on a D-pad right press, moves focus to the given button and sets nextButton
 * back to the unfocused settings background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class RightKeyFocusListener2 implements View.OnKeyListener {
    private final AppCompatButton button;
    private final AppCompatButton nextButton;

    public RightKeyFocusListener2(AppCompatButton button, AppCompatButton nextButton) {
        this.button = button;
        this.nextButton = nextButton;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events and all other keys return false so default handling still runs; only the
        // right press is consumed.
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        button.requestFocus();
        nextButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        return true;
    }
}
