/*
 * Key listener that, on a D-pad left key-down, moves focus to the activity's second audio-language
 * button and consumes the event; other keys pass through.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class LeftKeyListener2 implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.audioLanguageButton2.requestFocus();
            return true;
        }
        return false;
    }
}
