/*
 * Key listener that, on a D-pad right press, moves focus to one button and resets another button's
 * background to the unfocused drawable; both buttons are fixed at construction.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class ButtonFocusKeyListener implements View.OnKeyListener {
    public final AppCompatButton focusButton;
    public final AppCompatButton highlightButton;

    public ButtonFocusKeyListener(AppCompatButton focusButton, AppCompatButton highlightButton) {
        this.focusButton = focusButton;
        this.highlightButton = highlightButton;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isHandled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    focusButton.requestFocus();
                    highlightButton.setBackgroundResource(R.drawable.left_setting_unfocus);
                    isHandled = true;
                }
                break;
        }
        return isHandled;
    }
}
