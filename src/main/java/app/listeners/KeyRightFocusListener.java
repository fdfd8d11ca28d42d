package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class KeyRightFocusListener implements View.OnKeyListener {
    private final AppCompatButton firstButton;
    private final AppCompatButton secondButton;

    public KeyRightFocusListener(AppCompatButton first, AppCompatButton second) {
        this.firstButton = first;
        this.secondButton = second;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 22 is KeyEvent.KEYCODE_DPAD_RIGHT. Only its key-down event is consumed; key-up and other
        // keys return false for default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            firstButton.requestFocus();
            secondButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }
}
