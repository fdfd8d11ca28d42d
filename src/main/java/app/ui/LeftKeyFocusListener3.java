package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

/** D-pad left on the themes page's previous button returns the focus to the themes button. */
public final class LeftKeyFocusListener3 implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.themesButton.requestFocus();
            return true;
        }
        return false;
    }
}
