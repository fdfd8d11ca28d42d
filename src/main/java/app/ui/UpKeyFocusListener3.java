/*
 * Key listener that, on an up-arrow press, moves focus to the settings activity's static movies
 * defaults button and consumes the key; other keys pass through.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

/** Moves focus to the movies settings button on up-arrow. */
public final class UpKeyFocusListener3 implements View.OnKeyListener {
    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so the matching key-up is not consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.defaultsMoviesButton.requestFocus();
            return true;
        }
        return false;
    }
}
