/*
 * Key listener that moves focus to the settings activity's moviesGroupButton1 on D-pad left
 * key-down and consumes only that event.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public class CategoryDpadRightKeyListener implements View.OnKeyListener{
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN){
            SettingXIIActivity.moviesGroupButton1.requestFocus();
            return true;
        }

        return false;
    }
}
