/*
 * Key listener that acts only on key-down: D-pad left moves focus to the settings activity's
 * moviesGroupButton1, and D-pad up moves it to the categories fragment's smart-grouping row. Every
 * other key is returned unconsumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public class CategoryDpadLeftKeyListener implements View.OnKeyListener{
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN){
            SettingXIIActivity.moviesGroupButton1.requestFocus();
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN){
            MovieCategoriesFragment.smartGroupingCatLayout.requestFocus();
            return true;
        }

        return false;
    }
}
